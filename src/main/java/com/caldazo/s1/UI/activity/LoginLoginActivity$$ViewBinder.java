/*
 * Connects LoginLoginActivity's two input fields, two row layouts, login button and
 * forgot-password text to their views by id, and clears all six references on unbind. Four of
 * those views also get a click listener that forwards the clicked view to target.click, which
 * decides by view id what to do. The listeners are DebouncingOnClickListener instances, which
 * ignore further clicks arriving in quick succession after one is handled, so a fast double tap
 * calls click once.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caldazo.s1.R;

public class LoginLoginActivity$$ViewBinder<T extends LoginLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, and the description string names the field
    // in that error message.
    view = finder.findRequiredView(source, R.id.ed_login_phone_number, "field 'edLoginPhoneNumber'");
    target.edLoginPhoneNumber = finder.castView(view, R.id.ed_login_phone_number, "field 'edLoginPhoneNumber'");
    view = finder.findRequiredView(source, R.id.btn_login_phone_number, "field 'btnLoginPhoneNumber' and method 'click'");
    target.btnLoginPhoneNumber = finder.castView(view, R.id.btn_login_phone_number, "field 'btnLoginPhoneNumber'");
    // view still refers to the btn_login_phone_number row here, so the listener lands on that row;
    // each later block reassigns view before attaching its own listener.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ed_login_password, "field 'edLoginPassword'");
    target.edLoginPassword = finder.castView(view, R.id.ed_login_password, "field 'edLoginPassword'");
    view = finder.findRequiredView(source, R.id.btn_login_password, "field 'btnLoginPassword' and method 'click'");
    target.btnLoginPassword = finder.castView(view, R.id.btn_login_password, "field 'btnLoginPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'click'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'click'");
    target.forgetPassword = finder.castView(view, R.id.forget_password, "field 'forgetPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.edLoginPhoneNumber = null;
    target.btnLoginPhoneNumber = null;
    target.edLoginPassword = null;
    target.btnLoginPassword = null;
    target.btnLogin = null;
    target.forgetPassword = null;
  }
}
