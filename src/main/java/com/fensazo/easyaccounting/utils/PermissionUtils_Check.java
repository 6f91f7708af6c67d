/*
 * Runs the app's startup sequence on an Activity: permission request, storage path setup,
 * first-launch registration, update check, then VIP state, startup events and automatic login.
 * Each step starts the next from a request callback, so the order is requestPermissions,
 * prepareStorage, checkFirstRegister, checkUpdate, onCheckPassed and autoLogin. The steps share a
 * static instance tied to one context, and SpUtil's "geetol_first_register" flag decides whether
 * registration runs. When a required request fails and no cached update data exists, a dialog that
 * cannot be cancelled lets the user only close the activity. Several methods cast the context to
 * Activity, so the context must be one.
 */
package com.fensazo.easyaccounting.utils;

import app.sdk.core.http.callback.ResponseCallback;
import vendor.sdk.core.http.client.CommonApi;
import app.accounting.data.net.BookkeepingApi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.AppUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtil;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.gtdev5.geetolsdk.mylibrary.util.StoragePathUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastHelper;
import com.gtdev5.geetolsdk.mylibrary.util.DataCache;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.fensazo.easyaccounting.bean.CommonValueBean;
import com.fensazo.easyaccounting.bean.ConstantsBean;
import com.fensazo.easyaccounting.bean.LoginInformationBean;
import com.fensazo.easyaccounting.bean.SSMessageBean;
import com.fensazo.easyaccounting.widget.LoadingDialog;
import com.ky.jz.fy.R;

import org.greenrobot.eventbus.EventBus;


import okhttp3.Request;
import okhttp3.Response;

public class PermissionUtils_Check {

    /**
     * Set by requestPermissions with the same version rule as getPermissions, then handed to
     * PermissionUtil.
     */
    private String[] permissions;
    private Context context;
    /**
     * Fixed request code passed to PermissionUtil with every permission request.
     */
    private int requestCode = 1;
    /**
     * Read again from SpUtil in checkFirstRegister, so the value stored here is not what decides
     * registration.
     */
    private boolean firstRegister;

    /**
     * Replaced whenever getInstance receives a different context, so an earlier caller's instance
     * stops being the shared one.
     */
    private static PermissionUtils_Check instance;

    /**
     * Calls with the same context get the same instance; another context gets a new one, so the
     * dialogs and finish() reach the activity that asks.
     */
    public static PermissionUtils_Check getInstance(Context context) {
        if (null == instance || instance.context != context)
            instance = new PermissionUtils_Check(context);
        return instance;
    }

    public PermissionUtils_Check(Context context) {
        this.context = context;
    }

