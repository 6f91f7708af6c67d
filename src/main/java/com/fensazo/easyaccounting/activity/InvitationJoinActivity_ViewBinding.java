/*
 * The constructor looks up each view by id in source, casts it and stores it in a field of the
 * target activity, and attaches a debounced click listener to the return button. unbind reverses
 * this: it drops the target, nulls every field it filled and detaches the listener. The target
 * reference doubles as the "still bound" flag, which is why a second unbind throws.
 */
package com.fensazo.easyaccounting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.jz.fy.R;

/**
 * Binds InvitationJoinActivity's six views and routes the return button to onViewClicked;
 * unbind() may run only once.
 */
public class InvitationJoinActivity_ViewBinding implements Unbinder {
  private InvitationJoinActivity target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View ivReturnView;

  public InvitationJoinActivity_ViewBinding(final InvitationJoinActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.ijImg = Utils.findRequiredViewAsType(source, R.id.ij_img, "field 'ijImg'", ImageView.class);
    // Looked up once as a plain View so that the same instance both fills the field and carries
    // the listener.
    view = Utils.findRequiredView(source, R.id.ij_iv_return, "field 'ijIvReturn' and method 'onViewClicked'");
    target.ijIvReturn = Utils.castView(view, R.id.ij_iv_return, "field 'ijIvReturn'", ImageView.class);
    ivReturnView = view;
    // The debouncing listener lets a fast double tap call onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.ijRlName = Utils.findRequiredViewAsType(source, R.id.ij_rl_name, "field 'ijRlName'", TextView.class);
    target.ijRlTitle = Utils.findRequiredViewAsType(source, R.id.ij_rl_title, "field 'ijRlTitle'", RelativeLayout.class);
    target.addBookPrompt = Utils.findRequiredViewAsType(source, R.id.add_book_prompt, "field 'addBookPrompt'", TextView.class);
    target.ijLl = Utils.findRequiredViewAsType(source, R.id.ij_ll, "field 'ijLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvitationJoinActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails at the check above.
    this.target = null;

    target.ijImg = null;
    target.ijIvReturn = null;
    target.ijRlName = null;
    target.ijRlTitle = null;
    target.addBookPrompt = null;
    target.ijLl = null;

    // Removing the listener stops the view from holding on to the activity through the anonymous
    // class.
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
  }
}
