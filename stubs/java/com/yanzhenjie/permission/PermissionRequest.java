// Stands in for AndPermission's runtime permission request, which is not served here.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The permissions asked for and what to do about them. {@link #start()} runs the granted action
 * at once when every permission is held. Otherwise the rationale (if any) is shown with a
 * {@link RequestExecutor}; executing it asks the system for the missing permissions and then
 * reports what is held at that moment (granted when all are, denied otherwise). The system's
 * answer arrives at the activity, so a permission the user grants in that prompt counts from
 * the next start(). Cancelling reports denied.
 */
public class PermissionRequest {
    private static final int REQUEST_CODE = 0x2A1;

    private final Context context;
    private List<String> permissions = Collections.emptyList();
    private Rationale rationale;
    private Action granted;
    private Action denied;

    PermissionRequest(Context context) {
        this.context = context;
    }

    /** The permissions to ask for. */
    public PermissionRequest permission(String... permissions) {
        this.permissions = Arrays.asList(permissions);
        return this;
    }

    /** Shown before asking the system, when some permission is missing. */
    public PermissionRequest rationale(Rationale rationale) {
        this.rationale = rationale;
        return this;
    }

    /** Run with all permissions when they are held. */
    public PermissionRequest onGranted(Action granted) {
        this.granted = granted;
        return this;
    }

    /** Run with the missing permissions when some are not held. */
    public PermissionRequest onDenied(Action denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            report(missing);
            return;
        }
        RequestExecutor executor = new RequestExecutor() {
            @Override
            public void execute() {
                // Only an Activity context gets the system prompt; any other skips it and reports
                // at once, unlike AndPermission, which prompts through an activity of its own.
                if (context instanceof Activity) {
                    ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
                }
                report(missing());
            }

            @Override
            public void cancel() {
                report(missing);
            }
        };
        if (rationale != null) {
            rationale.showRationale(context, missing, executor);
        } else {
            executor.execute();
        }
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void report(List<String> missing) {
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(permissions);
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }
}
