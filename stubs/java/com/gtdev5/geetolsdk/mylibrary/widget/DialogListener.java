// Replacement for the SDK's DialogListener: the two answers of a confirm dialog.
package com.gtdev5.geetolsdk.mylibrary.widget;

/** Told which button of a two-button dialog was pressed. */
public interface DialogListener {
    void OnDialogOK();

    void OnDialogExit();
}
