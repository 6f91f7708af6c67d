/*
 * Binds the eight annotated views of SettingNewActivitu and routes clicks on three of them to its
 * onViewClicked. The constructor throws with the quoted description if a required id is missing or
 * has the wrong type. unbind clears the activity fields, detaches the three listeners and can run
 * only once.
 */
package com.fensazo.easyaccounting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.jz.fy.R;

public class SettingNewActivitu_ViewBinding implements Unbinder {
  /**
   * Bound activity. It is nulled by unbind, and a second unbind detects this and throws.
   */
  private SettingNewActivitu target;

  /**
   * Kept so that unbind can remove this view's listener after the matching activity field has been
   * cleared.
   */
  private View ivReturnView;

  private View soundSwitchView;

  private View desktopWidgetView;

  public SettingNewActivitu_ViewBinding(final SettingNewActivitu target, View source) {
    this.target = target;

    View view;
    target.snName = Utils.findRequiredViewAsType(source, R.id.sn_name, "field 'snName'", TextView.class);
    // Clickable views are found and then cast separately, so the same View instance is both stored
    // in the activity field and kept here for teardown.
    view = Utils.findRequiredView(source, R.id.sn_iv_return, "field 'snIvReturn' and method 'onViewClicked'");
    target.snIvReturn = Utils.castView(view, R.id.sn_iv_return, "field 'snIvReturn'", ImageView.class);
    ivReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.snTitle = Utils.findRequiredViewAsType(source, R.id.sn_title, "field 'snTitle'", RelativeLayout.class);
    target.personslCenterIvSoundSwitch = Utils.findRequiredViewAsType(source, R.id.personsl_center_iv_sound_switch, "field 'personslCenterIvSoundSwitch'", ImageView.class);
    target.snSwSoundSwitch = Utils.findRequiredViewAsType(source, R.id.sn_sw_sound_switch, "field 'snSwSoundSwitch'", Switch.class);
    // The sound row is wired like the other clickable views; the activity's onViewClicked decides
    // what a click on it does.
    view = Utils.findRequiredView(source, R.id.personsl_center_sound_switch, "field 'personslCenterSoundSwitch' and method 'onViewClicked'");
    target.personslCenterSoundSwitch = Utils.castView(view, R.id.personsl_center_sound_switch, "field 'personslCenterSoundSwitch'", LinearLayout.class);
    soundSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.snIvDesktopWidget = Utils.findRequiredViewAsType(source, R.id.sn_iv_desktop_widget, "field 'snIvDesktopWidget'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sn_desktop_widget, "field 'snDesktopWidget' and method 'onViewClicked'");
    target.snDesktopWidget = Utils.castView(view, R.id.sn_desktop_widget, "field 'snDesktopWidget'", LinearLayout.class);
    desktopWidgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local and cleared before any teardown, so that calling unbind twice throws
    // instead of dereferencing nulled listener views.
    SettingNewActivitu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snName = null;
    target.snIvReturn = null;
    target.snTitle = null;
    target.personslCenterIvSoundSwitch = null;
    target.snSwSoundSwitch = null;
    target.personslCenterSoundSwitch = null;
    target.snIvDesktopWidget = null;
    target.snDesktopWidget = null;

    // Listeners are detached before the references are dropped, so the views no longer point at
    // listeners that hold the activity.
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
    soundSwitchView.setOnClickListener(null);
    soundSwitchView = null;
    desktopWidgetView.setOnClickListener(null);
    desktopWidgetView = null;
  }
}
