/*
 * Binds the push message screen's text view: bind finds the required view and casts it into
 * showTv, and unbind clears it.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.caldazo.s1.R;

public class PushMsgActivity$$ViewBinder<T extends com.caldazo.s1.UI.activity.PushMsgActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.showtext, "field 'showTv'");
        target.showTv = finder.castView(view, R.id.showtext, "field 'showTv'");
    }

    @Override public void unbind(T target) {
        target.showTv = null;
    }
}
