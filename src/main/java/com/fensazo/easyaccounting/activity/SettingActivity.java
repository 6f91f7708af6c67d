/*
 * Shows the account's name and WeChat nickname from the shared AccountSession, and handles the
 * rows of the settings screen. ButterKnife.bind fills the @BindView fields and routes the clicks
 * of the six listed ids to onViewClicked, which only acts on return, sign-out and the WeChat row.
 * Binding WeChat first obtains the WeChat identity and then asks the server to link it to the
 * account. Only on success does it write the new nickname to both the session and the screen.
 */
package com.fensazo.easyaccounting.activity;

import app.accounting.data.net.BookkeepingApi;
import app.sdk.core.http.callback.ResponseCallback;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.easyaccounting.bean.CommonValueBean;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.fensazo.easyaccounting.utils.CommonUtils;
import com.fensazo.easyaccounting.utils.DebugLog;
import com.fensazo.easyaccounting.widget.CircleImageView;
import com.fensazo.easyaccounting.widget.LoadingDialog;
import com.ky.jz.fy.R;

import okhttp3.Request;
import okhttp3.Response;
import standin.wechat.WechatSignIn;
import standin.wechat.WechatUser;

/**
 * Account settings: shows the user's name and WeChat nickname, binds WeChat to the account, and
 * signs out.
 */
public class SettingActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in initView, and null until then; ButterKnife needs these fields
     * to be non-private.
     */
    @BindView(R.id.s_iv_return)
    ImageView sIvReturn;
    @BindView(R.id.s_title)
    RelativeLayout sTitle;
    @BindView(R.id.s_head_portrait)
    CircleImageView sHeadPortrait;
    @BindView(R.id.s_change_password)
    RelativeLayout sChangePassword;
    @BindView(R.id.s_ll)
    LinearLayout sLl;
    @BindView(R.id.s_sign_out)
    Button sSignOut;
    @BindView(R.id.s_name)
    TextView sName;
    @BindView(R.id.s_weChat_nickname)
    TextView sWeChatNickname;
    @BindView(R.id.s_rl_weChat_nickname)
    RelativeLayout sRlWeChatNickname;
    @BindView(R.id.s_phone_number)
    TextView sPhoneNumber;
    @BindView(R.id.s_rl_phone_number)
    RelativeLayout sRlPhoneNumber;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because the views are looked up in the content just set.
        ButterKnife.bind(this);
        String name = AccountSession.getInstance().getName();
        // Without a stored name, the "not logged in" text is shown.
        sName.setText(TextUtils.isEmpty(name) ? getString(R.string.not_logged_in) : name);
        String nickname = AccountSession.getInstance().getNickname();
        // With no nickname, the text from the layout stays as it is.
        if (!TextUtils.isEmpty(nickname)) {
            sWeChatNickname.setText(nickname);
        }
    }

    @OnClick({R.id.s_iv_return, R.id.s_head_portrait, R.id.s_change_password, R.id.s_sign_out, R.id.s_rl_weChat_nickname, R.id.s_rl_phone_number})
    public void onViewClicked(View view) {
        // The sound plays for every listed row, including those that do nothing.
        ActivityHelper.getInstance(this).playClickSound();
        switch (view.getId()) {
            case R.id.s_iv_return:
                finish();
                break;
            case R.id.s_sign_out:
                // The session is cleared before the screen closes, so screens opened later see no
                // login.
                AccountSession.getInstance().clearLogin();
                showToast("已退出登录");
                finish();
                break;
            case R.id.s_rl_weChat_nickname:
                bindWechat();
                break;
            default:
                // The head portrait, phone number and password rows have nothing behind them.
                break;
        }
    }

    private void bindWechat() {
        // Checked before signing in, so no WeChat sign-in starts while offline.
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToast("当前网络不可用，请检查网络");
            return;
        }
        final WechatUser user = WechatSignIn.signIn(this);
        // Sends the WeChat openId, nickname, sex and head URL; the callback below decides what
        // changes.
        BookkeepingApi.getInstance().wechatBindUser(user.getOpenId(), user.getNickname(), user.getSex(), user.getHeadUrl(),
                new ResponseCallback<CommonValueBean>() {
                    @Override
                    public void onRequestBefore() {
                        // A dialog needs a live window, so it is skipped when the screen is
                        // already closing.
                        if (!isDestroyed() && !isFinishing()) {
                            LoadingDialog.show(SettingActivity.this);
                        }
                    }

                    @Override
                    public void onSuccess(Response response, CommonValueBean result) {
                        // Each of the three outcomes dismisses the dialog first.
                        LoadingDialog.dismiss();
                        DebugLog.log("绑定微信:" + result.toString());
                        if (result.issucc()) {
                            // The session and the shown text both take the WeChat nickname, so
                            // this screen and later ones agree.
                            AccountSession.getInstance().setNickname(user.getNickname());
                            sWeChatNickname.setText(user.getNickname());
                            showToast("绑定成功");
                        } else if ("0x1002".equals(result.getCode())) {
                            showToast("登录信息失效,请重新登录");
                        } else {
                            showToast(TextUtils.isEmpty(result.getMsg()) ? "绑定失败" : result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        LoadingDialog.dismiss();
                        // A request that fails and an error response end the same way, with no
                        // change to the session or the screen.
                        showToast("绑定失败");
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        LoadingDialog.dismiss();
                        showToast("绑定失败");
                    }
                });
    }
}
