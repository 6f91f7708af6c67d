// Replacement for the SDK's ToastHelper: short toasts without a context at hand.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.widget.Toast;

/** Shows a short toast with the application context given to SpUtil.init. */
public class ToastHelper {

    public static void showToast(String message) {
        Toast.makeText(SpUtil.context(), message, Toast.LENGTH_SHORT).show();
    }
}
