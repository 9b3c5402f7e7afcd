/*
 * Wires DialogBleActivity's view fields to its inflated layout and routes its button clicks. bind
 * looks up seventeen views by id in source, casts each one to its field's type and stores it on
 * the target. Four of those views (delete, enter, left cancel, right enter) also get a listener
 * that calls target.click with the tapped view. unbind clears the same seventeen fields. bind must
 * run after the layout holding these ids is in place, because every lookup is required.
 */
package com.caldazo.s1.UI.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caldazo.s1.R;

/**
 * The type parameter lets the same binder fill the fields of DialogBleActivity or of any subclass
 * of it.
 */
public class DialogBleActivity$$ViewBinder<T extends DialogBleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // is not of the field's type. The quoted description only feeds those error messages.
    view = finder.findRequiredView(source, R.id.head_padding, "field 'headPadding'");
    target.headPadding = finder.castView(view, R.id.head_padding, "field 'headPadding'");
    view = finder.findRequiredView(source, R.id.bg_main, "field 'bgMain'");
    target.bgMain = finder.castView(view, R.id.bg_main, "field 'bgMain'");
    view = finder.findRequiredView(source, R.id.iv_dialog_bg, "field 'ivDialogBg'");
    target.ivDialogBg = finder.castView(view, R.id.iv_dialog_bg, "field 'ivDialogBg'");
    // A description that names "method 'click'" marks a view that, besides filling its field, gets
    // the click listener below.
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'click'");
    target.btnDelete = finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick. The captured
    // target is final, so every tap reaches the same activity. click receives the tapped view and
    // tells the buttons apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_icon, "field 'tvIcon'");
    target.tvIcon = finder.castView(view, R.id.tv_icon, "field 'tvIcon'");
    view = finder.findRequiredView(source, R.id.icon_or_pic, "field 'iconOrPic'");
    target.iconOrPic = finder.castView(view, R.id.icon_or_pic, "field 'iconOrPic'");
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'tvItemName'");
    target.tvItemName = finder.castView(view, R.id.tv_item_name, "field 'tvItemName'");
    view = finder.findRequiredView(source, R.id.tv_item_status, "field 'tvItemStatus'");
    target.tvItemStatus = finder.castView(view, R.id.tv_item_status, "field 'tvItemStatus'");
    view = finder.findRequiredView(source, R.id.tv_item_tip, "field 'tvItemTip'");
    target.tvItemTip = finder.castView(view, R.id.tv_item_tip, "field 'tvItemTip'");
    view = finder.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'click'");
    target.btnEnter = finder.castView(view, R.id.btn_enter, "field 'btnEnter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_left_cancel, "field 'btnLeftCancel' and method 'click'");
    target.btnLeftCancel = finder.castView(view, R.id.btn_left_cancel, "field 'btnLeftCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_right_enter, "field 'btnRightEnter' and method 'click'");
    target.btnRightEnter = finder.castView(view, R.id.btn_right_enter, "field 'btnRightEnter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // btnEnterTwo is stored but gets no listener. Only btnEnter, btnLeftCancel, btnRightEnter and
    // btnDelete call click.
    view = finder.findRequiredView(source, R.id.btn_enter_two, "field 'btnEnterTwo'");
    target.btnEnterTwo = finder.castView(view, R.id.btn_enter_two, "field 'btnEnterTwo'");
    view = finder.findRequiredView(source, R.id.tv_btn_text, "field 'tvBtnText'");
    target.tvBtnText = finder.castView(view, R.id.tv_btn_text, "field 'tvBtnText'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.btn_right_enter_text, "field 'btnRightEnterText'");
    target.btnRightEnterText = finder.castView(view, R.id.btn_right_enter_text, "field 'btnRightEnterText'");
    view = finder.findRequiredView(source, R.id.btn_left_cancel_text, "field 'btnLeftCancelText'");
    target.btnLeftCancelText = finder.castView(view, R.id.btn_left_cancel_text, "field 'btnLeftCancelText'");
  }

  /**
   * Nulls every bound field so the target no longer references its views. The click listeners set
   * in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.headPadding = null;
    target.bgMain = null;
    target.ivDialogBg = null;
    target.btnDelete = null;
    target.tvIcon = null;
    target.iconOrPic = null;
    target.tvItemName = null;
    target.tvItemStatus = null;
    target.tvItemTip = null;
    target.btnEnter = null;
    target.btnLeftCancel = null;
    target.btnRightEnter = null;
    target.btnEnterTwo = null;
    target.tvBtnText = null;
    target.ivIcon = null;
    target.btnRightEnterText = null;
    target.btnLeftCancelText = null;
  }
}
