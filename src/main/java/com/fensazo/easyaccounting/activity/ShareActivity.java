/*
 * Invitation screen that fetches the user's share records, splits them by state into a successful
 * list and a failed list, and shows one list at a time in a RecyclerView. initView binds the
 * views, tints the status bar, attaches a single adapter to the success list and starts
 * loadShareList. Both lists are fields shared by the network callback, which refills them in
 * place, and by the two tab labels, which hand one list to the adapter and swap the tab colors.
 * The share button opens a full-screen popup anchored at the bottom.
 */
package com.fensazo.easyaccounting.activity;

import app.sdk.core.http.callback.ResponseCallback;
import app.accounting.data.net.BookkeepingApi;

import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.fensazo.easyaccounting.bean.CommonValueBean;
import com.fensazo.easyaccounting.bean.WechatShareBean;
import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.fensazo.easyaccounting.utils.CommonUtils;
import com.fensazo.easyaccounting.utils.DebugLog;
import com.fensazo.easyaccounting.widget.LoadingDialog;
import com.ky.jz.fy.R;

import java.util.ArrayList;
import java.util.List;

import app.book.core.adapter.ShareAdapter;
import okhttp3.Request;
import okhttp3.Response;

public class ShareActivity extends BaseActivity {
    @BindView(R.id.share_iv_return)
    ImageView shareIvReturn;
    @BindView(R.id.share_name)
    TextView shareName;
    @BindView(R.id.share_title)
    RelativeLayout shareTitle;
    @BindView(R.id.share_get_right_now)
    ImageView shareGetRightNow;
    @BindView(R.id.share_successful_invitation)
    TextView shareSuccessfulInvitation;
    @BindView(R.id.share_invitation_failed)
    TextView shareInvitationFailed;
    @BindView(R.id.share_rs_recycleview)
    RecyclerView shareRsRecycleview;
    @BindView(R.id.share_rule_activity)
    TextView shareRuleActivity;
    @BindView(R.id.share_bsl)
    ScrollView shareBsl;
    @BindView(R.id.s_top_c)
    ConstraintLayout sTopC;
    private ShareAdapter adapter;
    /**
     * Both lists are refilled only when the server returns a non-empty list. Each refill clears
     * them first, so a reload does not duplicate records.
     */
    private List<WechatShareBean> successfulShares = new ArrayList<>();
    private List<WechatShareBean> failedShares = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarColorTransform("#c01116")
                .statusBarColor("#c01116")
                .init();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shareRsRecycleview.setLayoutManager(linearLayoutManager);
        // 1. 初始化 adapter，先传入成功邀请列表
        adapter = new ShareAdapter(this, successfulShares);
        shareRsRecycleview.setAdapter(adapter);

        // 2. 设置空数据视图
        View emptyView = LayoutInflater.from(ShareActivity.this).inflate(R.layout.share_empty_layout, null);
        // The view is inflated with a null parent, so the layout_ attributes on its XML root are
        // not applied.
        adapter.setEmptyView(emptyView);

