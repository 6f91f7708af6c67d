/*
 * Splash screen that waits for agreement and login handling, then opens either a lock screen or
 * the main screen. onCreate shows the service agreement dialog until the
 * "is_confirm_user_agreement" flag is stored. Once it is, it calls initData on first registration
 * and getUpdateInfo otherwise. The overridden jumpToNext hook copies cached update and VIP data
 * into static ConstantsBean fields and preferences, posts event 555, and starts login. It also
 * schedules navigation 1.5 s later, so the network login runs in parallel with the delay and
 * writes its results into the AccountSession singleton. A Handler built in the constructor reacts
 * to download messages 1002, 1003 and 1004 using the update-related fields.
 */
package com.fensazo.easyaccounting.activity;

import app.sdk.core.http.callback.ResponseCallback;
import vendor.sdk.core.http.client.CommonApi;
import app.accounting.data.net.BookkeepingApi;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gtdev5.geetolsdk.mylibrary.beans.GetNewBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataCache;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.fensazo.easyaccounting.app.MyApplication;
import com.fensazo.easyaccounting.bean.BaseSplashActivity;
import com.fensazo.easyaccounting.bean.CommonValueBean;
import com.fensazo.easyaccounting.bean.ConstantsBean;
import com.fensazo.easyaccounting.bean.LoginInformationBean;
import com.fensazo.easyaccounting.bean.SSMessageBean;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.fensazo.easyaccounting.utils.CommonUtils;
import com.fensazo.easyaccounting.utils.DebugLog;
import com.fensazo.easyaccounting.utils.SpUtils;
import com.fensazo.easyaccounting.widget.LoadingDialog;
import com.fensazo.easyaccounting.widget.NumberProgressBar;
import com.ky.jz.fy.R;
import com.yanzhenjie.permission.FileProvider;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Timer;

import okhttp3.Request;
import okhttp3.Response;

