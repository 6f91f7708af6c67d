/*
 * Runs the splash startup chain: agreement dialog, runtime permissions, device ID binding,
 * first-time registration, update check and login check, then hands off to the subclass through
 * jumpToNext. Pressing agree in showServiceAgreementDialog calls initData, which requests
 * permissions with bindDevice as the continuation. onRequestPermissionsResult and onActivityResult
 * return to the request until the user grants or exits. bindDevice ends in registerId, which
 * either registers first, tracked by the geetol_first_register preference, or goes straight to
 * getUpdateInfo. Network failures with no cached update data end in showRestartDialog, which
 * closes the activity.
 */
package com.fensazo.easyaccounting.bean;

import lib.sdk.core.base.ui.BaseActivity;
import vendor.sdk.core.http.client.CommonApi;
import app.sdk.core.http.callback.ResponseCallback;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DeviceUtil;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtil;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.gtdev5.geetolsdk.mylibrary.util.ToastHelper;
import com.gtdev5.geetolsdk.mylibrary.util.DataCache;
import com.gtdev5.geetolsdk.mylibrary.util.AppUtils;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.gtdev5.geetolsdk.mylibrary.widget.DialogListener;
import com.fensazo.easyaccounting.activity.BrowserUsActivity;
import com.ky.jz.fy.R;

