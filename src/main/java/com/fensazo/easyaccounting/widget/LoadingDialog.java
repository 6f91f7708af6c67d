/*
 * Keeps at most one spinner dialog for the whole process in two static fields: the dialog and the
 * Context that showed it. show reuses a dialog that is still up on a live owner. Otherwise it
 * tears down any old dialog through dismiss and builds a fresh one. dismiss always clears both
 * fields, so the next show starts over.
 */
package com.fensazo.easyaccounting.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The one "loading" dialog of the app: a spinning ProgressBar shown while a request runs. Showing
 * it again while it is up does nothing; dismissing it when none is up is harmless.
 */
public class LoadingDialog {
    private static Dialog dialog;
    private static Context owner;

    public static void show(Context context) {
        // A dialog counts as up only while its owner is alive, so one left on a finishing or
        // destroyed Activity is replaced rather than kept.
        if (dialog != null && dialog.isShowing() && !isGone(owner)) {
            return;
        }
        // Clears the stale dialog before building the new one, so the static fields never refer to
        // two windows.
        dismiss();
        // Only an Activity can be judged gone; any other Context passes this check.
        if (isGone(context)) {
            return;
        }
        Dialog loading = new Dialog(context);
        loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels, e.g. 72 px at density 3.0.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        loading.setContentView(content);
        Window window = loading.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loading.setCanceledOnTouchOutside(false);
        // Showing on a window whose token is no longer valid throws BadTokenException. The dialog
        // is then dropped, and the fields stay null as dismiss left them.
        try {
            loading.show();
        } catch (WindowManager.BadTokenException e) {
            return;
        }
        // Stored only after a successful show, so dialog and owner are always set together.
        dialog = loading;
        owner = context;
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The window it belonged to is already gone.
            }
        }
        // Cleared even when dismissing threw, so a dialog of a dead window is not kept.
        dialog = null;
        owner = null;
    }

    private static boolean isGone(Context context) {
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
