/*
 * The constructor finds each of the activity's views by id in source and assigns it to the
 * matching target field. Four of the views (the return button, "get right now", and the two
 * payment buttons) also get a debounced listener that passes the clicked view to the single
 * onViewClicked(View). Those four views are remembered in fields so unbind can detach them. unbind
 * nulls every field it filled and then removes the listeners; because target is cleared first, a
 * second call throws.
 */
package com.fensazo.easyaccounting.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.easyaccounting.widget.CircleImageView;
import com.ky.jz.fy.R;

/**
 * Binds MemberCentreActivity's twelve views and routes its four buttons to onViewClicked;
 * unbind() may run only once.
 */
public class MemberCentreActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is the "already cleared" check.
   */
  private MemberCentreActivity target;

  /**
   * Each of these four fields holds a clicked view, kept only so unbind can remove its listener.
   */
  private View ivReturnView;

  private View getRightNowView;

  private View immediatelyWxView;

  private View immediatelyZfbView;

  public MemberCentreActivity_ViewBinding(final MemberCentreActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first so the same instance fills the field and gets the listener.
    view = Utils.findRequiredView(source, R.id.mc_iv_return, "field 'mcIvReturn' and method 'onViewClicked'");
    target.mcIvReturn = Utils.castView(view, R.id.mc_iv_return, "field 'mcIvReturn'", ImageView.class);
    ivReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners pass the view itself, so onViewClicked tells the buttons apart by v's
        // id.
        target.onViewClicked(v);
      }
    });
    // Throws if the view is missing or not of the named type; the quoted text names the field in
    // that error.
    target.pcHeadPortrait = Utils.findRequiredViewAsType(source, R.id.pc_head_portrait, "field 'pcHeadPortrait'", CircleImageView.class);
    target.pcLoginStatusTv = Utils.findRequiredViewAsType(source, R.id.pc_login_status_tv, "field 'pcLoginStatusTv'", TextView.class);
    target.pcLoginStatusTv2 = Utils.findRequiredViewAsType(source, R.id.pc_login_status_tv2, "field 'pcLoginStatusTv2'", TextView.class);
    target.pcLoginStatus = Utils.findRequiredViewAsType(source, R.id.pc_login_status, "field 'pcLoginStatus'", LinearLayout.class);
    target.jmRecyclerView = Utils.findRequiredViewAsType(source, R.id.jm_recycler_view, "field 'jmRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mc_get_right_now, "field 'mcGetRightNow' and method 'onViewClicked'");
    target.mcGetRightNow = Utils.castView(view, R.id.mc_get_right_now, "field 'mcGetRightNow'", Button.class);
    getRightNowView = view;
    // The debouncing lets a quick double tap reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mc_immediately_wx, "field 'mcImmediatelyWx' and method 'onViewClicked'");
    target.mcImmediatelyWx = Utils.castView(view, R.id.mc_immediately_wx, "field 'mcImmediatelyWx'", Button.class);
    immediatelyWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title bar and the name only fill fields and have no listener.
    target.mcRlTitle = Utils.findRequiredViewAsType(source, R.id.mc_rl_title, "field 'mcRlTitle'", RelativeLayout.class);
    target.mcRlName = Utils.findRequiredViewAsType(source, R.id.mc_rl_name, "field 'mcRlName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mc_immediately_zfb, "field 'mcImmediatelyZfb' and method 'onViewClicked'");
    target.mcImmediatelyZfb = Utils.castView(view, R.id.mc_immediately_zfb, "field 'mcImmediatelyZfb'", Button.class);
    immediatelyZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last of the twelve fields filled here.
    target.mcLl02 = Utils.findRequiredViewAsType(source, R.id.mc_ll02, "field 'mcLl02'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MemberCentreActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call fails at the check above.
    this.target = null;

    target.mcIvReturn = null;
    target.pcHeadPortrait = null;
    target.pcLoginStatusTv = null;
    target.pcLoginStatusTv2 = null;
    target.pcLoginStatus = null;
    target.jmRecyclerView = null;
    target.mcGetRightNow = null;
    target.mcImmediatelyWx = null;
    target.mcRlTitle = null;
    target.mcRlName = null;
    target.mcImmediatelyZfb = null;
    target.mcLl02 = null;

    // Removing each listener ends the link from the view back to the activity; the views
    // themselves stay in the layout.
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
    getRightNowView.setOnClickListener(null);
    getRightNowView = null;
    immediatelyWxView.setOnClickListener(null);
    immediatelyWxView = null;
    immediatelyZfbView.setOnClickListener(null);
    immediatelyZfbView = null;
  }
}
