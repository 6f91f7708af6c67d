package com.fensazo.easyaccounting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Base of the app's screens: onCreate hands over to {@link #initView()}, where a screen sets its
 * content and binds its views; also a toast and a start-by-class shortcut.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs inside super.onCreate. A subclass's own onCreate code after its super call
        // therefore sees the content already set.
        initView();
    }

    /**
     * Sets up the screen; empty by default.
     */
    protected void initView() {
    }

    /**
     * Shows a short toast; empty or null text is ignored.
     */
    public void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the screen with no extras or flags.
     */
    public void startActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }
}
