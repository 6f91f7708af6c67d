// Stands in for AndPermission's Action, which is not served here.
package com.yanzhenjie.permission;

import java.util.List;

/**
 * What runs when the permissions are granted or denied.
 */
public interface Action {
    void onAction(List<String> permissions);
}
