// Replacement for the SDK's StoragePathUtils: where the app keeps its files.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;

import java.io.File;

/** The app's storage folder: held in memory for the process and saved in the SDK's preferences. */
public class StoragePathUtils {
    private static final String KEY_PATH = "storage_path";
    private static String path;

    /** The folder in use, or null before one is set. */
    public static String getPath() {
        return path;
    }

    public static void setPath(String newPath) {
        path = newPath;
    }

    /** The folder saved earlier, or "". */
    public static String getSavedPath(Context context) {
        return SpUtil.getInstance().getString(KEY_PATH);
    }

    public static void savePath(String newPath, Context context) {
        SpUtil.getInstance().putString(KEY_PATH, newPath);
    }

    /** The app's folder on external storage, or "" when there is none. */
    public static String getRecommendPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /** The app's internal files folder, for when external storage is missing. */
    public static String getFallbackPath() {
        return SpUtil.context().getFilesDir().getAbsolutePath();
    }
}
