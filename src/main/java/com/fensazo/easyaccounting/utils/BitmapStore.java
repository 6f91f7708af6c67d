package com.fensazo.easyaccounting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps kept by key as PNG files in the app's files directory, so they outlive a restart.
 */
public class BitmapStore {
    private static final String DIR = "bitmaps";

    private static File fileFor(Context context, String key) {
        // The key becomes the file name and must be valid in one. For example, key "avatar" maps
        // to bitmaps/avatar.png under the files directory.
        return new File(new File(context.getFilesDir(), DIR), key + ".png");
    }

    /**
     * The stored bitmap, or {@code defaultValue} when there is none or it cannot be read.
     */
    public static Bitmap get(Context context, String key, Bitmap defaultValue) {
        File file = fileFor(context, key);
        if (!file.isFile()) {
            return defaultValue;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        return bitmap != null ? bitmap : defaultValue;
    }

    /**
     * Stores the bitmap under the key; a null bitmap removes what was stored.
     */
    public static void put(Context context, String key, Bitmap bitmap) {
        File file = fileFor(context, key);
        if (bitmap == null) {
            file.delete();
            return;
        }
        File dir = file.getParentFile();
        // Creates the directory on first use. If that fails, nothing is written.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            DebugLog.log("保存图片失败:" + dir);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            DebugLog.log("保存图片失败:" + e);
            // A half-written file is removed so a later get does not read a partial image.
            file.delete();
        }
    }
}
