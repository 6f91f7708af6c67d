// Replacement for the SDK's JsonUtils: JSON arrays into lists with Gson.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Reads JSON into beans. */
public class JsonUtils {
    private static final Gson gson = new Gson();

    /** The JSON array as a list of itemClass, or null for null, blank or malformed JSON. */
    public static <T> List<T> toList(String json, Class<T> itemClass) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(json.trim())) {
            return null;
        }
        try {
            return gson.fromJson(json, TypeToken.getParameterized(List.class, itemClass).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
