// Stands in for AndPermission's entry point (runtime permission requests), which is not served here.
package com.yanzhenjie.permission;

import android.content.Context;

/**
 * Starts a runtime permission request:
 * {@code AndPermission.with(context).runtime().permission(permissions...)...start()}.
 */
public final class AndPermission {
    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    /** A request for runtime permissions. */
    public PermissionRequest runtime() {
        return new PermissionRequest(context);
    }
}
