/*
 * Binds ImagesVIewActivity's five annotated views by ID and routes taps on the return button to
 * onViewClicked. Clicks go through a debouncing listener, so rapid repeated taps produce one call.
 * The return view is kept so unbind can detach its listener along with clearing the fields.
 */
package com.fensazo.easyaccounting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.easyaccounting.widget.MutipleTouchViewPager;
import com.ky.jz.fy.R;

public class ImagesVIewActivity_ViewBinding implements Unbinder {
    private ImagesVIewActivity target;

    /**
     * Held so unbind can remove the click listener it installed.
     */
    private View returnView;

    public ImagesVIewActivity_ViewBinding(final ImagesVIewActivity target, View source) {
        this.target = target;

        View view;
        target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'vpImages'", MutipleTouchViewPager.class);
        target.tvImagePage = Utils.findRequiredViewAsType(source, R.id.tv_image_page, "field 'tvImagePage'", TextView.class);
        target.sivName = Utils.findRequiredViewAsType(source, R.id.siv_name, "field 'sivName'", TextView.class);
        // The return button is looked up once and used both for the field and the click handler;
        // the description names both in case the lookup fails.
        view = Utils.findRequiredView(source, R.id.siv_return, "field 'sivReturn' and method 'onViewClicked'");
        target.sivReturn = Utils.castView(view, R.id.siv_return, "field 'sivReturn'", ImageView.class);
        returnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.sivTitle = Utils.findRequiredViewAsType(source, R.id.siv_title, "field 'sivTitle'", RelativeLayout
                .class);
    }

    @Override
    public void unbind() {
        ImagesVIewActivity target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vpImages = null;
        target.tvImagePage = null;
        target.sivName = null;
        target.sivReturn = null;
        target.sivTitle = null;

        // Detaching the listener stops it from calling onViewClicked on an activity whose bindings
        // are cleared.
        returnView.setOnClickListener(null);
        returnView = null;
    }
}
