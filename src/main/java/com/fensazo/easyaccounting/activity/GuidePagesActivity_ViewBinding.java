/*
 * Binds GuidePagesActivity's three annotated view fields by looking up their IDs in the source
 * view, and clears them again on unbind. A lookup throws if a required view is missing or has the
 * wrong type.
 */
package com.fensazo.easyaccounting.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ky.jz.fy.R;

public class GuidePagesActivity_ViewBinding implements Unbinder
{
    private GuidePagesActivity activity;

    public GuidePagesActivity_ViewBinding(GuidePagesActivity activity, View source)
    {
        this.activity = activity;
        activity.splashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'splashContainer'", FrameLayout.class);
        activity.llBottom =  Utils.findRequiredViewAsType(source,R.id.ll_bottom,"field 'llBottom'",LinearLayout.class);
        activity.splashImg = Utils.findRequiredViewAsType(source, R.id.splash_img, "field 'splashImg'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        GuidePagesActivity target = this.activity;
        // A second unbind finds the target already null and throws instead of silently clearing
        // nothing.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            this.activity = null;
            target.splashContainer = null;
            target.llBottom = null;
            target.splashImg = null;
        }
    }
}
