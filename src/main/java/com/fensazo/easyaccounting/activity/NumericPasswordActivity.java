package com.fensazo.easyaccounting.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.fensazo.easyaccounting.utils.SpUtils;
import com.ky.jz.fy.R;

/**
 * The number lock shown at start (lock type 3): the stored number opens MainActivity.
 */
public class NumericPasswordActivity extends BaseActivity {
    /** The app preference holding the number; "" when none is set. */
    private static final String NUMERIC_PASSWORD = "numeric_password";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_numeric_password);
        String password = SpUtils.getInstance(this).getString(NUMERIC_PASSWORD);
        // A lock without a number has nothing to compare with.
        if (TextUtils.isEmpty(password)) {
            unlock();
            return;
        }
        EditText input = findViewById(R.id.np_input);
        findViewById(R.id.np_unlock).setOnClickListener(v -> {
            ActivityHelper.getInstance(this).playClickSound();
            // The comparison is exact: any extra or missing character fails.
            if (password.equals(input.getText().toString())) {
                unlock();
            } else {
                showToast("密码错误，请重试");
                // The input is cleared after each wrong try.
                input.setText("");
            }
        });
    }

    private void unlock() {
        // Finishing after the start keeps back from returning to the lock.
        startActivity(MainActivity.class);
        finish();
    }
}
