/*
 * Connects LoginRegistActivity's widget fields to views in its layout, and sends clicks on three
 * of those views to the activity's click method. bind finds each view by resource id, casts it to
 * the field's declared type and stores it on the target. unbind later sets the same fields back to
 * null. bind must run after the activity's layout has been set, or the required lookups find
 * nothing.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caldazo.s1.R;

/**
 * Typed on T so it can bind LoginRegistActivity or any subclass. It writes the target's fields
 * directly, so Java access rules require those fields to stay non-private.
 */
public class LoginRegistActivity$$ViewBinder<T extends LoginRegistActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup: each find-and-cast pair finishes with it before
    // the next id overwrites it.
    View view;
    // findRequiredView throws, quoting the given description, when the id is not in source. A
    // layout missing any of these ids fails here instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.tv_regist_phone_number, "field 'tvLoginPhoneNumber'");
    // castView converts the view to the field's type. A layout widget of another type raises an
    // error that names the field.
    target.tvLoginPhoneNumber = finder.castView(view, R.id.tv_regist_phone_number, "field 'tvLoginPhoneNumber'");
    view = finder.findRequiredView(source, R.id.ed_regist_phone_number, "field 'edRegistPhoneNumber'");
    target.edRegistPhoneNumber = finder.castView(view, R.id.ed_regist_phone_number, "field 'edRegistPhoneNumber'");
    view = finder.findRequiredView(source, R.id.btn_regist_phone_number, "field 'btnLoginPhoneNumber'");
    target.btnLoginPhoneNumber = finder.castView(view, R.id.btn_regist_phone_number, "field 'btnLoginPhoneNumber'");
    view = finder.findRequiredView(source, R.id.tv_regist_password, "field 'tvLoginPassword'");
    target.tvLoginPassword = finder.castView(view, R.id.tv_regist_password, "field 'tvLoginPassword'");
    view = finder.findRequiredView(source, R.id.ed_regist_password, "field 'edRegistPassword'");
    target.edRegistPassword = finder.castView(view, R.id.ed_regist_password, "field 'edRegistPassword'");
    view = finder.findRequiredView(source, R.id.btn_regist_password, "field 'btnLoginPassword'");
    target.btnLoginPassword = finder.castView(view, R.id.btn_regist_password, "field 'btnLoginPassword'");
    view = finder.findRequiredView(source, R.id.tv_regist_auth_code, "field 'tvLoginAuthCode'");
    target.tvLoginAuthCode = finder.castView(view, R.id.tv_regist_auth_code, "field 'tvLoginAuthCode'");
    view = finder.findRequiredView(source, R.id.ed_regist_auth_code, "field 'edRegistAuthCode'");
    target.edRegistAuthCode = finder.castView(view, R.id.ed_regist_auth_code, "field 'edRegistAuthCode'");
    view = finder.findRequiredView(source, R.id.btn_regist_auth_code, "field 'btnLoginAuthCode'");
    target.btnLoginAuthCode = finder.castView(view, R.id.btn_regist_auth_code, "field 'btnLoginAuthCode'");
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode'");
    target.tvSendCode = finder.castView(view, R.id.tv_send_code, "field 'tvSendCode'");
    // This id feeds both a field and a click handler, so the description mentions both.
    view = finder.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'click'");
    target.btnSendCode = finder.castView(view, R.id.btn_send_code, "field 'btnSendCode'");
    // DebouncingOnClickListener drops a tap that comes before the previous one has been handled. A
    // quick double tap on send code therefore reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Register submit button, wired to the same click method as send code.
    view = finder.findRequiredView(source, R.id.btn_regist, "field 'btnRegist' and method 'click'");
    target.btnRegist = finder.castView(view, R.id.btn_regist, "field 'btnRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_text, "field 'btnText'");
    target.btnText = finder.castView(view, R.id.btn_text, "field 'btnText'");
    // The area-code button also goes to click, which opens the country-code chooser.
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btnAreaCode' and method 'click'");
    target.btnAreaCode = finder.castView(view, R.id.btn_code, "field 'btnAreaCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, in the same order. After this, any code that touches these
    // fields meets null.
    target.tvLoginPhoneNumber = null;
    target.edRegistPhoneNumber = null;
    target.btnLoginPhoneNumber = null;
    target.tvLoginPassword = null;
    target.edRegistPassword = null;
    target.btnLoginPassword = null;
    target.tvLoginAuthCode = null;
    target.edRegistAuthCode = null;
    target.btnLoginAuthCode = null;
    target.tvSendCode = null;
    target.btnSendCode = null;
    target.btnRegist = null;
    target.btnText = null;
    target.btnAreaCode = null;
  }
}
