// Replacement for the SDK's DeviceUtil: finds, makes and keeps the device id.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device id the server knows this install by. It is held in memory for the process
 * and, once bound, stored as "appid" in the SDK's preferences.
 */
public class DeviceUtil {
    private static String cachedDeviceId;

    /** The id held in memory, or null. */
    public static String getCachedDeviceId() {
        return cachedDeviceId;
    }

    /** The id bound earlier, or "". */
    public static String getStoredDeviceId(Context context) {
        return SpUtil.getInstance().getString("appid");
    }

    /** The platform's id for this device (ANDROID_ID); may be null. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A new random id, 32 hex digits. */
    public static String generateDeviceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Holds the id in memory. */
    public static void saveDeviceId(String deviceId) {
        cachedDeviceId = deviceId;
    }

    /** Stores the id as the install's "appid". */
    public static void bindDeviceId(String deviceId, Context context) {
        SpUtil.getInstance().putString("appid", deviceId);
    }
}
