/*
 * Fills BoxUpdaterActivity's commit button, progress bar and status text from the layout. It
 * routes commit taps, with debouncing, to onClick. unbind nulls all three fields.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caldazo.s1.R;

public class BoxUpdaterActivity$$ViewBinder<T extends BoxUpdaterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the commit view is missing from the layout.
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.show, "field 'show'");
    target.show = finder.castView(view, R.id.show, "field 'show'");
  }

  /**
   * Clears the fields only. The commit view keeps its click listener.
   */
  @Override public void unbind(T target) {
    target.commit = null;
    target.mProgressBar = null;
    target.show = null;
  }
}
