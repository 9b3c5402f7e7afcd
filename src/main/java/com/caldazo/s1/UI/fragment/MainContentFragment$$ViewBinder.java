/*
 * Butter Knife binder for MainContentFragment. bind finds the two required views in the source and
 * assigns them to the fragment's fields, casting the content layout to its field type; unbind
 * clears both fields.
 */
package com.caldazo.s1.UI.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.caldazo.s1.R;

public class MainContentFragment$$ViewBinder<T extends com.caldazo.s1.UI.fragment.MainContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view that is missing makes the finder fail, and the quoted field name appears in
    // its error message.
    view = finder.findRequiredView(source, R.id.addcontentlayout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.addcontentlayout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.contentlayout_bg, "field 'mBg'");
    target.mBg = view;
  }

  @Override
  public void unbind(T target) {
    target.mContentLayout = null;
    target.mBg = null;
  }
}
