/*
 * Binds the product image screen's views: the image list, the app and box tab labels and the
 * full-screen PhotoView, each found as a required view by id and cast into its field.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.caldazo.s1.R;

public class ProductActivity$$ViewBinder<T extends com.caldazo.s1.UI.activity.ProductActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup pairs a layout id with the field name used in the error text if that view is
     * missing from the layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.appshow, "field 'mAPPshow'");
        target.mAPPshow = finder.castView(view, R.id.appshow, "field 'mAPPshow'");
        view = finder.findRequiredView(source, R.id.boxshow, "field 'mBoxShow'");
        target.mBoxShow = finder.castView(view, R.id.boxshow, "field 'mBoxShow'");
        view = finder.findRequiredView(source, R.id.big, "field 'mPhotoView'");
        target.mPhotoView = finder.castView(view, R.id.big, "field 'mPhotoView'");
    }

    /**
     * Clears all four bound fields so the activity stops referencing its views after unbinding.
     */
    @Override public void unbind(T target) {
        target.mListView = null;
        target.mAPPshow = null;
        target.mBoxShow = null;
        target.mPhotoView = null;
    }
}
