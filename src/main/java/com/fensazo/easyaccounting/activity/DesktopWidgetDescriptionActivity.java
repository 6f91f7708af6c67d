package com.fensazo.easyaccounting.activity;

import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.ky.jz.fy.R;

/**
 * A text page telling how to put the app's widget on the home screen.
 */
public class DesktopWidgetDescriptionActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_desktop_widget_description);
        // The return button plays the click sound and closes the page. The page has no other
        // action.
        findViewById(R.id.dw_iv_return).setOnClickListener(v -> {
            ActivityHelper.getInstance(this).playClickSound();
            finish();
        });
    }
}
