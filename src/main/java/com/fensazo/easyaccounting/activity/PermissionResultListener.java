package com.fensazo.easyaccounting.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtil;
import com.gtdev5.geetolsdk.mylibrary.widget.DialogListener;
import com.fensazo.easyaccounting.utils.PermissionUtils_Check;

/**
 * MainActivity's answer to the outcome of its permission request: held → the storage is
 * prepared; refused → the user is asked again or leaves; refused for good → the app's settings
 * page, on whose return MainActivity asks again.
 */
public class PermissionResultListener implements PermissionUtil.PermissionCallback {
    /** The request code on which MainActivity.onActivityResult asks for the permissions again. */
    private static final int SETTINGS_REQUEST_CODE = 1;

    private final MainActivity activity;
    /**
     * The same set is requested again after a plain refusal.
     */
    private final String[] permissions;

    public PermissionResultListener(MainActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onHasPermission() {
        // Reached when every requested permission is held.
        PermissionUtils_Check.getInstance(activity).prepareStorage();
    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... refused) {
        activity.ShowTipDialog("温馨提示", "授予权限才能正常使用本软件哦，点击确定继续授权，若不同意将退出应用", "确定", new DialogListener() {
            @Override
            public void OnDialogOK() {
                // Uses MainActivity's own request code, so the answer returns the way the first
                // request did.
                PermissionUtil.requestPermissionsAgain(activity, permissions, activity.permissionRequestCode);
            }

            @Override
            public void OnDialogExit() {
                // Declining closes MainActivity.
                activity.finish();
            }
        });
    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(String... refused) {
        activity.ShowTipDialog("温馨提示", "授予权限才能正常使用本软件哦，请到设置中允许权限", "确定", new DialogListener() {
            @Override
            public void OnDialogOK() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" URI names this app, so settings opens this app's details page.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                // Opened for result, so MainActivity sees this request code when the user comes
                // back.
                activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
            }

            @Override
            public void OnDialogExit() {
                activity.finish();
            }
        });
    }
}
