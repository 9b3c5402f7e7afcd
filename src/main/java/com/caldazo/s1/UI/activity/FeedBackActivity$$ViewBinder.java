/*
 * Connects FeedBackActivity's mRadioGroup and mInput fields to the views with ids rg and input,
 * and clears both references on unbind.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.caldazo.s1.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, so the layout must contain both views.
    view = finder.findRequiredView(source, R.id.rg, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.rg, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.input, "field 'mInput'");
    target.mInput = finder.castView(view, R.id.input, "field 'mInput'");
  }

  @Override public void unbind(T target) {
    target.mRadioGroup = null;
    target.mInput = null;
  }
}
