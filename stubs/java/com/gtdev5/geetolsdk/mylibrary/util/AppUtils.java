// Replacement for the SDK's AppUtils: the network state and the stored login key.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Small queries the SDK's callers make before a request. */
public class AppUtils {

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The login key stored by the last login ("ukey"), or "". */
    public static String getLoginKey() {
        return SpUtil.getInstance().getString("ukey");
    }
}
