/*
 * Connects MainActivity's view fields to the views found under a given root view, and sends clicks
 * on six of those views to MainActivity.onViewClicked. The constructor looks up each id in source,
 * casts it to the field's type and stores it on the target. For each clickable view it also keeps
 * its own reference, so unbind can remove the listener after the target's fields are cleared.
 * unbind works once; a second call throws because target is already null.
 */
package com.fensazo.easyaccounting.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.jz.fy.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind; a null value here is how a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * This field and the five below keep the clickable views, so unbind can detach their listeners
   * without reading the target's fields, which it has already set to null.
   */
  private View billLayoutView;

  private View bookLayoutView;

  private View financialLayoutView;

  private View personalLayoutView;

  private View imageClView;

  private View yszcBgView;

  /**
   * Each lookup requires its id to be present under source, and the quoted text names the field or
   * method in the failure message. A missing view stops the constructor partway, leaving the
   * earlier fields set.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mainFrameContent = Utils.findRequiredViewAsType(source, R.id.main_frame_content, "field 'mainFrameContent'", FrameLayout.class);
    target.mainImageBill = Utils.findRequiredViewAsType(source, R.id.main_image_bill, "field 'mainImageBill'", ImageView.class);
    target.mainTvBill = Utils.findRequiredViewAsType(source, R.id.main_tv_bill, "field 'mainTvBill'", TextView.class);
    // Looked up as a plain View first so the same object can be cast for the field, kept for
    // unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.main_layout_bill, "field 'mainLayoutBill' and method 'onViewClicked'");
    target.mainLayoutBill = Utils.castView(view, R.id.main_layout_bill, "field 'mainLayoutBill'", LinearLayout.class);
    billLayoutView = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mainImageBook = Utils.findRequiredViewAsType(source, R.id.main_image_book, "field 'mainImageBook'", ImageView.class);
    target.mainTvBook = Utils.findRequiredViewAsType(source, R.id.main_tv_book, "field 'mainTvBook'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_layout_book, "field 'mainLayoutBook' and method 'onViewClicked'");
    target.mainLayoutBook = Utils.castView(view, R.id.main_layout_book, "field 'mainLayoutBook'", LinearLayout.class);
    bookLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mainImageWriteNote = Utils.findRequiredViewAsType(source, R.id.main_image_write_note, "field 'mainImageWriteNote'", ImageView.class);
    target.mainImageFinancialStatements = Utils.findRequiredViewAsType(source, R.id.main_image_financial_statements, "field 'mainImageFinancialStatements'", ImageView.class);
    target.mainTvFinancialStatements = Utils.findRequiredViewAsType(source, R.id.main_tv_financial_statements, "field 'mainTvFinancialStatements'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_layout_financial_statements, "field 'mainLayoutFinancialStatements' and method 'onViewClicked'");
    target.mainLayoutFinancialStatements = Utils.castView(view, R.id.main_layout_financial_statements, "field 'mainLayoutFinancialStatements'", LinearLayout.class);
    financialLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mainImagePersonalCenter = Utils.findRequiredViewAsType(source, R.id.main_image_personal_center, "field 'mainImagePersonalCenter'", ImageView.class);
    target.mainTvPersonalCenter = Utils.findRequiredViewAsType(source, R.id.main_tv_personal_center, "field 'mainTvPersonalCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_layout_personal_center, "field 'mainLayoutPersonalCenter' and method 'onViewClicked'");
    target.mainLayoutPersonalCenter = Utils.castView(view, R.id.main_layout_personal_center, "field 'mainLayoutPersonalCenter'", LinearLayout.class);
    personalLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mainFrameFrameMenu = Utils.findRequiredViewAsType(source, R.id.main_frame_frameMenu, "field 'mainFrameFrameMenu'", LinearLayout.class);
    // Bound as a plain View with no cast and no click listener.
    target.mainView = Utils.findRequiredView(source, R.id.main_view, "field 'mainView'");
    view = Utils.findRequiredView(source, R.id.main_image_cl, "field 'mainImageCl' and method 'onViewClicked'");
    target.mainImageCl = Utils.castView(view, R.id.main_image_cl, "field 'mainImageCl'", ConstraintLayout.class);
    imageClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yszc_bg, "field 'yszcBg' and method 'onViewClicked'");
    // Assigned without castView, so the field's declared type must accept a plain View.
    target.yszcBg = view;
    yszcBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be cleared through it after this.target is set to
    // null.
    MainActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainFrameContent = null;
    target.mainImageBill = null;
    target.mainTvBill = null;
    target.mainLayoutBill = null;
    target.mainImageBook = null;
    target.mainTvBook = null;
    target.mainLayoutBook = null;
    target.mainImageWriteNote = null;
    target.mainImageFinancialStatements = null;
    target.mainTvFinancialStatements = null;
    target.mainLayoutFinancialStatements = null;
    target.mainImagePersonalCenter = null;
    target.mainTvPersonalCenter = null;
    target.mainLayoutPersonalCenter = null;
    target.mainFrameFrameMenu = null;
    target.mainView = null;
    target.mainImageCl = null;
    target.yszcBg = null;

    // The anonymous listeners capture target. Detaching them stops these views from keeping the
    // activity reachable once the binding is released.
    billLayoutView.setOnClickListener(null);
    billLayoutView = null;
    bookLayoutView.setOnClickListener(null);
    bookLayoutView = null;
    financialLayoutView.setOnClickListener(null);
    financialLayoutView = null;
    personalLayoutView.setOnClickListener(null);
    personalLayoutView = null;
    imageClView.setOnClickListener(null);
    imageClView = null;
    yszcBgView.setOnClickListener(null);
    yszcBgView = null;
  }
}
