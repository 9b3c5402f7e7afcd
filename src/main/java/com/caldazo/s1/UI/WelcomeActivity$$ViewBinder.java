/*
 * Fills WelcomeActivity's four view fields from the layout by id, and routes taps on the login and
 * register buttons to the activity's click method. unbind nulls the same four fields.
 */
package com.caldazo.s1.UI;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caldazo.s1.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout. The quoted text names the field and
    // method in that failure message.
    view = finder.findRequiredView(source, R.id.welcome_bg, "field 'welcomeBg'");
    target.welcomeBg = finder.castView(view, R.id.welcome_bg, "field 'welcomeBg'");
    view = finder.findRequiredView(source, R.id.loginlayout, "field 'loginlayout'");
    target.loginlayout = finder.castView(view, R.id.loginlayout, "field 'loginlayout'");
    view = finder.findRequiredView(source, R.id.login_login, "field 'login_btn' and method 'click'");
    target.login_btn = finder.castView(view, R.id.login_login, "field 'login_btn'");
    // A debouncing listener ignores a repeat tap that comes right after the first, so a double tap
    // does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_regist, "field 'regist_btn' and method 'click'");
    target.regist_btn = finder.castView(view, R.id.login_regist, "field 'regist_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.welcomeBg = null;
    target.loginlayout = null;
    target.login_btn = null;
    target.regist_btn = null;
  }
}
