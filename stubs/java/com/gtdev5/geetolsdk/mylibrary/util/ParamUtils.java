// Replacement for the SDK's ParamUtils: the parameters every request carries.
package com.gtdev5.geetolsdk.mylibrary.util;

import java.util.HashMap;
import java.util.Map;

/** Builds the base request parameters: the device id ("appid") and the protocol version ("ver"). */
public class ParamUtils {

    public static Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appid", SpUtil.getInstance().getString("appid"));
        params.put("ver", "1");
        return params;
    }
}
