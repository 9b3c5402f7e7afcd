/*
 * Looks up the required views view_List and edit in the source, casts them into the activity's
 * rvList and editDevice fields, and sets both fields back to null on unbind.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.caldazo.s1.R;

public class DeviceListActivity$$ViewBinder<T extends DeviceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_List, "field 'rvList'");
    target.rvList = finder.castView(view, R.id.view_List, "field 'rvList'");
    view = finder.findRequiredView(source, R.id.edit, "field 'editDevice'");
    target.editDevice = finder.castView(view, R.id.edit, "field 'editDevice'");
  }

  @Override public void unbind(T target) {
    target.rvList = null;
    target.editDevice = null;
  }
}
