package com.fensazo.easyaccounting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a bitmap into an ImageView, or the placeholder when there is no bitmap.
 */
public class ImageLoader {

    /**
     * A null bitmap always shows the placeholder resource. The ImageView must not be null.
     */
    public static void load(Context context, Bitmap bitmap, int placeholderRes, ImageView imageView) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(placeholderRes);
        }
    }
}
