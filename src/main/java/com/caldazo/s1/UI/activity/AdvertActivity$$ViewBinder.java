/*
 * On bind, sets AdvertActivity's wvAdvert to the WebView with id wv_advert, failing if the layout
 * lacks it. On unbind, clears the field.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.caldazo.s1.R;

public class AdvertActivity$$ViewBinder<T extends AdvertActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_advert, "field 'wvAdvert'");
    target.wvAdvert = finder.castView(view, R.id.wv_advert, "field 'wvAdvert'");
  }

  @Override public void unbind(T target) {
    target.wvAdvert = null;
  }
}
