/*
 * Wraps one named preferences file behind a singleton bound to the application context. Every read
 * and write fetches the file again through prefs(). Writes use apply, so they are seen in memory
 * at once while the disk write finishes later.
 */
package com.fensazo.easyaccounting.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences (membership date and state and the like), apart from the SDK's.
 */
public class SpUtils {
    private static final String PREFS_NAME = "app_prefs";

    private static SpUtils instance;

    private final Context context;

    private SpUtils(Context context) {
        this.context = context;
    }

    public static synchronized SpUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // An application context is kept, so no activity is held; a different application context
        // replaces the instance.
        if (instance == null || instance.context != appContext) {
            instance = new SpUtils(appContext);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * The stored text; "" when absent.
     */
    public String getString(String key) {
        // A key stored as empty text also returns "", so it cannot be told apart from a missing
        // key.
        return prefs().getString(key, "");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }
}
