/*
 * Connects MapActivity to its layout through ButterKnife. bind finds the map container and the map
 * chooser by id and casts them into the activity's fields. It also attaches debounced click
 * listeners to the two map choice buttons, and these forward to onChoose. unbind clears only the
 * two fields; the listeners set in bind stay on their views.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caldazo.s1.R;

public class MapActivity$$ViewBinder<T extends MapActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_map, "field 'mainlayout'");
    target.mainlayout = finder.castView(view, R.id.activity_map, "field 'mainlayout'");
    view = finder.findRequiredView(source, R.id.choose, "field 'mChooseMap'");
    target.mChooseMap = finder.castView(view, R.id.choose, "field 'mChooseMap'");
    // Both choice buttons share one handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.baidu, "method 'onChoose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoose(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.google, "method 'onChoose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoose(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mainlayout = null;
    target.mChooseMap = null;
  }
}
