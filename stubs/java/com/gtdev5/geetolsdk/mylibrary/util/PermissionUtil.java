// Replacement for the SDK's PermissionUtil: runtime permission requests and their results.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Asks for runtime permissions and sorts a request's outcome into held, refused, or refused for good. */
public class PermissionUtil {

    /** Told what became of a set of permissions. */
    public interface PermissionCallback {
        /** Every permission is held. */
        void onHasPermission();

        /** Some were refused; the user may still be asked again. */
        default void onUserHasAlreadyTurnedDown(String... permissions) {
        }

        /** Some were refused and the system will not ask again; only the settings page can grant them. */
        default void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions) {
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Calls whenHeld at once when every permission is held; otherwise asks for the missing ones,
     * and the answer arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback whenHeld) {
        String[] missing = missing(activity, permissions);
        if (missing.length == 0) {
            whenHeld.onHasPermission();
        } else {
            ActivityCompat.requestPermissions(activity, missing, requestCode);
        }
    }

    /** Sorts the permissions of a finished request and tells the callback. */
    public static void checkPermissions(Context context, String[] permissions, PermissionCallback callback) {
        String[] refused = missing(context, permissions);
        if (refused.length == 0) {
            callback.onHasPermission();
            return;
        }
        boolean mayAskAgain = false;
        if (context instanceof Activity) {
            for (String permission : refused) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    mayAskAgain = true;
                }
            }
        }
        if (mayAskAgain) {
            callback.onUserHasAlreadyTurnedDown(refused);
        } else {
            callback.onUserHasAlreadyTurnedDownAndDontAsk(refused);
        }
    }

    /** Asks for the permissions again after the user was told why they are needed. */
    public static void requestPermissionsAgain(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private static String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
