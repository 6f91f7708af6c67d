/*
 * Logs messages at debug level under one tag; a null message logs as "null".
 */
package com.fensazo.easyaccounting.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public class DebugLog {
    private static final String TAG = "Bookkeeping";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