import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseSplashActivity extends BaseActivity {
    /**
     * Request code for the app details settings screen opened from onRequestPermissionsResult;
     * onActivityResult matches it to ask for permissions again on return. It equals
     * permissionRequestCode, but activity results and permission results arrive through separate
     * callbacks, so the two do not collide.
     */
    public static final int RESULT_ACTION_SETTING = 1; 
    /**
     * Both are set to this in onCreate and stay null until then.
     */
    protected BaseSplashActivity mActivity;
    protected Context mContext;
    /**
     * One code is used for every permission request here, and onRequestPermissionsResult ignores
     * results carrying any other code.
     */
    private int permissionRequestCode = 1;
    /**
     * Set by initData so onActivityResult can repeat the same request after the settings screen;
     * it is null if initData has not run.
     */
    private String[] requestedPermissions;
    /**
     * Loaded in initData from the geetol_first_register preference, defaulting to true when it has
     * never been written; registerId reads it to decide whether to call register first.
     */
    private boolean isFirstRegister;
    /**
     * Holds whichever agreement dialog was shown last; both dialog methods check it so a second
     * one is not opened on top.
     */
    private AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // The subclass layout is inflated here, so its views exist once super.onCreate returns.
        setContentView(getLayoutID());
    }

    protected abstract int getLayoutID();

    /**
     * Permission list for API levels above 28; getPermissions28 adds READ_PHONE_STATE for API 28
     * and below. Both are public and non-final, so subclasses may override either list.
     */
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    public String[] getPermissions28() {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    /**
     * Returns true only if every permission in the SDK-specific list is already held, stopping at
     * the first missing one. Example: on API 28 with storage granted but READ_PHONE_STATE denied,
     * the first check fails and false is returned.
     */
    public boolean isGetPermissions() {
        String[] permissions;
        // VERSION_CODES.P is API 28, so devices on 28 or lower get the three-permission list.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
             permissions = getPermissions28();
        } else {
            permissions = getPermissions();
        }
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionUtil.hasPermission(this, permissions[i])) {
                return false;
            }
        }
        return true;
    }

    public void initData() {
        // The flag must be read before the request, because bindDevice, the granted continuation,
        // leads to registerId, which uses it.
        isFirstRegister = SpUtil.getInstance().getBoolean("geetol_first_register", true);
        String[] permissions;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissions = getPermissions28();
        } else {
            permissions = getPermissions();
        }
        // Saved so the same list can be requested again from onActivityResult.
        requestedPermissions=permissions;
        // bindDevice is handed to PermissionUtil as the continuation; denials are handled in
        // onRequestPermissionsResult, which also calls bindDevice once everything is granted.
        PermissionUtil.requestPermissions(mActivity, permissions, permissionRequestCode, this::bindDevice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the settings screen is handled; the stored list is requested again,
        // and the outcome again flows through onRequestPermissionsResult or bindDevice.
        if (requestCode == RESULT_ACTION_SETTING) {
            PermissionUtil.requestPermissions(mActivity, requestedPermissions, permissionRequestCode, this::bindDevice);
        }
    }

    /**
     * Chooses the device ID source. If neither a cached nor a stored ID exists, it reads one from
     * the device, generates one when that is empty, then saves and binds it. If only a stored ID
     * exists, it passes that to saveDeviceId without binding. If a cached ID exists, it binds that
     * ID again. registerId runs after the try block in every case, even when one of these calls
     * throws.
     */
    public void bindDevice() {
        try {
            if (TextUtils.isEmpty(DeviceUtil.getCachedDeviceId()) && TextUtils.isEmpty(DeviceUtil.getStoredDeviceId(this))) {
                String deviceId = DeviceUtil.getDeviceId(this);
                if (TextUtils.isEmpty(deviceId) || deviceId.equals("")) {
                    deviceId = DeviceUtil.generateDeviceId();
                }
                DeviceUtil.saveDeviceId(deviceId);
                DeviceUtil.bindDeviceId(deviceId, this);
            } else if (TextUtils.isEmpty(DeviceUtil.getCachedDeviceId()) && !TextUtils.isEmpty(DeviceUtil.getStoredDeviceId(this))) {
                DeviceUtil.saveDeviceId(DeviceUtil.getStoredDeviceId(this));
            } else {
                String id = DeviceUtil.getCachedDeviceId();
                DeviceUtil.bindDeviceId(id, this);
            }
        } catch (Exception e) {
        }
        registerId();
    }

    public void update() {

    }

    /**
     * End point for startup failures: a single OK button dismisses the dialog and finishes the
     * activity. The isFinishing checks keep the dialog from being shown or dismissed on an
     * activity that is already closing.
     */
    public void showRestartDialog() {
        CenterDialog dialog = new CenterDialog(mActivity, R.layout.gt_dialog_restart_app, new int[]{R.id.dialog_bt_ok}, false);
        dialog.setOnCenterClickListener((d, view) -> {
            if (view.getId() == R.id.dialog_bt_ok) {
                if (!isFinishing()) {
                    dialog.dismiss();

                }
                finish();
            }
        });
        if (!isFinishing()) {
            dialog.show();
            dialog.setCanceledOnTouchOutside(false); //点击取消禁止，只能强行退出
            dialog.setCancelable(false); //禁止按返回键取消dialog
        }
    }

    /**
     * On a first launch, registration must succeed before the update check. The flag is cleared
     * only after a successful register, so a failed or offline first launch registers again next
     * time. Later launches go straight to getUpdateInfo.
     */
    private void registerId() {
        if (isFirstRegister) {

            if (AppUtils.isNetworkAvailable(this)) {
                CommonApi.getInstance().register(new ResponseCallback<ResultBean>() {
                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        showRestartDialog();
                    }

                    @Override
                    public void onSuccess(Response response, ResultBean result) {
                        if (result != null) {
                            if (result.isIssucc()) {
                                getUpdateInfo();
                                SpUtil.getInstance().putBoolean("geetol_first_register", false);
                            } else {
                                if (!TextUtils.isEmpty(result.getMsg())) {
                                    ToastHelper.showToast(result.getMsg());
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        showRestartDialog();
                    }
                });
            } else {
                showRestartDialog();
            }
        } else {
            getUpdateInfo();
        }
    }

    /**
     * Continues from the update response, or, when the request fails or the device is offline,
     * from the UpdateBean already in DataCache. A cached bean lets startup go on with
     * getAliOssData and jumpToNext, and no cached bean shows the restart dialog. checkLogin is
     * called right after getUpdate is issued, not from its callbacks, so it runs on every path.
     */
    public void getUpdateInfo() {
        // Read before the request so that all callbacks test the cache state as it was at call
        // time; the anonymous callback captures this effectively final local.
        UpdateBean updateBean = DataCache.getInstance().getUpdateBean();
        if (AppUtils.isNetworkAvailable(this)) {
            CommonApi.getInstance().getUpdate(new ResponseCallback<UpdateBean>() {
                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    if (updateBean != null) {
                        getAliOssData();
                        jumpToNext();
                    } else {
                        showRestartDialog();
                    }
                }

                @Override
                public void onSuccess(Response response, UpdateBean result) {
                    if (result != null) {
                        // A success flag goes ahead whether or not anything was cached, while a
                        // failure flag only toasts the server message and does not fall back to
                        // the cache.
                        if (result.getIssucc()) {
                            getAliOssData();
                            jumpToNext();
                        } else {
                            if (!TextUtils.isEmpty(result.getMsg())) {
                                ToastHelper.showToast(result.getMsg());
                            }
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    if (updateBean != null) {
                        getAliOssData();
                        jumpToNext();
                    } else {
                        showRestartDialog();
                    }
                }
            });
        } else {
            if (updateBean != null) {
                getAliOssData();
                jumpToNext();
            } else {
                showRestartDialog();
            }
        }
        checkLogin();
    }

    /**
     * Requests the parameters only when the stored ali_oss_param string is empty or holds the
     * literal text "null"; any other stored value skips the network call.
     */
    private void getAliOssData() {
        String aliParam = SpUtil.getInstance().getString("ali_oss_param");
        if (TextUtils.isEmpty(aliParam) || aliParam.equals("null")) {
            CommonApi.getInstance().getAliOssParam(new ResponseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {

                }

                @Override
                public void onSuccess(Response response, ResultBean result) {

                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {

                }
            });
        }
    }

    /**
     * Runs only when the device is online and a login key exists. A successful check just logs
     * that the user is already logged in. A failed check toasts the server message and logs that
     * the account logged in on another device and this one was signed out. onFailure and onError
     * do nothing, so this check never calls jumpToNext or the restart dialog.
     */
    private void checkLogin() {

        if (AppUtils.isNetworkAvailable(this) && !TextUtils.isEmpty(AppUtils.getLoginKey())) {
            CommonApi.getInstance().checkLogin(new ResponseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {

                }

                @Override
                public void onSuccess(Response response, ResultBean result) {
                    if (result != null) {
                        if (result.isIssucc()) {
                            Log.e("校验登录:", "已经登录过");
                        } else {
                            if (!TextUtils.isEmpty(result.getMsg())) {
                                ToastHelper.showToast(result.getMsg());
                            }
                            Log.e("校验登录:", "已在别机登录，本机下线");
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {

                }
            });
        }
    }

    /**
     * Called by getUpdateInfo once the update check succeeds or cached update data allows
     * continuing; the subclass decides what follows the splash.
     */
    protected abstract void jumpToNext();
    /**
     * 显示用户协议dialog
     */
    public void showServiceAgreementDialog(final Activity context) {
        // dialog is shared with showAgreementRefusedDialog, so only one agreement dialog is
        // shown at a time on this screen.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Builds the agreement text with two tappable titles that open BrowserUsActivity, passing
        // the page address under "URL" and the page title under "name".
        Log.e("测试一下", "弹出提示框");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        //设置对话框布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        final TextView contentView = view.findViewById(R.id.sa_content);
        String agreementText = "尊敬的用户，欢迎您使用本软件!!!\n为了保护您的个人信息和隐私，\n请认真阅读\n《用户协议》和《隐私政策》\n只有当您同意并接受所有条款后\n才可以使用本软件。";
        SpannableStringBuilder content = new SpannableStringBuilder(agreementText);
        // Overriding updateDrawState without calling super drops the default underline and link
        // color, so the link look comes only from the color and size spans added below.
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, BrowserUsActivity.class);
                intent.putExtra("URL", "https://docs.example/agreement/privacy_policy.html");
                intent.putExtra("name", "隐私政策");
                context.startActivity(intent);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, BrowserUsActivity.class);
                intent.putExtra("URL", "https://docs.example/agreement/user_agreemen.html");
                intent.putExtra("name", "用户协议");
                context.startActivity(intent);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The offsets are fixed character positions in agreementText. Each line before the titles ends
        // with one newline character, so the titles start at 5+1+8+3+1 = 18, then 18+13+1+1 = 33,
        // then 33+5+1 = 39. "《用户协议》" therefore covers 39 to 45, "和" sits at 45, and "《隐私政策》"
        // covers 46 to 52. Any edit to agreementText means recomputing all eight offsets.
        content.setSpan(privacyPolicySpan, 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // userAgreementSpan opens the user agreement, so it must stay on 39 to 45. privacyPolicySpan
        // opens the privacy policy and stays on 46 to 52.
        content.setSpan(userAgreementSpan, 39, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(content);
        // These color and size spans are added after the first setText, so the text is set again
        // below for them to show.
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#7588e9")), 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#7588e9")), 39, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        content.setSpan(new RelativeSizeSpan(1.2f), 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new RelativeSizeSpan(1.2f), 39, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置超链接
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        contentView.setText(content);
        //设置AlertDialog视图
        builder.setView(view);
        // Back-button cancellation is off, so the dialog closes only through the two buttons wired
        // below.
        builder.setCancelable(false);
        //创建并显示AlertDialog

        dialog = builder.show();
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Example: on a display 1080 px wide, the width becomes (int)(1080 * 0.95) = 1026 px.
        lp.width = (int) (display.getWidth() * 0.95); //设置宽度
        dialog.getWindow().setAttributes(lp);

        // Records the refusal under is_confirm_user_agreement. dismiss must come before
        // showAgreementRefusedDialog, because that method returns at once while dialog is still
        // showing.
        view.findViewById(R.id.sa_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtil.getInstance().putBoolean("is_confirm_user_agreement", false);
                dialog.dismiss();
                showAgreementRefusedDialog(BaseSplashActivity.this, "十分抱歉，若您不同意本应用的《隐私政策》和《用户协议》,我们将无法为您提供服务。");
            }
        });
        view.findViewById(R.id.sa_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the agreement, then initData starts the permission request.
                SpUtil.getInstance().putBoolean("is_confirm_user_agreement", true);
                dialog.dismiss();
                initData();
            }
        });
    }


    /**
     * 显示用户协议dialog
     */
    public void showAgreementRefusedDialog(Activity context, String msg) {
        // Same guard as the agreement dialog, so this opens only after the previous dialog has
        // been dismissed.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Reuses the agreement layout, puts the plain message in place of the linked text, and
        // relabels the buttons to close the app or to view the agreement again.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        //设置对话框布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        final TextView contentView = view.findViewById(R.id.sa_content);
        contentView.setText(msg);
        //设置超链接
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        //设置AlertDialog视图
        builder.setView(view);
        builder.setCancelable(false);
        //创建并显示AlertDialog
        dialog = builder.show();
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.95); //设置宽度
        dialog.getWindow().setAttributes(lp);
        TextView textView = view.findViewById(R.id.da_not_accept);
        textView.setText("关闭应用");
        view.findViewById(R.id.sa_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before finish so the dialog window is gone before the activity closes.
                dialog.dismiss();
                finish();
            }
        });
        TextView agreeView = view.findViewById(R.id.sa_agree);
        agreeView.setText("查看协议");
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the guard in showServiceAgreementDialog lets the agreement
                // dialog open again; the user can move between the two dialogs any number of
                // times.
                dialog.dismiss();
                showServiceAgreementDialog(BaseSplashActivity.this);
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            PermissionUtil.checkPermissions(mContext, permissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    bindDevice();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    ShowTipDialog("温馨提示", "授予权限才能正常使用本软件哦，点击确定继续授权，若不同意将退出应用", "确定", new DialogListener() {
                        @Override
                        public void OnDialogExit() {
                            finish();
                        }

                        @Override
                        public void OnDialogOK() {
                            PermissionUtil.requestPermissionsAgain(mActivity, permissions, permissionRequestCode);

                        }
                    });


                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    ShowTipDialog("温馨提示", "授予权限才能正常使用本软件哦，请到设置中允许权限", "确定", new DialogListener() {
                        @Override
                        public void OnDialogExit() {
                            finish();
                        }

                        @Override
                        public void OnDialogOK() {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package" scheme with getPackageName opens the settings screen
                            // on this app's own details page.
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(intent, RESULT_ACTION_SETTING);
                        }
                    });


                }
            });
        }
    }

    /**
     * Two-button tip dialog whose right argument replaces the OK label. The OK handler calls the
     * listener before dismissing, so a settings intent or a new permission request starts while
     * the dialog is still up. The exit handler dismisses first because its listener then finishes
     * the activity.
     */
    public void ShowTipDialog(String title, String content, String right, DialogListener listener) {
        CenterDialog dialog = new CenterDialog(mActivity, R.layout.dialog_show_tip, new int[]{R.id.dialog_bt_dis, R.id.dialog_bt_ok}, false);
        dialog.setOnCenterClickListener((d, view) -> {
            if (view.getId() == R.id.dialog_bt_ok) {
                listener.OnDialogOK();
                if (!isFinishing()) {
                    dialog.dismiss();
                }

            }
            if (view.getId() == R.id.dialog_bt_dis) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                listener.OnDialogExit();
            }
        });
        // The texts are set only after show, and none of it runs on an activity that is already
        // closing.
        if (!isFinishing()) {
            dialog.show();
            dialog.setText(R.id.dialog_tv_title, title);
            dialog.setText(R.id.dialog_tv_text, content);
            dialog.setText(R.id.dialog_bt_ok, right);
        }
    }

}
