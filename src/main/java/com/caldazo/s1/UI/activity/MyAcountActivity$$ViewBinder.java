/*
 * Binds the account screen's content container: bind finds the required view by id and casts it
 * into the activity's mLinearLayout field.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.caldazo.s1.R;

public class MyAcountActivity$$ViewBinder<T extends MyAcountActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.contentlayout, "field 'mLinearLayout'");
        target.mLinearLayout = finder.castView(view, R.id.contentlayout, "field 'mLinearLayout'");
    }

    /**
     * Clears the bound field so the activity no longer holds the view once unbound.
     */
    @Override public void unbind(T target) {
        target.mLinearLayout = null;
    }
}
