package com.fensazo.easyaccounting.activity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.ky.jz.fy.R;

/**
 * Shows a web page (the user agreement, the privacy policy): the "URL" extra, titled with the
 * "name" extra.
 */
public class BrowserUsActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_browser_us);
        TextView title = findViewById(R.id.bu_title);
        // With no "name" extra the title is left empty.
        title.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.bu_iv_return).setOnClickListener(v -> {
            // The click sound plays before the page closes.
            ActivityHelper.getInstance(this).playClickSound();
            finish();
        });
        WebView webView = findViewById(R.id.bu_web);
        // Links of the page open in this view rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("URL");
        // Without a "URL" extra the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
