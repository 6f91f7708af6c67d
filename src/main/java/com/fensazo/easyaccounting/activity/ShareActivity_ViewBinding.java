/*
 * Builds the ButterKnife-style binding for ShareActivity. The constructor looks up each view by id
 * in the source view, casts it to its declared type and stores it in the matching activity field.
 * For the clickable views it also keeps the view in a private field and installs a debouncing
 * listener that forwards to the activity. unbind() nulls the target first, then clears every
 * activity field and detaches each stored listener, so nothing keeps hold of the activity or its
 * views afterwards.
 */
package com.fensazo.easyaccounting.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.jz.fy.R;

/**
 * Binds ShareActivity's ten views and routes its five click targets to onViewClicked; unbind()
 * may run only once.
 */
public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null here is how a second unbind() is
   * detected.
   */
  private ShareActivity target;

  /**
   * This and the next four fields keep the clickable views, so unbind() can still remove their
   * listeners after the activity's own fields have been nulled.
   */
  private View ivReturnView;

  private View getRightNowView;

  private View successfulInvitationView;

  private View invitationFailedView;

  private View ruleActivityView;

  /**
   * Runs every lookup at construction, so each id must exist in the source hierarchy, or the
   * required-view lookup throws before the activity can use any field.
   */
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the error that findRequiredView raises when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.share_iv_return, "field 'shareIvReturn' and method 'onViewClicked'");
    // The same view object ends up in both the activity field and ivReturnView.
    target.shareIvReturn = Utils.castView(view, R.id.share_iv_return, "field 'shareIvReturn'", ImageView.class);
    ivReturnView = view;
    // All five listeners call the same onViewClicked with the clicked view, so the activity has to
    // tell them apart by view id; the debouncing base class drops clicks that repeat too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept here.
    target.shareName = Utils.findRequiredViewAsType(source, R.id.share_name, "field 'shareName'", TextView.class);
    target.shareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'shareTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.share_get_right_now, "field 'shareGetRightNow' and method 'onViewClicked'");
    target.shareGetRightNow = Utils.castView(view, R.id.share_get_right_now, "field 'shareGetRightNow'", ImageView.class);
    getRightNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_successful_invitation, "field 'shareSuccessfulInvitation' and method 'onViewClicked'");
    target.shareSuccessfulInvitation = Utils.castView(view, R.id.share_successful_invitation, "field 'shareSuccessfulInvitation'", TextView.class);
    successfulInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_invitation_failed, "field 'shareInvitationFailed' and method 'onViewClicked'");
    target.shareInvitationFailed = Utils.castView(view, R.id.share_invitation_failed, "field 'shareInvitationFailed'", TextView.class);
    invitationFailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shareRsRecycleview = Utils.findRequiredViewAsType(source, R.id.share_rs_recycleview, "field 'shareRsRecycleview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.share_rule_activity, "field 'shareRuleActivity' and method 'onViewClicked'");
    target.shareRuleActivity = Utils.castView(view, R.id.share_rule_activity, "field 'shareRuleActivity'", TextView.class);
    ruleActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shareBsl = Utils.findRequiredViewAsType(source, R.id.share_bsl, "field 'shareBsl'", ScrollView.class);
    target.sTopC = Utils.findRequiredViewAsType(source, R.id.s_top_c, "field 'sTopC'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local, because the field is cleared before the activity's fields
    // are.
    ShareActivity target = this.target;
    // unbind() may run only once; a second call finds null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields lets the views be collected even if the activity object lives
    // on.
    target.shareIvReturn = null;
    target.shareName = null;
    target.shareTitle = null;
    target.shareGetRightNow = null;
    target.shareSuccessfulInvitation = null;
    target.shareInvitationFailed = null;
    target.shareRsRecycleview = null;
    target.shareRuleActivity = null;
    target.shareBsl = null;
    target.sTopC = null;

    // Each anonymous listener captures the target, so removing it is what stops the views from
    // referencing the activity.
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
    getRightNowView.setOnClickListener(null);
    getRightNowView = null;
    successfulInvitationView.setOnClickListener(null);
    successfulInvitationView = null;
    invitationFailedView.setOnClickListener(null);
    invitationFailedView = null;
    ruleActivityView.setOnClickListener(null);
    ruleActivityView = null;
  }
}
