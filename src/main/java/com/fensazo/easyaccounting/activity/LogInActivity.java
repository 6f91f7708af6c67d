/*
 * Logs in with WeChat. A tap on the WeChat button checks the network, obtains the user's WeChat
 * identity and sends it to the server through BookkeepingApi. On a successful answer, the server's
 * account data and the WeChat tokens are stored in the shared AccountSession, membership is
 * rechecked, a "jumpToNext" event goes out, and the screen closes. Any failure leaves the session
 * untouched and only shows a toast.
 */
package com.fensazo.easyaccounting.activity;

import app.accounting.data.net.BookkeepingApi;
import app.accounting.data.net.PaymentManager;
import app.sdk.core.http.callback.ResponseCallback;

import android.text.TextUtils;

import com.fensazo.easyaccounting.bean.CommonValueBean;
import com.fensazo.easyaccounting.bean.LoginInformationBean;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.fensazo.easyaccounting.utils.CommonUtils;
import com.fensazo.easyaccounting.utils.DebugLog;
import com.fensazo.easyaccounting.widget.LoadingDialog;
import com.ky.jz.fy.R;

import okhttp3.Request;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import standin.wechat.WechatSignIn;
import standin.wechat.WechatUser;

/**
 * WeChat login: the WeChat sign-in hands back the user's WeChat identity, the server logs that
 * user in, and the session keeps the answer (login type 2, so the next start logs in again).
 */
public class LogInActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_log_in);
        findViewById(R.id.li_iv_return).setOnClickListener(v -> {
            ActivityHelper.getInstance(this).playClickSound();
            finish();
        });
        findViewById(R.id.li_wechat).setOnClickListener(v -> {
            ActivityHelper.getInstance(this).playClickSound();
            wechatLogin();
        });
    }

    private void wechatLogin() {
        // Checked before signing in, so no WeChat sign-in starts while offline.
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToast("当前网络不可用，请检查网络");
            return;
        }
        // Kept final because the callback later reads the access token and union id, which are not
        // sent in the request.
        final WechatUser user = WechatSignIn.signIn(this);
        BookkeepingApi.getInstance().wechatLoginUser(user.getOpenId(), user.getNickname(), user.getSex(), user.getHeadUrl(),
                new ResponseCallback<CommonValueBean<LoginInformationBean>>() {
                    @Override
                    public void onRequestBefore() {
                        // A dialog needs a live window, so it is skipped when the screen is
                        // already closing.
                        if (!isDestroyed() && !isFinishing()) {
                            LoadingDialog.show(LogInActivity.this);
                        }
                    }

                    @Override
                    public void onSuccess(Response response, CommonValueBean<LoginInformationBean> result) {
                        // Each of the three outcomes dismisses the dialog first.
                        LoadingDialog.dismiss();
                        DebugLog.log("登录:" + result.toString());
                        // A refused login shows the server's message, or a default text when the
                        // message is empty.
                        if (!result.issucc()) {
                            showToast(TextUtils.isEmpty(result.getMsg()) ? "登录失败" : result.getMsg());
                            return;
                        }
                        LoginInformationBean data = result.getData();
                        AccountSession session = AccountSession.getInstance();
                        // The account fields come from the server's answer; the openId, access
                        // token and union id below come from the WeChat identity.
                        session.setUserId(data.getUser_id());
                        session.setUkey(data.getUkey());
                        session.setHeadImg(data.getHeadimg());
                        session.setName(data.getName());
                        session.setNickname(data.getNickname());
                        session.setOpenId(user.getOpenId());
                        session.setAccessToken(user.getAccessToken());
                        session.setUnionId(user.getUnionId());
                        session.setLoginType(2);
                        // The user's membership and books take the place of the device's.
                        PaymentManager.getInstance(getApplicationContext()).checkUpdate();
                        // Posted only after the session is complete, so String subscribers that
                        // react to it see the new login.
                        EventBus.getDefault().post("jumpToNext");
                        showToast("登录成功");
                        // Closes this screen even though the toast is still showing.
                        finish();
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        LoadingDialog.dismiss();
                        // A request that fails and an error response end the same way, and neither
                        // changes the session.
                        showToast("登录失败");
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        LoadingDialog.dismiss();
                        showToast("登录失败");
                    }
                });
    }
}