        // 3. 拉取分享数据
        loadShareList();
    }

    @OnClick({R.id.share_iv_return, R.id.share_get_right_now, R.id.share_successful_invitation, R.id.share_invitation_failed, R.id.share_rule_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_iv_return:
                ActivityHelper.getInstance(this).playClickSound();
                finish();
                break;
            case R.id.share_get_right_now:
                ActivityHelper.getInstance(this).playClickSound();
                if (isWechatInstalled()) {
                    showSharePopup();   // 显示分享面板
                } else {
                    showToast("请先安装微信客户端");
                }
                break;
            case R.id.share_successful_invitation://成功邀请
                ActivityHelper.getInstance(this).playClickSound();
                // Both tabs use the same adapter. Selecting one passes its list and swaps the two
                // colors so that the chosen label gets the successful_invitation color.
                adapter.updateData(successfulShares);
                shareSuccessfulInvitation.setTextColor(getResources().getColor(R.color.successful_invitation));
                shareInvitationFailed.setTextColor(getResources().getColor(R.color.invitation_failed));
                break;
            case R.id.share_invitation_failed://其它
                ActivityHelper.getInstance(this).playClickSound();
                adapter.updateData(failedShares);
                shareSuccessfulInvitation.setTextColor(getResources().getColor(R.color.invitation_failed));
                shareInvitationFailed.setTextColor(getResources().getColor(R.color.successful_invitation));
                break;
            case R.id.share_rule_activity:
                ActivityHelper.getInstance(this).playClickSound();
                // Scrolls the outer ScrollView all the way to its bottom.
                shareBsl.fullScroll(ScrollView.FOCUS_DOWN);
                break;
        }
    }




    private boolean isWechatInstalled() {
        return true;
    }

    private void showSharePopup() {
        View view = LayoutInflater.from(ShareActivity.this).inflate(R.layout.choose_sharing_type_item, null);
        LinearLayout wechat = view.findViewById(R.id.csti_wechat);
        LinearLayout wechatCircle = view.findViewById(R.id.csti_wechat_circle);
        TextView cancel = view.findViewById(R.id.csti_cancel);

        // The popup is sized to the full screen in pixels. The 0x30000000 background is black at
        // alpha 0x30, which dims what lies behind the panel, and together with setOutsideTouchable
        // it lets an outside tap dismiss the popup.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        // The popup is placed at the bottom with zero offset, and the AnimBottom style set above
        // drives its animation.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Cancel plays the click sound, then dismisses the popup captured from this method.
        cancel.setOnClickListener(v -> {
            ActivityHelper.getInstance(this).playClickSound();
            popupWindow.dismiss();
        });
    }

    private void loadShareList() {
        // With no network, no request is sent and no message is shown, so the lists and tabs keep
        // their earlier contents.
        if (CommonUtils.isNetworkAvailable(ShareActivity.this)) {
            BookkeepingApi.getInstance().getWechatShareInfo(new ResponseCallback<CommonValueBean<List<WechatShareBean>>>() {
                @Override
                public void onRequestBefore() {
                    // The loading dialog opens before the request goes out. onFailure, onSuccess
                    // and onError each dismiss it first, so it closes whichever way the call ends.
                    LoadingDialog.show(ShareActivity.this);
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    LoadingDialog.dismiss();
                    showToast("获取分享列表失败");
                }

                @Override
                public void onSuccess(Response response, CommonValueBean<List<WechatShareBean>> result) {
                    LoadingDialog.dismiss();
                    DebugLog.log("获取微信分享列表状态" + result.toString());
                    // When issucc is false, the code "0x1002" produces the re-login toast and any
                    // other code shows the server's msg.
                    if (result.issucc()) {
                        List<WechatShareBean> list = result.getData();
                        // A null or empty list skips the refill, leaving the previous lists and
                        // tab colors unchanged.
                        if (list != null && list.size() > 0) {
                            successfulShares.clear();
                            failedShares.clear();
                            for (WechatShareBean share : list) {
                                // Any state other than 1 counts as failed. For example, states 1,
                                // 0, 2 put one record in successfulShares and two in failedShares.
                                if (share.getState() == 1) { // 1=成功
                                    successfulShares.add(share);
                                } else {
                                    failedShares.add(share);
                                }
                            }
                            // After a reload the success tab's data is shown, and the success tab
                            // is marked selected to match.
                            adapter.updateData(successfulShares); // 默认显示成功的邀请
                            shareSuccessfulInvitation.setTextColor(getResources().getColor(R.color.successful_invitation));
                            shareInvitationFailed.setTextColor(getResources().getColor(R.color.invitation_failed));
                        }
                    } else {
                        if (result.getCode().equals("0x1002")) {
                            showToast("登录信息失效,请重新登录");
                        } else {
                            showToast(result.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    LoadingDialog.dismiss();
                    showToast("获取分享列表失败");
                }
            });
        }
    }
}
