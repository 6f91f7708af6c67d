// Stands in for AndPermission's RequestExecutor, which is not served here.
package com.yanzhenjie.permission;

/**
 * Handed to a {@link Rationale}: go on and ask the system, or give up.
 */
public interface RequestExecutor {
    /** Asks the system for the missing permissions, then reports granted or denied. */
    void execute();

    /** Gives up; the denied action runs. */
    void cancel();
}
