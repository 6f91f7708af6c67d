// Stands in for ImmersionBar (status bar styling), which is not served here.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Styles an activity's status bar: {@code ImmersionBar.with(activity)...init()} applies the
 * chosen colour, font shade and window fitting to the activity's window.
 */
public class ImmersionBar {
    private final Activity activity;
    private Integer statusBarColor;
    private Integer transformColor;
    private Boolean fitsSystemWindows;
    private boolean drawBehindStatusBar;
    private Boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** The colour ("#rrggbb") the status bar turns to when no own colour is set. */
    public ImmersionBar statusBarColorTransform(String color) {
        transformColor = Color.parseColor(color);
        return this;
    }

    /** The status bar colour ("#rrggbb"). */
    public ImmersionBar statusBarColor(String color) {
        statusBarColor = Color.parseColor(color);
        return this;
    }

    /** Whether the content view keeps clear of the system bars. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** A transparent status bar with the content drawn behind it. */
    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        drawBehindStatusBar = true;
        return this;
    }

    /** Dark status bar icons and text (for a light bar), or light ones. */
    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Integer color = statusBarColor != null ? statusBarColor : transformColor;
        if (color != null) {
            window.setStatusBarColor(color);
        }

        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (drawBehindStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (darkFont != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);

        if (fitsSystemWindows != null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            View root = content == null ? null : content.getChildAt(0);
            if (root != null) {
                root.setFitsSystemWindows(fitsSystemWindows);
                root.requestApplyInsets();
            }
        }
    }
}
