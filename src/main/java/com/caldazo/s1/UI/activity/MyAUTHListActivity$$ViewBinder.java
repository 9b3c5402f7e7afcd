/*
 * Connects MyAUTHListActivity to its layout through ButterKnife. bind finds each required view by
 * id, casts it into the matching activity field, and wires debounced click listeners that forward
 * to onClick. The edit label is both a bound field and clickable, while the enter and delete
 * buttons are only clickable. onClick tells the three click sources apart by view id. unbind
 * clears the five view fields but leaves the listeners set in bind on their views.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caldazo.s1.R;

public class MyAUTHListActivity$$ViewBinder<T extends MyAUTHListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addfriendlayout, "field 'addFrindLauot'");
    target.addFrindLauot = finder.castView(view, R.id.addfriendlayout, "field 'addFrindLauot'");
    view = finder.findRequiredView(source, R.id.bound_code, "field 'friendEdit'");
    target.friendEdit = finder.castView(view, R.id.bound_code, "field 'friendEdit'");
    view = finder.findRequiredView(source, R.id.rv_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.rv_listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.device_name, "field 'deviceName'");
    target.deviceName = finder.castView(view, R.id.device_name, "field 'deviceName'");
    // The edit view is looked up once and serves both for the field and for its click listener.
    view = finder.findRequiredView(source, R.id.edit, "field 'editDevice' and method 'onClick'");
    target.editDevice = finder.castView(view, R.id.edit, "field 'editDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_enter, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.addFrindLauot = null;
    target.friendEdit = null;
    target.listview = null;
    target.deviceName = null;
    target.editDevice = null;
  }
}
