// Replacement for the SDK's SpUtil: the SDK's own SharedPreferences file.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's preferences (device id, login key, flags, cached answers). init(Context) must run first. */
public class SpUtil {
    private static final String FILE_NAME = "sdk_preferences";
    private static SpUtil instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SpUtil(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Binds the SDK to the application; called from Application.onCreate. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        instance = new SpUtil(app == null ? context : app);
    }

    public static synchronized SpUtil getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SpUtil.init(Context) has not been called");
        }
        return instance;
    }

    /** The application context given to init, for the other SDK utilities. */
    static Context context() {
        return getInstance().context;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** The stored text, or "" when there is none. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
