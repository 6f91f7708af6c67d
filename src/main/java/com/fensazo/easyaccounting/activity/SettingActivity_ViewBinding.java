/*
 * Binds the views of a SettingActivity layout to the activity's fields, wires six of them to the
 * activity's onViewClicked, and undoes all of this in unbind. The constructor looks up each id
 * under the source view and throws with the quoted description if a required view is missing or
 * has the wrong type. The clickable views are also kept in this object's own fields so that unbind
 * can detach their listeners later. unbind may be called once per instance, and a second call
 * throws.
 */
package com.fensazo.easyaccounting.activity;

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

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private SettingActivity target;

  /**
   * Clickable views are held here as well as in the activity, because unbind clears the activity
   * fields and still needs these to remove the listeners.
   */
  private View ivReturnView;

  private View headPortraitView;

  private View changePasswordView;

  private View signOutView;

  private View weChatNicknameView;

  private View phoneNumberView;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once, cast into its typed field, remembered locally, and
    // then given a listener. DebouncingOnClickListener filters out rapid repeat clicks before
    // calling doClick.
    view = Utils.findRequiredView(source, R.id.s_iv_return, "field 'sIvReturn' and method 'onViewClicked'");
    target.sIvReturn = Utils.castView(view, R.id.s_iv_return, "field 'sIvReturn'", ImageView.class);
    ivReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners forward to the same onViewClicked, which has to tell the sources apart
        // by the id of the view it is passed.
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and type-checked in a single call and are not kept
    // in this object.
    target.sTitle = Utils.findRequiredViewAsType(source, R.id.s_title, "field 'sTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.s_head_portrait, "field 'sHeadPortrait' and method 'onViewClicked'");
    target.sHeadPortrait = Utils.castView(view, R.id.s_head_portrait, "field 'sHeadPortrait'", CircleImageView.class);
    headPortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_change_password, "field 'sChangePassword' and method 'onViewClicked'");
    target.sChangePassword = Utils.castView(view, R.id.s_change_password, "field 'sChangePassword'", RelativeLayout.class);
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sLl = Utils.findRequiredViewAsType(source, R.id.s_ll, "field 'sLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.s_sign_out, "field 'sSignOut' and method 'onViewClicked'");
    target.sSignOut = Utils.castView(view, R.id.s_sign_out, "field 'sSignOut'", Button.class);
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sName = Utils.findRequiredViewAsType(source, R.id.s_name, "field 'sName'", TextView.class);
    target.sWeChatNickname = Utils.findRequiredViewAsType(source, R.id.s_weChat_nickname, "field 'sWeChatNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.s_rl_weChat_nickname, "field 'sRlWeChatNickname' and method 'onViewClicked'");
    target.sRlWeChatNickname = Utils.castView(view, R.id.s_rl_weChat_nickname, "field 'sRlWeChatNickname'", RelativeLayout.class);
    weChatNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sPhoneNumber = Utils.findRequiredViewAsType(source, R.id.s_phone_number, "field 'sPhoneNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.s_rl_phone_number, "field 'sRlPhoneNumber' and method 'onViewClicked'");
    target.sRlPhoneNumber = Utils.castView(view, R.id.s_rl_phone_number, "field 'sRlPhoneNumber'", RelativeLayout.class);
    phoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is cleared first, so a second call finds
    // null and throws instead of running the teardown again.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sIvReturn = null;
    target.sTitle = null;
    target.sHeadPortrait = null;
    target.sChangePassword = null;
    target.sLl = null;
    target.sSignOut = null;
    target.sName = null;
    target.sWeChatNickname = null;
    target.sRlWeChatNickname = null;
    target.sPhoneNumber = null;
    target.sRlPhoneNumber = null;

    // Each listener is removed before its reference is dropped, so the anonymous listeners, which
    // hold the activity, are no longer reachable from the view tree.
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
    headPortraitView.setOnClickListener(null);
    headPortraitView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    signOutView.setOnClickListener(null);
    signOutView = null;
    weChatNicknameView.setOnClickListener(null);
    weChatNicknameView = null;
    phoneNumberView.setOnClickListener(null);
    phoneNumberView = null;
  }
}
