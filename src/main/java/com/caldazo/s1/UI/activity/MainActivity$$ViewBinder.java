/*
 * Connects MainActivity's view fields and click handling to the inflated layout when ButterKnife
 * binds the activity, and clears those fields again on unbind. bind looks up each view by id and
 * casts it into the matching field. For each clickable id it installs a listener that forwards to
 * the single MainActivity.onClick, which tells the views apart by their ids.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caldazo.s1.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids fails during binding,
   * and the quoted text names the field or method involved. The view local is reused for each
   * lookup in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_weather_text, "field 'mEyes_tv' and method 'onClick'");
    target.mEyes_tv = finder.castView(view, R.id.info_weather_text, "field 'mEyes_tv'");
    // DebouncingOnClickListener filters rapid repeated taps before forwarding them, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.info_battery_text, "field 'mAlarm_tv' and method 'onClick'");
    target.mAlarm_tv = finder.castView(view, R.id.info_battery_text, "field 'mAlarm_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.info_gps_text, "field 'mLocation_tv' and method 'onClick'");
    target.mLocation_tv = finder.castView(view, R.id.info_gps_text, "field 'mLocation_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The auto-lock text view is only stored in its field. It gets no click listener, unlike the
    // auto-lock image bound below.
    view = finder.findRequiredView(source, R.id.autolock_tv, "field 'mAutolock_tv'");
    target.mAutolock_tv = finder.castView(view, R.id.autolock_tv, "field 'mAutolock_tv'");
    view = finder.findRequiredView(source, R.id.info_plan, "field 'mMore_tv' and method 'onClick'");
    target.mMore_tv = finder.castView(view, R.id.info_plan, "field 'mMore_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_bind, "field 'mBound_iv' and method 'onClick'");
    target.mBound_iv = finder.castView(view, R.id.title_bind, "field 'mBound_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.autolock_iv, "field 'mAutoLock_iv' and method 'onClick'");
    target.mAutoLock_iv = finder.castView(view, R.id.autolock_iv, "field 'mAutoLock_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // These two layouts are only stored as fields and receive no click listener.
    view = finder.findRequiredView(source, R.id.auth_applylayout, "field 'mApplyAuthLayout'");
    target.mApplyAuthLayout = finder.castView(view, R.id.auth_applylayout, "field 'mApplyAuthLayout'");
    view = finder.findRequiredView(source, R.id.menu_linearLayout, "field 'mMenuLayout'");
    target.mMenuLayout = finder.castView(view, R.id.menu_linearLayout, "field 'mMenuLayout'");
    // title_back has no field on the activity, so only its listener is installed, and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls each field that bind assigned, releasing the view references. Listeners already set on
   * the views stay on them.
   */
  @Override public void unbind(T target) {
    target.mEyes_tv = null;
    target.mAlarm_tv = null;
    target.mLocation_tv = null;
    target.mAutolock_tv = null;
    target.mMore_tv = null;
    target.mBound_iv = null;
    target.mAutoLock_iv = null;
    target.mApplyAuthLayout = null;
    target.mMenuLayout = null;
  }
}
