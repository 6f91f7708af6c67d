/*
 * Supplies the pages of a ViewPager by building one ImageView per page in instantiateItem and
 * removing it in destroyItem. The view itself is the page key that isViewFromObject compares. Each
 * time a page is instantiated, its file is decoded again in two passes (first the bounds, then the
 * sampled pixels); nothing is cached between instantiations. A tap on any page reports through the
 * optional close listener.
 */
package com.bookkeeping.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gtdev5.geetolsdk.mylibrary.beans.ImageBean;

import java.io.File;
import java.util.List;

/**
 * The pages of the image viewer: one full-screen image per page, read from the local file the
 * ImageBean names (a placeholder when it is not a readable file); tapping an image closes the viewer.
 */
public class ImagePagerAdapter extends PagerAdapter {
    /** Images are scaled down until neither side exceeds this many pixels. */
    private static final int MAX_SIDE = 2048;

    private final Context context;
    private final List<ImageBean> images;
    /**
     * Optional; while it is null, tapping a page does nothing.
     */
    private OnCloseListener onCloseListener;

    public interface OnCloseListener {
        void onClose();
    }

    public ImagePagerAdapter(Context context, List<ImageBean> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * Same value as getCount.
     */
    public int getImageCount() {
        return images.size();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view for every instantiation; views are never reused across pages.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        Bitmap bitmap = decode(images.get(position).getUrl());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Used for an empty path, a missing or unreadable file, or a file the decoder rejects.
            imageView.setImageResource(android.R.drawable.ic_menu_gallery);
        }
        // The listener is read at tap time, so a listener set after the pages exist still takes
        // effect.
        imageView.setOnClickListener(v -> {
            if (onCloseListener != null) {
                onCloseListener.onClose();
            }
        });
        // ViewPager expects instantiateItem to add the view to the container; the returned view is
        // then the key handed back to destroyItem and isViewFromObject.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The image of a readable local file, scaled down to at most MAX_SIDE; null otherwise.
     */
    private static Bitmap decode(String path) {
        // Both null and "" give the placeholder.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // Rejects directories, missing files and files without read permission before any
        // decoding.
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The factor doubles until both sides fit. For example, 5000 x 3000 goes 1 → 2 (2500 still
        // exceeds 2048) → 4 (1250 x 750), so the image loads at a quarter of each side.
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // The second pass decodes the pixels at the chosen factor; a null result falls back to the
        // placeholder.
        return BitmapFactory.decodeFile(path, options);
    }
}
