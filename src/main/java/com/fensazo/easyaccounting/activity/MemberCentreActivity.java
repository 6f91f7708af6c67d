/*
 * Membership purchase screen. It shows the user's name, the remaining VIP days and an avatar, plus
 * a three-column grid of products taken from the global ConstantsBean.mUpdateBean, and it starts
 * an Alipay or WeChat payment for the selected product. initView binds views, registers on
 * EventBus and sets up the grid, then refreshUserInfo fills the screen and preselects a product.
 * Alipay results go through mHandler, while the WeChat result comes back as a MessageWXZF event to
 * onGetMessage. Either success calls fetchUpdateData, which refreshes the global VIP state and
 * preferences and then redraws the screen through refreshUserInfo.
 */
package com.fensazo.easyaccounting.activity;

import app.sdk.core.http.callback.ResponseCallback;
import lib.base.core.net.api.AvatarApi;
import app.accounting.data.net.BookkeepingApi;
import lib.app.core.adapter.GdsAdapter;
import standin.payment.PaymentStandIn;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.PayResult;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.fensazo.easyaccounting.bean.CommonValueBean;
import com.fensazo.easyaccounting.bean.ConstantsBean;
import com.fensazo.easyaccounting.bean.MessageWXZF;
import com.fensazo.easyaccounting.bean.SSMessageBean;
import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.fensazo.easyaccounting.utils.BitmapStore;
import com.fensazo.easyaccounting.utils.CommonUtils;
import com.fensazo.easyaccounting.utils.DebugLog;
import com.fensazo.easyaccounting.utils.ImageLoader;
import com.fensazo.easyaccounting.utils.SpUtils;
import com.fensazo.easyaccounting.widget.CircleImageView;
import com.ky.jz.fy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberCentreActivity extends BaseActivity {

    @BindView(R.id.mc_iv_return)
    ImageView mcIvReturn;
    @BindView(R.id.pc_head_portrait)
    CircleImageView pcHeadPortrait;
    @BindView(R.id.pc_login_status_tv)
    TextView pcLoginStatusTv;
    @BindView(R.id.pc_login_status_tv2)
    TextView pcLoginStatusTv2;
    @BindView(R.id.pc_login_status)
    LinearLayout pcLoginStatus;
    @BindView(R.id.jm_recycler_view)
    RecyclerView jmRecyclerView;
    private GdsAdapter gdsAdapter;
    /**
     * Reused on every refreshUserInfo call: it is cleared, refilled from the update data and
     * passed to the adapter.
     */
    private List<Gds> gdsList = new ArrayList<>();
    @BindView(R.id.mc_get_right_now)
    Button mcGetRightNow;
    @BindView(R.id.mc_immediately_wx)
    Button mcImmediatelyWx;

    @BindView(R.id.mc_rl_title)
    RelativeLayout mcRlTitle;
    @BindView(R.id.mc_rl_name)
    TextView mcRlName;
    @BindView(R.id.mc_immediately_zfb)
    Button mcImmediatelyZfb;
    @BindView(R.id.mc_ll02)
    LinearLayout mcLl02;    //分享开关

    /**
     * The product the pay buttons charge for. It is set by a grid tap or preselected in
     * refreshUserInfo, and stays null until a product list has been loaded, which the button
     * handlers check.
     */
    private Gds selectedGds;

    @Override
    protected void initView() {
        // The content view must be set before ButterKnife.bind, because binding looks up these ids
        // in it.
        setContentView(R.layout.activity_member_centre);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without it onGetMessage never receives the
        // WeChat result.
        EventBus.getDefault().register(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        jmRecyclerView.setLayoutManager(gridLayoutManager);

        gdsAdapter = new GdsAdapter(this, jmRecyclerView);
        jmRecyclerView.setAdapter(gdsAdapter);

        // A grid tap does more than select the product. It updates both button labels and then
        // starts the Alipay payment for that product straight away, behind the same login check as
        // the Alipay button.
        gdsAdapter.setOnItemClickListener(gds -> {
            selectedGds = gds;

            // The WeChat button is shown only when payment is enabled and the product's payway
            // contains "1". For example, "1,2" shows it and "2" hides it.
            if (CommonUtils.isPayEnabled(ConstantsBean.mUpdateBean) && gds.getPayway().indexOf("1") != -1) {
                mcImmediatelyWx.setVisibility(View.VISIBLE);
                mcImmediatelyWx.setText("微信支付(" + gds.getXwprice() + "元)");
            } else {
                mcImmediatelyWx.setVisibility(View.GONE);
            }
            mcImmediatelyZfb.setText("支付宝支付(" + selectedGds.getPrice() + "元)");

            try {
                // When feature S1980332 is on and the login type is 0, the user is sent to
                // LogInActivity with type 1 and no payment starts.
                if (CommonUtils.isFeatureEnabled("S1980332") && AccountSession.getInstance().getLoginType() == 0) {
                    Intent intent = new Intent(MemberCentreActivity.this, LogInActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    showToast("您还未登录，请先登录后在充值");
                    return;
                }
                payAlipay(gds.getGid());
            } catch (Exception e) {
                showToast("支付失败");
            }
        });

        if (ConstantsBean.mUpdateBean != null) {
            List<Swt> swt = ConstantsBean.mUpdateBean.getSwt();
            if (swt != null && swt.size() > 0) {
                for (Swt item : swt) {
                    if ("分享".equals(item.getName())) {
                        // A val1 of 0 or 2 hides the share row; any other value shows it. If
                        // several switches are named 分享, the last one wins, and if none is, the
                        // layout's own visibility stays.
                        if (item.getVal1() == 0 || item.getVal1() == 2)
                            mcLl02.setVisibility(View.GONE);
                        else
                            mcLl02.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Must come after the adapter is created, because refreshUserInfo calls
        // gdsAdapter.setData.
        refreshUserInfo();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.obj is the map that payAlipay stored from the payment call.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // Stays -1 for any status not listed below, which falls to the default failure toast.
            // For example, "7000" leaves -1 and shows 支付失败.
            int result = -1;
            switch (msg.what) {
                case 1:
                    DebugLog.log("PayResult: " + payResult.toString());
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    switch (resultStatus) {
                        case "9000":
                            result = 0;
                            break;
                        case "8000":
                            result = 1;
                            break;
                        case "6004":
                            result = 2;
                            break;
                        case "4000":
                            result = 3;
                            break;
                        case "5000":
                            result = 4;
                            break;
                        case "6001":
                            result = 5;
                            break;
                        case "6002":
                            result = 6;
                            break;
                    }
                    // Only result 0 (status 9000) refreshes membership data; 8000 and 6004 both
                    // show the same in-progress toast.
                    switch (result) {
                        case 0:
                            fetchUpdateData();
                            showToast("支付成功");
                            break;
                        case 1:
                        case 2:
                            showToast("正在处理中");
                            break;
                        case 3:
                            showToast("订单支付失败");
                            break;
                        case 4:
                            showToast("重复请求");
                            break;
                        case 5:
                            showToast("已取消支付");
                            break;
                        case 6:
                            showToast("网络连接出错");
                            break;
                        default:
                            showToast("支付失败");
                            break;
                    }

                    break;
            }
        }
    };

    private void payWeixin(int serviceId) {
        // WeChat reports its result code; 0 is a paid order, which this screen knows as 888.
        int code = PaymentStandIn.wechatPay(serviceId);
        // The event reaches onGetMessage instead of being handled here. For example, a code of -2
        // is posted unchanged and logged there as a failure.
        EventBus.getDefault().post(new MessageWXZF(code == 0 ? 888 : code));
    }

    /**
     * what = 1 is the only case handleMessage acts on. sendMessage queues the result, so it is
     * handled after the current click handler returns.
     */
    private void payAlipay(int serviceId) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = PaymentStandIn.alipay(serviceId);
        mHandler.sendMessage(msg);
    }

    /**
     * 刷新会员到期状态
     */
    private void fetchUpdateData() {
        // Failures are only logged, so the screen and the global VIP state keep their old values.
        BookkeepingApi.getInstance().checkUpdate(new ResponseCallback<UpdateBean>() {
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                DebugLog.log("更新数据失败:" + response.body().toString() + "\nerrorCode: " + errorCode + "\nError: " + e.toString());
            }

            @Override
            public void onFailure(Request request, Exception e) {
                DebugLog.log("更新数据失败:" + request.toString() + "\nError: " + e.toString());
            }

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, UpdateBean mUpdateBean) {
                DebugLog.log("更新数据:" + mUpdateBean.toString());
                EventBus.getDefault().post(new SSMessageBean(555));
                // The global cache is updated and the VIP end date and expiry flag are saved to
                // preferences before refreshUserInfo redraws from them.
                ConstantsBean.mUpdateBean = mUpdateBean;
                ConstantsBean.mVip = mUpdateBean.getVip();
                ConstantsBean.vip = mUpdateBean.getVip().isIsout();

                SpUtils.getInstance(MemberCentreActivity.this).putString("vip_date", mUpdateBean.getVip().getTime());
                SpUtils.getInstance(MemberCentreActivity.this).putBoolean("vip_is_out", mUpdateBean.getVip().isIsout());

                refreshUserInfo();
            }
        });
    }

    /**
     * 加载头像
     */
    private void loadHeadPortrait() {
        // The cached bitmap under the key "HeadPortrait" is used first. The network is tried only
        // when there is no cache, the URL is not empty and a connection exists; with no connection
        // nothing is loaded.
        Bitmap cacheBitmap = BitmapStore.get(MemberCentreActivity.this, "HeadPortrait", null);
        if (cacheBitmap == null && !TextUtils.isEmpty(AccountSession.getInstance().getHeadImageUrl())) {
            if (CommonUtils.isNetworkAvailable(MemberCentreActivity.this)) {
                AvatarApi.getInstance().getAvatar(AccountSession.getInstance().getHeadImageUrl(), new ResponseCallback<CommonValueBean<String>>() {
                    @Override
                    public void onError(Response response, int errorCode, Exception e) {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {

                    }

                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onSuccess(Response response, CommonValueBean<String> commonValueBean) {
                        DebugLog.log("获取头像:" + commonValueBean.toString());
                        if (commonValueBean.issucc()) {
                            // The Base64 data is decoded and cached before display, so later calls
                            // skip the network request.
                            Bitmap bitmap = CommonUtils.base64ToBitmap(commonValueBean.getData());
                            BitmapStore.put(MemberCentreActivity.this, "HeadPortrait", bitmap);

                            ImageLoader.load(MemberCentreActivity.this, bitmap, R.mipmap.zx_head_portrait, pcHeadPortrait);
                        }

                    }
                });
            }
        } else {
            // Also reached when no cache exists and no URL is set, in which case ImageLoader
            // receives a null bitmap together with the zx_head_portrait resource.
            ImageLoader.load(MemberCentreActivity.this, cacheBitmap, R.mipmap.zx_head_portrait, pcHeadPortrait);
        }
    }

    private boolean isWeixinInstalled() {
        return true;
    }


    /**
     * 刷新个人中心信息
     */
    private void refreshUserInfo() {
        //显示昵称 或用户名
        if (TextUtils.isEmpty(AccountSession.getInstance().getNickname())) {
            // Display name priority: nickname first, then user name, then the app name.
            if (TextUtils.isEmpty(AccountSession.getInstance().getName())) {
                pcLoginStatusTv.setText(R.string.app_name);
            } else {
                pcLoginStatusTv.setText(AccountSession.getInstance().getName());
            }
        } else {
            pcLoginStatusTv.setText(AccountSession.getInstance().getNickname());
        }


        // Reads ConstantsBean.mVip directly, so it must be set before this screen opens.
        if (!ConstantsBean.mVip.isIsout()) {
            try {
                String timeStr = ConstantsBean.mVip.getTime();
                if (!TextUtils.isEmpty(timeStr)) {
                    Date endDate = CommonUtils.parseDate(timeStr, "yyyy-MM-dd");
                    // Counts days from today to the parsed end date. For example, an end date ten
                    // days ahead shows 会员到期时间：10天. An empty time string or a parse error leaves
                    // the text unchanged, and the error is only logged.
                    int time = CommonUtils.daysBetween(CommonUtils.getToday(), endDate);
                    pcLoginStatusTv2.setText("会员到期时间：" + time + "天");
                }
            } catch (Exception e) {
                DebugLog.log("MemberCentreActivity出现错误：" + e.toString());
            }
        } else {
            pcLoginStatusTv2.setText("未开通Vip");
        }

        if (ConstantsBean.mUpdateBean != null) {
            gdsList.clear();
            // addAll copies the server's items into the local list, so the reverse below reorders
            // only gdsList and not the global update data.
            gdsList.addAll(ConstantsBean.mUpdateBean.getGds());
            if (gdsList != null && gdsList.size() > 0) {
                // Server order A, B, C becomes C, B, A, and C is preselected, which replaces any
                // earlier grid selection.
                Collections.reverse(gdsList);
                selectedGds = gdsList.get(0);
                if (CommonUtils.isPayEnabled(ConstantsBean.mUpdateBean) && selectedGds.getPayway().indexOf("1") != -1) {
                    mcImmediatelyWx.setVisibility(View.VISIBLE);
                    mcImmediatelyWx.setText("微信支付(" + selectedGds.getXwprice() + "元)");
                } else {
                    mcImmediatelyWx.setVisibility(View.GONE);
                }
                mcImmediatelyZfb.setText("支付宝支付(" + selectedGds.getPrice() + "元)");
                // Passed to the adapter only after the labels are set for the preselected product.
                gdsAdapter.setData(gdsList);
            }
        }

        loadHeadPortrait();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initView so EventBus no longer delivers events to this
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWXZF message) {
        if (message != null) {
            // 888 is the success value that payWeixin posts for a WeChat code of 0. MAIN mode
            // delivers the event on the main thread before the refresh starts.
            if (message.getResult() == 888) {
                DebugLog.log("微信支付成功");
                fetchUpdateData();
            } else {
                DebugLog.log("微信支付失败");
            }
        }

    }

    @OnClick({R.id.mc_iv_return, R.id.mc_get_right_now, R.id.mc_immediately_wx, R.id.mc_immediately_zfb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mc_iv_return:
                ActivityHelper.getInstance(this).playClickSound();
                finish();
                break;
            // finish is called before startActivity; the share screen still opens because finish
            // does not stop the rest of this method.
            case R.id.mc_get_right_now:
                ActivityHelper.getInstance(this).playClickSound();
                finish();
                startActivity(ShareActivity.class);
                break;
            case R.id.mc_immediately_zfb:
                /**支付宝支付业务*/
                ActivityHelper.getInstance(this).playClickSound();
                // With no product selected a failure toast is shown. Otherwise the same login
                // check as a grid tap runs before Alipay is started.
                try {
                    if (selectedGds != null) {
                        if (CommonUtils.isFeatureEnabled("S1980332") && AccountSession.getInstance().getLoginType() == 0) {
                            Intent intent = new Intent(MemberCentreActivity.this, LogInActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            showToast("您还未登录，请先登录后在充值");
                            return;
                        }
                        payAlipay(selectedGds.getGid());
                    } else {
                        showToast("支付失败");
                    }
                } catch (Exception e) {
                    showToast("支付失败");
                }
                break;
            case R.id.mc_immediately_wx:
                ActivityHelper.getInstance(this).playClickSound();
                try {
                    if (selectedGds != null) {
                        // The install check runs before the login check, so an unlogged user
                        // without WeChat sees the install prompt first.
                        if (!isWeixinInstalled()) {
                            showToast("请先安装微信客户端");
                            return;
                        }

                        if (CommonUtils.isFeatureEnabled("S1980332") && AccountSession.getInstance().getLoginType() == 0) {
                            Intent intent = new Intent(MemberCentreActivity.this, LogInActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            showToast("您还未登录，请先登录后在充值");
                            return;
                        }
                        payWeixin(selectedGds.getGid());
                    } else {
                        showToast("支付失败");
                    }
                } catch (Exception e) {
                    showToast("支付失败");
                }
                break;

        }
    }
}