public class GuidePagesActivity extends BaseSplashActivity
{
    @BindView(R.id.splash_container)
    FrameLayout splashContainer;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.splash_img)
    ImageView splashImg;

    /**
     * Cancelled and cleared when Back is pressed.
     */
    private Timer timer;
    /**
     * When true, jumpAfterDelay returns without scheduling anything.
     */
    private boolean hasJumped = false;
    // 跳转下一个页面
    private void jumpAfterDelay(final long delayMillis) {
        if (hasJumped) return;

        // Uses a Handler created on the calling thread, so the Runnable runs on that thread's
        // looper after delayMillis.
        new Handler().postDelayed(() -> {
            // Back during the delay finished the splash; then no next screen opens.
            if (isFinishing()) return;
            int lockType = AccountSession.getInstance().getLockType();
            // The application-wide splash flag is set before the next screen is started, so that
            // screen sees it as finished.
            MyApplication.getInstance().setSplashFinished( true);

            Intent intent;

            // The lock type picks the gate screen: 1 opens the fingerprint screen with type 5, 2
            // the gesture screen with type 6, 3 the numeric password screen with type 6, and any
            // other value goes straight to MainActivity.
            if (lockType == 1) {
                intent = new Intent(GuidePagesActivity.this, FingerprintActivity.class);
                intent.putExtra("type", 5);
            } else if (lockType == 2) {
                intent = new Intent(GuidePagesActivity.this, GesturePasswordActivity.class);
                intent.putExtra("type", 6);
            } else if (lockType == 3) {
                intent = new Intent(GuidePagesActivity.this, NumericPasswordActivity.class);
                intent.putExtra("type", 6);
            } else {
                intent = new Intent(GuidePagesActivity.this, MainActivity.class);
            }

            startActivity(intent);
            finish();
        }, delayMillis);
    }
    @Override
    protected int getLayoutID()
    {
        return R.layout.activity_guide_pages;
    }
    @Override
    public String[] getPermissions()
    {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE

        };
    }

    @Override
    public String[] getPermissions28()
    {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    protected void jumpToNext()
    {

        // The request is sent without waiting, and every callback is empty, so its outcome has no
        // effect on this screen.
        CommonApi.getInstance().getAliOssParam(new ResponseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, ResultBean result) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

        UpdateBean updateBean = DataCache.getInstance().getUpdateBean();
        // The static field receives the cached bean even when it is null, so later readers see
        // null when there is no update data.
        ConstantsBean.mUpdateBean = updateBean;
        if (updateBean != null) {
            ConstantsBean.mVip = updateBean.getVip();
            ConstantsBean.vip = updateBean.getVip().isIsout();
            if (updateBean.getVip() != null) {
                // A null VIP time is stored as an empty string, so readers of "vip_date" get text
                // rather than null.
                SpUtils.getInstance(GuidePagesActivity.this).putString("vip_date", updateBean.getVip().getTime() == null ? "" : updateBean.getVip().getTime());
                SpUtils.getInstance(GuidePagesActivity.this).putBoolean("vip_is_out", updateBean.getVip().isIsout());
            }
        }


        // Broadcasts code 555 on the default EventBus to whatever subscribers are registered.
        EventBus.getDefault().post(new SSMessageBean(555));

        // 自动登录
        autoLogin();

        // 延迟 1.5 秒后跳转
        jumpAfterDelay(1500);
    }



    /**
     * Logs in again with the stored openId, access token and unionId, passing "1" as the fixed
     * third argument. On success it fills AccountSession and marks login type 2.
     */
    private void loginWithRetry(int retryCount) {
        BookkeepingApi.getInstance().wechatLoginUser(
                AccountSession.getInstance().getOpenId(),
                AccountSession.getInstance().getAccessToken(),
                "1",
                AccountSession.getInstance().getUnionId(),
                new ResponseCallback<CommonValueBean<LoginInformationBean>>()
                {
                    @Override
                    public void onSuccess(Response response, CommonValueBean<LoginInformationBean> result)
                    {
                        DebugLog.log("登录:" + result.toString());
                        if (result.issucc()) {
                            showToast("登录成功");
                            LoginInformationBean valueBean = result.getData();
                            AccountSession.getInstance().setUserId(valueBean.getUser_id());
                            // 获取login到用户Key即Ukey
                            AccountSession.getInstance().setUkey(valueBean.getUkey());
                            // 获取login到用户头像
                            AccountSession.getInstance().setHeadImg(valueBean.getHeadimg());
                            AccountSession.getInstance().setName(valueBean.getName());
                            AccountSession.getInstance().setNickname(valueBean.getNickname());
                            // 登录状态
                            AccountSession.getInstance().setLoginType(2);
                            LoadingDialog.dismiss();
                        }else{
                            // Only a reply with issucc false triggers a retry; transport failures
                            // and errors stop at once. Starting from 0, calls run with counts 0,
                            // 1, 2, 3 and 4, and the one with count 4 shows "登录失败", so at most
                            // five requests are sent.
                            if (retryCount <=3){
                                loginWithRetry(retryCount +1);
                            }else{
                                LoadingDialog.dismiss();
                                showToast("登录失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Request request, Exception e)
                    {
                        LoadingDialog.dismiss();
                        showToast("登录失败");
                    }

                    @Override
                    public void onError(Response response, int code, Exception e)
                    {
                        LoadingDialog.dismiss();
                        showToast("登录失败");
                    }

                    @Override
                    public void onRequestBefore()
                    {
                        // The loading dialog is shown only while the activity is alive, because
                        // showing a dialog on a finishing or destroyed activity would fail. Each
                        // retry calls this again.
                        if (!isDestroyed() && !isFinishing()) {
                            LoadingDialog.show(GuidePagesActivity.this);
                        }
                    }
                });
    }

    /**
     * Does nothing without a network or when the stored login type is 0. Type 1 uses the user id
     * and key auto-login; any other type goes through loginWithRetry.
     */
    private void autoLogin() {

        if (!CommonUtils.isNetworkAvailable(GuidePagesActivity.this) || AccountSession.getInstance().getLoginType() == 0) {
            return;
        }else if (AccountSession.getInstance().getLoginType() == 1) {
            CommonApi.getInstance().autoLogin(AccountSession.getInstance().getUserId(), AccountSession.getInstance().getUserKey()
                    , new ResponseCallback<CommonValueBean<LoginInformationBean>>() {
                        @Override
                        public void onRequestBefore() {
                        }

                        @Override
                        public void onSuccess(Response response, CommonValueBean<LoginInformationBean> result) {
                            DebugLog.log("自动登录:" + result.toString());

                            // 返回数据正常
                            if (result.issucc()) {
                                LoginInformationBean valueBean = result.getData();
                                AccountSession.getInstance().setUserId(valueBean.getUser_id());              // 获取login到用户ID即UserId
                                AccountSession.getInstance().setUkey(valueBean.getUkey());               // 获取login到用户Key即Ukey
                                AccountSession.getInstance().setHeadImg(valueBean.getHeadimg());                     // 获取login到用户头像
                                AccountSession.getInstance().setNickname(valueBean.getNickname());    // 获取login到用户昵称
                                // On success the login type is written back as 1, keeping the same
                                // branch for the next launch. Failures only log and leave the
                                // session unchanged.
                                AccountSession.getInstance().setLoginType(1);          // 登录状态
                            }
                        }

                        @Override
                        public void onFailure(final Request request, final Exception e) {
                            DebugLog.log("自动登录失败");
                        }

                        @Override
                        public void onError(final Response response, final int errorCode, final Exception e) {
                            DebugLog.log("自动登录失败");
                        }
                    });
        } else {
            loginWithRetry(0);
        }
    }
    /**
     * Update download state read by the constructor's Handler. progressBar receives
     * downloadProgress on message 1003, and apkFile and newVersionBean are used on 1002.
     */
    private AlertDialog updateDialog;
    private File apkFile;
    private NumberProgressBar progressBar;
    private GetNewBean newVersionBean;
    private int downloadProgress;
    private void showToast(String content)
    {
        // An empty or null message shows no toast.
        if (TextUtils.isEmpty(content))
        {
            return;
        }
        Toast.makeText(GuidePagesActivity.this, content, Toast.LENGTH_LONG).show();
    }
    public void openUrl(String url)
    {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUri = Uri.parse(url);

        // An empty URL shows "地址无效" instead of starting a viewer for an empty Uri.
        if (TextUtils.isEmpty(url))
        {
            showToast("地址无效");
            return;
        }

        intent.setData(contentUri);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Lets the layout draw under a transparent status bar with light icons.
        ImmersionBar.with(this).fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(false).init();
        boolean isConfirmUser = SpUtil.getInstance().getBoolean("is_confirm_user_agreement", false);
        if (!isConfirmUser)
        {
            showServiceAgreementDialog(GuidePagesActivity.this);
        }else{
            // The first-registration flag defaults to true, so a missing preference takes the
            // initData branch.
            boolean firstRegister = SpUtil.getInstance().getBoolean("geetol_first_register",true);
            if (firstRegister){
                initData();
            }else{
                getUpdateInfo();
            }
        }
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismisses any loading dialog still shown by the login callbacks once the activity is
        // gone.
        LoadingDialog.dismiss();
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back cancels the timer and finishes the activity. Because finishing happens
                // here, the delayed jump finds isFinishing true and opens nothing.
                if (timer != null)
                {
                    timer.cancel();
                    timer = null;
                }
                finish();
                break;
        }
        // Returns false for every key, so the event is never reported as consumed.
        return false;
    }
    public GuidePagesActivity()
    {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 1002 (download done) closes the dialog and starts the package
                    // installer for apkFile. If that throws, it falls back to opening the new
                    // version's download URL in a browser.
                    case 1002:
                        showToast("下载完成");
                        //关闭dialog
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                        }
                        //安装
                        try {
                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                            installIntent.putExtra("name", "");
                            installIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            Uri apkUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                apkUri = FileProvider.getUriForFile(GuidePagesActivity.this, "com.fensazo.bookkeeping.fileprovider", apkFile);
                            } else { // 7.0以下系统
                                apkUri = Uri.fromFile(apkFile);
                            }
                            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(installIntent);
                        } catch (Exception e) {
                            DebugLog.log("安装失败："+e.toString());
                            openUrl(newVersionBean.getDownurl());
                        }
                        break;
                    // Message 1003 pushes the latest downloadProgress value into the progress bar,
                    // so the field must be updated before the message is sent.
                    case 1003:
                        if (progressBar != null) {
                            progressBar.setProgress(downloadProgress);
                        }
                        break;
                    // Message 1004 (download failed) only shows a toast and closes the dialog.
                    case 1004:
                        showToast("下载失败，打开浏览器进行下载更新");
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                        }
                        break;
                }
            }
        };
    }

}
