/*
 * Gates a screen behind the agreement dialog until a stored boolean says it was accepted. show
 * builds a dialog whose text links the two document titles to BrowserUsActivity. It keeps that
 * dialog and its Activity in static fields, so a second call while it is up does nothing. Both
 * buttons close the dialog and drop those references through forget before reaching the callback.
 */
package com.fensazo.easyaccounting.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fensazo.easyaccounting.activity.BrowserUsActivity;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.ky.jz.fy.R;

/**
 * Asks for the user agreement on screens reached before it was accepted: while the flag
 * "is_confirm_user_agreement" is not set it shows the agreement dialog over a covering background
 * view. Agreeing stores the flag, hides the background and calls {@link PrivacyCallback#next()};
 * disagreeing only closes the dialog and leaves the background up.
 */
public class PrivacyPolicyHelper {
    /**
     * Once this key holds true in SpUtil, show returns at once from then on.
     */
    private static final String AGREEMENT_FLAG = "is_confirm_user_agreement";
    /**
     * Both titles below must occur in this text, because link finds them by their offset in it.
     */
    private static final String CONTENT = "尊敬的用户，欢迎您使用本软件!!!\n为了保护您的个人信息和隐私，\n请认真阅读\n《用户协议》和《隐私政策》\n只有当您同意并接受所有条款后\n才可以使用本软件。";
    private static final String USER_AGREEMENT = "《用户协议》";
    private static final String PRIVACY_POLICY = "《隐私政策》";

    private static AlertDialog dialog;
    private static Activity owner;

    public interface PrivacyCallback {
        void onDismiss();

        void next();
    }

    public static void show(final Activity activity, final View bg, final PrivacyCallback callback) {
        if (SpUtil.getInstance().getBoolean(AGREEMENT_FLAG, false)) {
            return;
        }
        // A dialog still up on a live Activity is left alone; one whose Activity is finishing or
        // destroyed is replaced.
        if (dialog != null && dialog.isShowing() && !owner.isFinishing() && !owner.isDestroyed()) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The background is made visible before the dialog and stays up if the user disagrees.
        if (bg != null) {
            bg.setVisibility(View.VISIBLE);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_agreement, null);
        TextView content = view.findViewById(R.id.sa_content);
        content.setText(buildContent(activity));
        // The ClickableSpans only receive taps with this movement method; the transparent
        // highlight hides the pressed colour.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(Color.TRANSPARENT);

        // Not cancelable, so back and outside taps do not close it; only the two buttons do.
        final AlertDialog agreement = new AlertDialog.Builder(activity, R.style.dialog)
                .setView(view)
                .setCancelable(false)
                .show();
        dialog = agreement;
        owner = activity;
        WindowManager.LayoutParams lp = agreement.getWindow().getAttributes();
        // 95 % of the screen width, e.g. 1026 px on a 1080 px wide screen.
        lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.95);
        agreement.getWindow().setAttributes(lp);

        // The flag is written before next() runs, so whatever next() starts already sees the
        // agreement as accepted.
        view.findViewById(R.id.sa_agree).setOnClickListener(v -> {
            SpUtil.getInstance().putBoolean(AGREEMENT_FLAG, true);
            agreement.dismiss();
            forget();
            if (bg != null) {
                bg.setVisibility(View.GONE);
            }
            callback.next();
        });
        // Disagreeing leaves the flag unset, so the next show call asks again.
        view.findViewById(R.id.sa_disagree).setOnClickListener(v -> {
            agreement.dismiss();
            forget();
            callback.onDismiss();
        });
    }

    private static void forget() {
        dialog = null;
        owner = null;
    }

    /**
     * The agreement text; the two titles open the documents in BrowserUsActivity.
     */
    private static CharSequence buildContent(Activity activity) {
        SpannableStringBuilder text = new SpannableStringBuilder(CONTENT);
        link(activity, text, USER_AGREEMENT, "https://docs.example/agreement/user_agreemen.html", "用户协议");
        link(activity, text, PRIVACY_POLICY, "https://docs.example/agreement/privacy_policy.html", "隐私政策");
        return text;
    }

    private static void link(final Activity activity, SpannableStringBuilder text, String title,
                             final String url, final String name) {
        // Offsets are taken from CONTENT, which equals the builder's text because spans do not
        // change characters; the title must be present in it.
        int start = CONTENT.indexOf(title);
        int end = start + title.length();
        // Tapping a title opens BrowserUsActivity with the document URL and the title word as the
        // "URL" and "name" extras.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, BrowserUsActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("name", name);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // No underline; the colour and size spans set below mark the link instead.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#7588e9")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The title is drawn at 1.2 times the size of the surrounding text.
        text.setSpan(new RelativeSizeSpan(1.2f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
