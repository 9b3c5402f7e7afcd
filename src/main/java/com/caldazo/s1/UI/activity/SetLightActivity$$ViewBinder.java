/*
 * Connects SetLightActivity to its inflated layout. bind looks up five views by resource id and
 * stores them in the activity's fields. It then gives each of six other views a debounced click
 * listener, and every listener forwards to the activity's single click method, which tells them
 * apart by view id. findRequiredView throws when an id is absent, so bind needs the layout already
 * set. unbind clears only the five field references and leaves the listeners on their views.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caldazo.s1.R;

public class SetLightActivity$$ViewBinder<T extends com.caldazo.s1.UI.activity.SetLightActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts the found view to the field's declared type. The quoted description is only
    // used in the error raised when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.btn_light_switch, "field 'btnLightSwitch'");
    target.btnLightSwitch = finder.castView(view, R.id.btn_light_switch, "field 'btnLightSwitch'");
    view = finder.findRequiredView(source, R.id.iv_select_red, "field 'ivSelectRed'");
    target.ivSelectRed = finder.castView(view, R.id.iv_select_red, "field 'ivSelectRed'");
    view = finder.findRequiredView(source, R.id.iv_select_green, "field 'ivSelectGreen'");
    target.ivSelectGreen = finder.castView(view, R.id.iv_select_green, "field 'ivSelectGreen'");
    view = finder.findRequiredView(source, R.id.iv_select_blue, "field 'ivSelectBlue'");
    target.ivSelectBlue = finder.castView(view, R.id.iv_select_blue, "field 'ivSelectBlue'");
    view = finder.findRequiredView(source, R.id.iv_select_close, "field 'ivSelectClose'");
    target.ivSelectClose = finder.castView(view, R.id.iv_select_close, "field 'ivSelectClose'");
    // These are the red, green, blue and close rows. The activity's click method maps each of
    // these ids to one Config.LedLight value.
    view = finder.findRequiredView(source, R.id.set_color_red, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_color_green, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_color_blue, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_color_close, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Commit and cancle also go through click, where commit finishes with a result and cancle
    // finishes without one.
    view = finder.findRequiredView(source, R.id.commit, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancle, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls exactly the five fields that bind assigned. The six click listeners are not removed.
   */
  @Override
  public void unbind(T target) {
    target.btnLightSwitch = null;
    target.ivSelectRed = null;
    target.ivSelectGreen = null;
    target.ivSelectBlue = null;
    target.ivSelectClose = null;
  }
}
