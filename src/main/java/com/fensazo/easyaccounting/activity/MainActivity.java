/*
 * Hosts the app's four-tab main screen: it swaps fragments in one container and keeps the bottom
 * bar's labels and icons in step with the selected tab. On setup it starts the synchronize service
 * and pulls the account book list from the server. It saves that list locally, or creates a first
 * personal book when the server returns none, and then picks a default current book in the account
 * session. Picking a book posts an SSMessageBean with status 888 through EventBus, which this
 * activity also receives in order to return to the bill tab. Clicks, resume and activity results
 * go through the privacy policy helper and the permission helpers, and a scanned QR code joins a
 * shared book and then resyncs.
 */
package com.fensazo.easyaccounting.activity;

import app.sdk.core.http.callback.ResponseCallback;
import app.accounting.data.net.BookkeepingApi;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtil;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.fensazo.easyaccounting.bean.BookBeanEA;
import com.fensazo.easyaccounting.bean.BookHttpBean;
import com.fensazo.easyaccounting.bean.CommonValueBean;
import com.fensazo.easyaccounting.bean.SSMessageBean;
import com.fensazo.easyaccounting.fragment.main.BillFragment;
import com.fensazo.easyaccounting.fragment.main.BookManagementFragment;
import com.fensazo.easyaccounting.fragment.main.PersonalCenterFragment;
import com.fensazo.easyaccounting.fragment.main.ReportStatisticsFragment;
import com.fensazo.easyaccounting.service.SynchronizeService;
import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.fensazo.easyaccounting.utils.CommonUtils;
import com.fensazo.easyaccounting.utils.DebugLog;
import com.fensazo.easyaccounting.utils.PermissionUtils_Check;
import com.fensazo.easyaccounting.utils.dao.BookDao;
import com.fensazo.easyaccounting.widget.LoadingDialog;
import com.fensazo.easyaccounting.widget.PrivacyPolicyHelper;
import com.ky.jz.fy.R;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    @BindView(R.id.main_frame_content)
    FrameLayout mainFrameContent;
    @BindView(R.id.main_image_bill)
    ImageView mainImageBill;
    @BindView(R.id.main_tv_bill)
    TextView mainTvBill;
    @BindView(R.id.main_layout_bill)
    LinearLayout mainLayoutBill;
    @BindView(R.id.main_image_book)
    ImageView mainImageBook;
    @BindView(R.id.main_tv_book)
    TextView mainTvBook;
    @BindView(R.id.main_layout_book)
    LinearLayout mainLayoutBook;
    @BindView(R.id.main_image_write_note)
    ImageView mainImageWriteNote;
    @BindView(R.id.main_image_financial_statements)
    ImageView mainImageFinancialStatements;
    @BindView(R.id.main_tv_financial_statements)
    TextView mainTvFinancialStatements;
    @BindView(R.id.main_layout_financial_statements)
    LinearLayout mainLayoutFinancialStatements;
    @BindView(R.id.main_image_personal_center)
    ImageView mainImagePersonalCenter;
    @BindView(R.id.main_tv_personal_center)
    TextView mainTvPersonalCenter;
    @BindView(R.id.main_layout_personal_center)
    LinearLayout mainLayoutPersonalCenter;
    @BindView(R.id.main_image_cl)
    ConstraintLayout mainImageCl;
    @BindView(R.id.main_frame_frameMenu)
    LinearLayout mainFrameFrameMenu;
    @BindView(R.id.main_view)
    View mainView;
    @BindView(R.id.yszc_bg)
    View yszcBg;
    /**
     * One instance per tab, all created in initView; switchFragment adds each one to the container
     * the first time it is shown and hides or shows it after that.
     */
    private BookManagementFragment bookFragment;
    private BillFragment billFragment;
    private ReportStatisticsFragment reportFragment;
    private PersonalCenterFragment personalCenterFragment;

    /**
     * Fragment now visible in main_frame_content; switchFragment hides it before showing or adding
     * the next one, then replaces it with the target.
     */
    private Fragment           currentFragment    = null;
    /**
     * 0 is bill, 1 is book management, 2 is report, 3 is personal center. It starts at 0 because
     * initView shows the bill fragment first, so each show*Tab method returns early when its tab
     * is already selected.
     */
    private int                currentTabIndex    = 0;
    private FragmentManager    fragmentManager;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it is 0 until then,
     * so the first press always falls outside the 2000 ms window.
     */
    private long               lastBackPressTime;
    /**
     * Request code passed to PermissionUtil.requestPermissions in onActivityResult and matched
     * again in onRequestPermissionsResult.
     */
    int permissionRequestCode = 1;

    /**
     * Each tab click asks the privacy policy helper to run, whose next() callback starts the
     * permission request, and then switches tab at once without waiting for that callback. The
     * write-note button instead opens WriteNoteActivity only when the agreement preference is
     * true.
     */
    @OnClick({R.id.main_layout_bill, R.id.main_layout_book, R.id.main_image_cl, R.id.main_layout_financial_statements, R.id.main_layout_personal_center, R.id.yszc_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_layout_bill:
                PrivacyPolicyHelper.show(this, yszcBg, new PrivacyPolicyHelper.PrivacyCallback() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void next() {
                        PermissionUtils_Check.getInstance(MainActivity.this).requestPermissions();
                    }
                });
                ActivityHelper.getInstance(this).playClickSound();
                showBillTab();
                break;
            case R.id.main_layout_book:
                PrivacyPolicyHelper.show(this, yszcBg, new PrivacyPolicyHelper.PrivacyCallback() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void next() {
                        PermissionUtils_Check.getInstance(MainActivity.this).requestPermissions();
                    }
                });
                ActivityHelper.getInstance(this).playClickSound();
                showBookTab();
                break;
            case R.id.main_image_cl:
                // Defaults to false when the key was never stored, so before confirmation this
                // branch only shows the privacy helper.
                if (SpUtil.getInstance().getBoolean("is_confirm_user_agreement", false)) {
                    ActivityHelper.getInstance(this).playClickSound();
                    startActivity(WriteNoteActivity.class);
                } else {
                    PrivacyPolicyHelper.show(this, yszcBg, new PrivacyPolicyHelper.PrivacyCallback() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void next() {
                            PermissionUtils_Check.getInstance(MainActivity.this).requestPermissions();
                        }
                    });
                }
                break;
            case R.id.main_layout_financial_statements:
                PrivacyPolicyHelper.show(this, yszcBg, new PrivacyPolicyHelper.PrivacyCallback() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void next() {
                        PermissionUtils_Check.getInstance(MainActivity.this).requestPermissions();
                    }
                });
                ActivityHelper.getInstance(this).playClickSound();
                showReportTab();
                break;
            case R.id.main_layout_personal_center:
                PrivacyPolicyHelper.show(this, yszcBg, new PrivacyPolicyHelper.PrivacyCallback() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void next() {
                        PermissionUtils_Check.getInstance(MainActivity.this).requestPermissions();
                    }
                });
                ActivityHelper.getInstance(this).playClickSound();
                showPersonalCenterTab();
                break;
            // Tapping the yszc_bg view only re-runs the privacy helper; the tab does not change.
            case R.id.yszc_bg:
                PrivacyPolicyHelper.show(this, yszcBg, new PrivacyPolicyHelper.PrivacyCallback() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void next() {
                        PermissionUtils_Check.getInstance(MainActivity.this).requestPermissions();
                    }
                });
                break;
        }
    }

    /**
     * 个人中心
     */
    private void showPersonalCenterTab() {
        // Shared pattern of all four tab methods: skip when the tab is already selected, commit
        // the switch, then give the active label #f36040 and its _b icon, and every other tab the
        // gray color and its _a icon.
        if (currentTabIndex != 3) {
            currentTabIndex = 3;
            // switchFragment only builds the transaction; nothing changes on screen until it is
            // committed here.
            switchFragment(personalCenterFragment).commit();// 提交一个事务
            mainTvBill.setTextColor(getResources().getColor(R.color.gray));
            mainTvBook.setTextColor(getResources().getColor(R.color.gray));
            mainTvFinancialStatements.setTextColor(getResources().getColor(R.color.gray));
            mainTvPersonalCenter.setTextColor(Color.parseColor("#f36040"));
            mainImageBill.setImageResource(R.mipmap.ea_bill_a);
            mainImageBook.setImageResource(R.mipmap.ea_bookkeeping_a);
            mainImageFinancialStatements.setImageResource(R.mipmap.ea_report_a);
            mainImagePersonalCenter.setImageResource(R.mipmap.ea_personal_center_b);
        }
    }

    /**
     * 报表
     */
    private void showReportTab() {
        // Index 2 marks the report tab; the steps match showPersonalCenterTab.
        if (currentTabIndex != 2) {
            currentTabIndex = 2;
            switchFragment(reportFragment).commit();// 提交一个事务
            mainTvBill.setTextColor(getResources().getColor(R.color.gray));
            mainTvBook.setTextColor(getResources().getColor(R.color.gray));
            mainTvFinancialStatements.setTextColor(Color.parseColor("#f36040"));
            mainTvPersonalCenter.setTextColor(getResources().getColor(R.color.gray));
            mainImageBill.setImageResource(R.mipmap.ea_bill_a);
            mainImageBook.setImageResource(R.mipmap.ea_bookkeeping_a);
            mainImageFinancialStatements.setImageResource(R.mipmap.ea_report_b);
            mainImagePersonalCenter.setImageResource(R.mipmap.ea_personal_center_a);
        }
    }


    /**
     * 账本
     */
    private void showBookTab() {
        // Index 1 marks the book management tab; the steps match showPersonalCenterTab.
        if (currentTabIndex != 1) {
            currentTabIndex = 1;
            switchFragment(bookFragment).commit();// 提交一个事务
            mainTvBill.setTextColor(getResources().getColor(R.color.gray));
            mainTvBook.setTextColor(Color.parseColor("#f36040"));
            mainTvFinancialStatements.setTextColor(getResources().getColor(R.color.gray));
            mainTvPersonalCenter.setTextColor(getResources().getColor(R.color.gray));
            mainImageBill.setImageResource(R.mipmap.ea_bill_a);
            mainImageBook.setImageResource(R.mipmap.ea_bookkeeping_b);
            mainImageFinancialStatements.setImageResource(R.mipmap.ea_report_a);
            mainImagePersonalCenter.setImageResource(R.mipmap.ea_personal_center_a);
        }
    }

    /**
     * 账单
     */
    private void showBillTab() {
        // Reached from the bill click and from onSSMessage; while the index is still 0, as it is
        // during initView, the method does nothing.
        if (currentTabIndex != 0) {
            currentTabIndex = 0;
            switchFragment(billFragment).commit();// 提交一个事务
            mainTvBill.setTextColor(Color.parseColor("#f36040"));
            mainTvBook.setTextColor(getResources().getColor(R.color.gray));
            mainTvFinancialStatements.setTextColor(getResources().getColor(R.color.gray));
            mainTvPersonalCenter.setTextColor(getResources().getColor(R.color.gray));
            mainImageBill.setImageResource(R.mipmap.ea_bill_b);
            mainImageBook.setImageResource(R.mipmap.ea_bookkeeping_a);
            mainImageFinancialStatements.setImageResource(R.mipmap.ea_report_a);
            mainImagePersonalCenter.setImageResource(R.mipmap.ea_personal_center_a);
        }
    }

    /**
     * 登陆的时候或者通过扫描二维码后重新加载账本。
     */
    private void syncBooks() {
        // Offline, the books already stored on the device are used instead, and a toast says that
        // a network is needed to initialize books.
        if (CommonUtils.isNetworkAvailable(this)) {
            BookkeepingApi.getInstance().getAllAccountBooks(new ResponseCallback<CommonValueBean<List<BookHttpBean>>>() {
                @Override
                public void onSuccess(Response response, CommonValueBean<List<BookHttpBean>> result) {
                    LoadingDialog.dismiss();
                    DebugLog.log("所有账本数据:" + result.toString());

                    if (result.issucc()) {
                        List<BookHttpBean> bookHttpBeans = result.getData();
                        // A non-empty list is saved locally through BookDao before a default book
                        // is chosen; a null or empty list falls through to creating a book.
                        if (bookHttpBeans != null && bookHttpBeans.size() > 0) {
                            BookDao.saveBooks(bookHttpBeans);
                            selectDefaultBook();
                            return;
                        }
                        // First-time path: the server is asked to create a book named 个人账本 with
                        // type 1.
                        BookkeepingApi.getInstance().createBook("个人账本", 1, new ResponseCallback<CommonValueBean>() {
                            @Override
                            public void onSuccess(Response response, CommonValueBean result) {
                                LoadingDialog.dismiss();
                                DebugLog.log("创建账本:" + result.toString());
                                if (result.issucc()) {
                                    // Here result.getCode() carries the new book id and must be
                                    // numeric for Long.parseLong; the same string becomes the
                                    // session's current book id, with type 1, and the session is
                                    // marked as initialized.
                                    BookDao.insertBook(Long.parseLong(result.getCode()), "个人账本", 1);
                                    AccountSession.getInstance().setBookInitialized(true);
                                    AccountSession.getInstance().setCurrentBookId(result.getCode());
                                    AccountSession.getInstance().setCurrentBookType(1);
                                    selectDefaultBook();

                                } else {
                                    // 0x1002 is the code handled as an expired login; any other
                                    // failure shows the server's message.
                                    if (result.getCode().equals("0x1002")) {
                                        showToast("登录信息失效,请重新登录");
                                    } else {
                                        showToast(result.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onError(Response response, int code, Exception e) {
                                showToast("初始化账本失败");
                                DebugLog.log("创建账本:" + e.toString());
                                LoadingDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Request request, Exception e) {
                                showToast("初始化账本失败");
                                DebugLog.log("创建账本:" + e.toString());
                                LoadingDialog.dismiss();
                            }

                            @Override
                            public void onRequestBefore() {
                                LoadingDialog.show(MainActivity.this);
                            }
                        });
                    } else {
                        // When the list request fails with a code other than 0x1002, nothing is
                        // shown to the user.
                        if (result.getCode().equals("0x1002")) {
                            showToast("登录信息失效,请重新登录");
                        }
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    LoadingDialog.dismiss();
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    LoadingDialog.dismiss();
                }

                @Override
                public void onRequestBefore() {
                    // The loading dialog needs a live window, so it is skipped when the activity
                    // is finishing or destroyed.
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    LoadingDialog.show(MainActivity.this);
                }
            });
        } else {
            selectDefaultBook();
            showToast("当前网络不可用，初始化账本需要网络");
        }
    }

    /**
     * Reads the locally stored books, called with argument 1, and posts status 888 so that
     * onSSMessage returns to the bill tab. Only when the session has no current book, meaning
     * empty or "0", does it take the first stored book's timestamp as the id, along with its type.
     * Example: stored id "0" and books [A, B] selects A; stored id "42" is left as it is.
     */
    private void selectDefaultBook() {
        List<BookBeanEA> bookBeans = BookDao.queryBooks(1);
        String bookId = AccountSession.getInstance().getCurrentBookId();
        // Posted before the session is updated below, so a subscriber that is delivered
        // synchronously and reads the current book id sees the earlier value.
        EventBus.getDefault().post(new SSMessageBean(888));
        if (TextUtils.isEmpty(bookId) || "0".equals(bookId)) {
            if (bookBeans != null && bookBeans.size() > 0) {
                AccountSession.getInstance().setCurrentBookId("" + bookBeans.get(0).getBook_timestamp());
                AccountSession.getInstance().setCurrentBookType(bookBeans.get(0).getBook_type());
            }
        }
    }


    /**
     * Builds, but does not commit, a transaction that hides the current fragment and adds or shows
     * the target, then records the target as current. Example: after initView bill is current;
     * switching to book adds book and hides bill, and switching back shows bill and hides book.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentManager     fm          = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The tag is the fragment's class name. The target is added only when this instance is not
        // attached and no fragment already holds that tag; otherwise it is treated as already in
        // the container.
        if (!targetFragment.isAdded() && fm.findFragmentByTag(targetFragment.getClass().getName()) == null) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.main_frame_content, targetFragment, targetFragment.getClass().getName());
        } else {
            // Relies on currentFragment being set, which initView does before any tab switch can
            // happen.
            transaction.hide(currentFragment).show(targetFragment);
        }
        // Recorded before any commit, so callers must commit the returned transaction or this
        // field and the screen disagree.
        currentFragment = targetFragment;
        return transaction;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Registration comes before syncBooks so the 888 event from selectDefaultBook reaches
        // onSSMessage. When offline, that event arrives before the tab fragments exist;
        // showBillTab then returns early only because currentTabIndex is still 0.
        EventBus.getDefault().register(this);
        // Starts SynchronizeService every time the activity sets up its views.
        startService(new Intent(this, SynchronizeService.class));
        syncBooks();
        billFragment = new BillFragment();
        bookFragment = new BookManagementFragment();
        reportFragment = new ReportStatisticsFragment();
        personalCenterFragment = new PersonalCenterFragment();
        // The bill tab is shown first, which matches currentTabIndex starting at 0.
        currentFragment = billFragment;
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // After a recreation the system has restored the old tabs under the same tags; the new
        // instances above take their place.
        for (Fragment restored : fragmentManager.getFragments()) ft.remove(restored);
        ft.add(R.id.main_frame_content, currentFragment, currentFragment.getClass().getName());
        // commitAllowingStateLoss lets this first add go through even if the activity state was
        // already saved.
        ft.commitAllowingStateLoss();
        // onBooksReady has an empty body here and runs right after the first commit, not after the
        // asynchronous book sync finishes; it runs again on the jumpToNext event.
        onBooksReady();
    }

    public void onBooksReady() {

    }


    /**
     * 通用提示弹框
     *
     * @param title    标题
     * @param content  内容
     * @param okString 按钮文本
     * @param listener 按钮点击事件
     */
    public void ShowTipDialog(String title, String content, String okString, com.gtdev5.geetolsdk.mylibrary.widget.DialogListener listener) {
        int[]      ids        = new int[]{R.id.dialog_bt_dis, R.id.dialog_bt_ok};
        CenterDialog centerDialog = new CenterDialog(this, R.layout.dialog_show_tip, ids, false);
        // Both ids are registered as click targets. OK runs the listener before dismissing the
        // dialog, while cancel dismisses first and then calls OnDialogExit.
        centerDialog.setOnCenterClickListener((dialog, view) -> {
            if (view.getId() == R.id.dialog_bt_ok) {
                listener.OnDialogOK();
                centerDialog.dismiss();
            }
            if (view.getId() == R.id.dialog_bt_dis) {
                centerDialog.dismiss();
                listener.OnDialogExit();
            }
        });
        // Nothing is shown once the activity is finishing; the title, content and OK label are
        // filled in only after show().
        if (!isFinishing()) {
            centerDialog.show();
            centerDialog.setText(R.id.dialog_tv_title, title);
            centerDialog.setText(R.id.dialog_tv_text, content);
            centerDialog.setText(R.id.dialog_bt_ok, okString);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 asks again for the helper's permission list and prepares storage once all
        // of them are held; any other code with data is treated as a QR scan result.
        if (requestCode == 1) {
            PermissionUtil.requestPermissions(MainActivity.this, PermissionUtils_Check.getInstance(MainActivity.this).getPermissions(), permissionRequestCode, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    PermissionUtils_Check.getInstance(MainActivity.this).prepareStorage();
                }
            });
        } else if (data != null) {
            // 解析扫码结果，"&" 之后的部分为共享账本的参数
            com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                String contents = scanResult.getContents();
                // Everything after the first & is the shared book id, so "abc&123" gives "123";
                // with no &, indexOf returns -1, the start becomes 0, and the whole content is
                // used.
                String bookId = contents.substring(contents.indexOf("&") + 1);
                // Offline, the scan is only logged and no join is attempted.
                if (CommonUtils.isNetworkAvailable(this)) {
                    BookkeepingApi.getInstance().joinBook(bookId, new ResponseCallback<CommonValueBean>() {
                        @Override
                        public void onSuccess(Response response, CommonValueBean result) {
                            LoadingDialog.dismiss();
                            DebugLog.log("加入共享账本:" + result.toString());
                            if (result.issucc()) {
                                showToast("成功加入");

                                // A successful join reloads the book list from the server so the
                                // new shared book is stored on the device.
                                syncBooks();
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
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                            LoadingDialog.dismiss();
                        }

                        @Override
                        public void onRequestBefore() {
                            LoadingDialog.show(MainActivity.this);
                        }
                    });
                }
                DebugLog.log(contents);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog a pending request may still be showing.
        LoadingDialog.dismiss();
        // Unregistering in onDestroy matches the registration in initView, so events are not
        // delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses EventBus's default thread mode, so it runs on whatever thread posts the string.
     */
    @Subscribe
    public void onEvent(String message) {

        // updateApp has an empty branch; jumpToNext runs the ready hook and then resyncs books;
        // any other string is ignored.
        if (message.equals("updateApp")) {

        } else if (message.equals("jumpToNext")) {
            onBooksReady();
            syncBooks();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Two back presses within 2000 ms close the activity. Example: the first press at
            // 10,000 ms, with the field at 0, passes this check, shows the toast and stores
            // 10,000. A second press at 11,500 ms differs by 1,500 and calls finish(); one at
            // 12,500 ms would start the cycle again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
                // Every first press also broadcasts ACTION_APPWIDGET_UPDATE.
                sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
            } else {

                finish();
            }
            // Back is consumed either way, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only the code used in onActivityResult is handled here; results for any other code
            // go only to super.
            if (requestCode == permissionRequestCode) {
                PermissionUtil.checkPermissions(MainActivity.this, permissions, new PermissionResultListener(this, permissions));
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from WriteNoteActivity or from the permission
        // screens; its next() callback starts the permission request.
        PrivacyPolicyHelper.show(this, yszcBg, new PrivacyPolicyHelper.PrivacyCallback() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void next() {
                PermissionUtils_Check.getInstance(MainActivity.this).requestPermissions();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSSMessage(SSMessageBean messageBean) {
        // Only status 888 or 999 switches to the bill tab; a null bean or any other status is
        // ignored.
        if (messageBean != null && (messageBean.getStatus() == 999 || messageBean.getStatus() == 888)) {
            showBillTab();
        }
    }
    /**
     * Adds nothing beyond the base onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

}
