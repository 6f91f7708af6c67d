// Stands in for AndPermission's Rationale, which is not served here.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

/**
 * Explains to the user why the missing permissions are needed, then executes or cancels.
 */
public interface Rationale {
    void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}