    /**
     * 获取存储权限
     */
    public String[] getStoragePermissions() {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    /**
     * 按系统版本获取所需权限
     */
    public String[] getPermissions() {
        // Above API 28 (P) only the storage permissions are requested. Up to 28 the phone-state
        // permission is added.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? getStoragePermissions() : getPhonePermissions();
    }

    /**
     * 获取电话权限
     */
    public String[] getPhonePermissions() {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    /**
     * 获取版本更新
     */
    public void checkUpdate() {
        //如果本地有 更新接口的数据
        UpdateBean cachedUpdate = DataCache.getInstance().getUpdateBean();
        // Offline, the cached update data decides alone whether startup continues or the restart
        // dialog appears.
        if (AppUtils.isNetworkAvailable(context)) {
            // The request is asynchronous, so checkLoginElsewhere below starts without waiting for
            // this result.
            CommonApi.getInstance().getUpdate(new ResponseCallback<UpdateBean>() {

                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onSuccess(Response response, UpdateBean updateBean) {
                    if (updateBean != null) {
                        // Only a successful update answer continues startup; a failed one shows
                        // its message, and startup stops without a dialog.
                        if (updateBean.getIssucc()) {
                            fetchOssParam();
                            onCheckPassed();
                        } else {
                            if (!TextUtils.isEmpty(updateBean.getMsg()))
                                ToastHelper.showToast(updateBean.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    // Server error: startup still continues if update data was cached earlier,
                    // read once before the request began.
                    if (cachedUpdate != null) {
                        fetchOssParam();
                        onCheckPassed();
                    } else {
                        showRestartDialog();
                    }
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    if (cachedUpdate != null) {
                        fetchOssParam();
                        onCheckPassed();
                    } else {
                        showRestartDialog();
                    }
                }
            });
        } else {
            // With no network and cached data, the return skips the elsewhere-login check at the
            // end of this method.
            if (cachedUpdate != null) {
                fetchOssParam();
                onCheckPassed();
                return;
            } else {
                showRestartDialog();
            }
        }
        //检查异地登录
        checkLoginElsewhere();
    }

    public void requestPermissions() {

        // Stores the flag but does not use it; checkFirstRegister reads it again.
        firstRegister = SpUtil.getInstance().getBoolean("geetol_first_register", true);
        // API 28 (P) and below adds READ_PHONE_STATE; newer versions get only the two storage
        // permissions.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.P){
            permissions=getPhonePermissions();
        }else
            permissions=getStoragePermissions();
        // The lambda given to PermissionUtil is the only route from here into prepareStorage and
        // the rest of the chain.
        PermissionUtil.requestPermissions((Activity) context, permissions, requestCode, () -> {
            prepareStorage();
        });
    }


    /**
     * Makes sure an in-memory storage path exists and is saved, then moves on to registration.
     */
    public void prepareStorage() {
        try {
            String recommendPath;
            // Case 1 has neither an in-memory nor a saved path. The recommended path is used, or
            // the fallback path when that is empty, and it is both set and saved.
            if (TextUtils.isEmpty(StoragePathUtils.getPath()) && TextUtils.isEmpty(StoragePathUtils.getSavedPath(context))) {
                recommendPath = StoragePathUtils.getRecommendPath(context);
                if (TextUtils.isEmpty(recommendPath) || recommendPath.equals("")) {
                    //兜底路径
                    recommendPath = StoragePathUtils.getFallbackPath();
                }
                StoragePathUtils.setPath(recommendPath);
                StoragePathUtils.savePath(recommendPath, context);
            } else if (TextUtils.isEmpty(StoragePathUtils.getPath()) && !TextUtils.isEmpty(StoragePathUtils.getSavedPath(context))) {
                StoragePathUtils.setPath(StoragePathUtils.getSavedPath(context));
            } else {
                recommendPath = StoragePathUtils.getPath();
                StoragePathUtils.savePath(recommendPath, context);
            }
        } catch (Exception e) {

        }

        checkFirstRegister();
    }

    /**
     * 检查是否第一次启动应用需要激活
     */
    private void checkFirstRegister() {
        // True by default, so a fresh install registers. After the flag is set to false, this
        // method does nothing and the chain ends here.
        firstRegister = SpUtil.getInstance().getBoolean("geetol_first_register", true);
        if (firstRegister) {
            if (AppUtils.isNetworkAvailable(context)) {
                // Registration must succeed before the update check runs. The flag is cleared only
                // after checkUpdate has been started.
                CommonApi.getInstance().register(new ResponseCallback<ResultBean>() {

                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onSuccess(Response response, ResultBean bean) {
                        if (bean != null) {
                            if (bean.isIssucc()) {
                                checkUpdate();
                                SpUtil.getInstance().putBoolean("geetol_first_register", false);
                            } else {
                                // A failed registration answer only shows its message; neither the
                                // dialog nor the next step follows.
                                if (!TextUtils.isEmpty(bean.getMsg()))
                                    ToastHelper.showToast(bean.getMsg());
                            }

                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        // Network or server failure during registration has no cached fallback, so
                        // the user is sent to the restart dialog.
                        showRestartDialog();
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        showRestartDialog();
                    }
                });
            } else {
                showRestartDialog();
            }
        }
    }

    /**
     * Runs once the update check has passed or cached update data is available; it copies the
     * cached update data into global state, then starts login and navigation.
     */
    protected void onCheckPassed() {
        //获取配置
        CommonApi.getInstance().getAliOssParam(new ResponseCallback<ResultBean>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, ResultBean result) {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });

        // Reads from DataCache rather than the callback argument, so the values come from whatever
        // update data the cache holds.
        UpdateBean updateBean = DataCache.getInstance().getUpdateBean();
        ConstantsBean.mUpdateBean = updateBean;
        // Stores the VIP record, its expiry flag, the VIP time (an empty string when null) and the
        // expiry flag in SpUtils, so other code can read VIP state.
        if (updateBean != null) {//程序更新bean存起来,vip状态
            ConstantsBean.mVip = updateBean.getVip();
            ConstantsBean.vip = updateBean.getVip().isIsout();
            if (null != updateBean.getVip()) {
                SpUtils.getInstance(context).putString("vip_date", updateBean.getVip().getTime() == null ? "" : updateBean.getVip().getTime());
                SpUtils.getInstance(context).putBoolean("vip_is_out", updateBean.getVip().isIsout());
            }
        }

        // Posts an SSMessageBean carrying 555 to EventBus subscribers before login starts.
        com.fensazo.easyaccounting.bean.SSMessageBean updateMessage = new com.fensazo.easyaccounting.bean.SSMessageBean(555);
        EventBus.getDefault().post(updateMessage);
        autoLogin();
        // Posted right after autoLogin returns; the login requests are asynchronous, so
        // subscribers can receive "jumpToNext" before login finishes.
        EventBus.getDefault().post("jumpToNext");
    }

    /**
     * 本地没有OSS参数时获取
     */
    private void fetchOssParam() {
        // Requests OSS parameters only when none are saved, treating an empty string and the text
        // "null" alike as missing.
        String aliOssParam = SpUtil.getInstance().getString("ali_oss_param");
        if (TextUtils.isEmpty(aliOssParam) || aliOssParam.equals("null")) {
            CommonApi.getInstance().getAliOssParam(new ResponseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onSuccess(Response response, ResultBean bean) {
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                }

                @Override
                public void onFailure(Request request, Exception e) {

                }
            });
        }
    }

    /**
     * Picks the login path from the stored login type. Type 0 does nothing, type 1
     * re-authenticates with the saved user id and key, and any other value logs in again with the
     * stored WeChat credentials. Nothing happens without a network.
     */
    private void autoLogin() {
        if (CommonUtils.isNetworkAvailable(context)) {
            if (AccountSession.getInstance().getLoginType() == 0) {
            } else if (AccountSession.getInstance().getLoginType() == 1) {
                CommonApi.getInstance().autoLogin(AccountSession.getInstance().getUserId(), AccountSession.getInstance().getUserKey(),
                        new ResponseCallback<CommonValueBean<LoginInformationBean>>() {
                            @Override
                            public void onRequestBefore() {
                            }

                            @Override
                            public void onSuccess(Response response, CommonValueBean<LoginInformationBean> bean) {
                                DebugLog.log("自动登录:" + bean.toString());
                                // On success, the returned user data replaces the session fields
                                // and the login type stays 1; a failed answer leaves the session
                                // unchanged.
                                if (bean.issucc()) {
                                    LoginInformationBean data = bean.getData();
                                    AccountSession.getInstance().setUserId(data.getUser_id());
                                    AccountSession.getInstance().setUkey(data.getUkey());
                                    AccountSession.getInstance().setHeadImg(data.getHeadimg());
                                    AccountSession.getInstance().setNickname(data.getNickname());
                                    AccountSession.getInstance().setLoginType(1);
                                }
                            }

                            @Override
                            public void onError(Response response, int errorCode, Exception e) {
                                DebugLog.log("自动登录失败");
                            }

                            @Override
                            public void onFailure(Request request, Exception e) {
                                DebugLog.log("自动登录失败");
                            }
                        });
            } else {
                loginWithRetry(0);
            }
        }
    }

    // 登录，未成功时重试
    private void loginWithRetry(int retryCount) {
        // Local constant, so the limit cannot be changed per call.
        final int maxRetries = 3;

        BookkeepingApi.getInstance().wechatLoginUser(AccountSession.getInstance().getOpenId(), AccountSession.getInstance().getAccessToken(), "1", AccountSession.getInstance().getUnionId(), new ResponseCallback<CommonValueBean<LoginInformationBean>>() {
            @Override
            public void onRequestBefore() {
                // The loading dialog is shown only while the activity is alive, which avoids
                // attaching a dialog to a finishing activity.
                if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing())
                    LoadingDialog.show(context);
            }

            @Override
            public void onSuccess(Response response, CommonValueBean<LoginInformationBean> bean) {
                DebugLog.log("登录:" + bean.toString());
                if (bean.issucc()) {
                    LoginInformationBean data = bean.getData();
                    AccountSession.getInstance().setUserId(data.getUser_id());
                    AccountSession.getInstance().setUkey(data.getUkey());
                    AccountSession.getInstance().setHeadImg(data.getHeadimg());
                    AccountSession.getInstance().setName(data.getName());
                    AccountSession.getInstance().setNickname(data.getNickname());
                    // Successful WeChat login marks the session as type 2, so later startups take
                    // this same branch in autoLogin.
                    AccountSession.getInstance().setLoginType(2);
                    LoadingDialog.dismiss();
                } else {
                    // Example: the first failed answer has retryCount 0, which is ≤ 3, so
                    // loginWithRetry(1) is called. The return keeps the dialog open for the next
                    // attempt.
                    if (retryCount <= maxRetries) {
                        // 递归调用以重试登录
                        loginWithRetry(retryCount + 1);
                        return;
                    }
                    // Reached when retryCount is 4, after the fifth failed answer.
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // 处理网络错误，不再重试
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // 处理请求失败，不再重试
                if ((!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()))
                    LoadingDialog.dismiss();
            }


        });
    }

    /**
     * 检查异地登录
     */
    private void checkLoginElsewhere() {
        // Runs only with a network and a non-empty login key; with no key there is nothing to
        // check.
        if (AppUtils.isNetworkAvailable(context)) {
            String loginKey = AppUtils.getLoginKey();
            if (!TextUtils.isEmpty(loginKey)) {
                CommonApi.getInstance().checkLogin(new ResponseCallback<ResultBean>() {

                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onSuccess(Response response, ResultBean bean) {
                        if (bean != null) {
                            String logStr = "";
                            // The outcome is only shown as a toast and written to the log; no
                            // session state is changed here.
                            if (bean.isIssucc()) {
                                logStr = "已经登录过";
                            } else {
                                if (!TextUtils.isEmpty(bean.getMsg())) {
                                    ToastHelper.showToast(bean.getMsg());
                                }
                                logStr = "已在别机登录，本机下线";
                            }
                            Log.e("校验登录:", logStr);
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {

                    }
                });
            }
        }
    }

    /**
     * 显示重启应用对话框
     */
    public void showRestartDialog() {
        // The OK button is the only view given a click listener.
        final int[] viewIds = new int[]{R.id.dialog_bt_ok};
        final CenterDialog dialog = new CenterDialog(context, R.layout.gt_dialog_restart_app, viewIds, false);
        dialog.setOnCenterClickListener((dialog1, v) -> {
            switch (v.getId()) {
                case R.id.dialog_bt_ok:
                    // Dismisses the dialog first, then finishes the activity held as context. This
                    // is the only way out, because the dialog cannot be cancelled.
                    dialog.dismiss();
                    ((Activity) context).finish();
                    break;
            }
        });
        // Not shown when the activity is already finishing, since the dialog needs a live window.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);//false:点空白处不关闭对话框,true：点空白处关闭对话框
            dialog.setCancelable(false);//false:按返回键，对话框不关闭，true:反之
        }

    }


}
