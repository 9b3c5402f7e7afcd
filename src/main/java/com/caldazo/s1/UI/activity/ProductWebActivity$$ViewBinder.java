/*
 * Binds the product web screen's app and box tab labels and its XWalkView, each found as a
 * required view by id and cast into the matching field.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.caldazo.s1.R;

public class ProductWebActivity$$ViewBinder<T extends com.caldazo.s1.UI.activity.ProductWebActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id makes findRequiredView fail with the quoted field name in its message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.appshow, "field 'mAPPshow'");
        target.mAPPshow = finder.castView(view, R.id.appshow, "field 'mAPPshow'");
        view = finder.findRequiredView(source, R.id.boxshow, "field 'mBoxShow'");
        target.mBoxShow = finder.castView(view, R.id.boxshow, "field 'mBoxShow'");
        view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    }

    /**
     * Clears all three bound fields so the activity no longer references its views.
     */
    @Override public void unbind(T target) {
        target.mAPPshow = null;
        target.mBoxShow = null;
        target.mWebView = null;
    }
}
