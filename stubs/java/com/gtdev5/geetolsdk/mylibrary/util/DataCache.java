// Replacement for the SDK's DataCache: keeps the last "update" answer across restarts.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;

/** The last UpdateBean the server sent, stored as JSON in the SDK's preferences. */
public class DataCache {
    private static final String KEY_UPDATE = "update_bean";
    private static final DataCache instance = new DataCache();

    private final Gson gson = new Gson();

    public static DataCache getInstance() {
        return instance;
    }

    /** The stored answer, or null when none was stored yet. */
    public UpdateBean getUpdateBean() {
        String json = SpUtil.getInstance().getString(KEY_UPDATE);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, UpdateBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public void setUpdateBean(UpdateBean updateBean) {
        SpUtil.getInstance().putString(KEY_UPDATE, updateBean == null ? "" : gson.toJson(updateBean));
    }
}
