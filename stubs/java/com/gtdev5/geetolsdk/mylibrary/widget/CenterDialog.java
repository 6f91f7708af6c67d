// Replacement for the SDK's CenterDialog: a centred dialog built from a layout.
package com.gtdev5.geetolsdk.mylibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog in the middle of the screen showing the given layout. Clicks on the views named by
 * clickIds go to the OnCenterItemClickListener.
 */
public class CenterDialog extends Dialog {
    private OnCenterItemClickListener listener;

    /** Told which of the dialog's clickable views was clicked. */
    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }

    public CenterDialog(Context context, int layoutId, int[] clickIds, boolean cancelableOnTouchOutside) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        for (int id : clickIds) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.OnCenterItemClick(this, v);
                    }
                });
            }
        }
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    /** Sets the text of a TextView (or Button) of the layout. */
    public void setText(int viewId, String text) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
