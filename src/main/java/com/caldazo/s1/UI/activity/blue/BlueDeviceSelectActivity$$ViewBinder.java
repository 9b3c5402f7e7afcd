/*
 * Connects the device-selection screen to its layout. bind finds the device list and the
 * swipe-refresh view by id, stores them in the target's fields, and sends debounced clicks on
 * btn_delete to onBackImage. findRequiredView throws when an id is absent from the layout. unbind
 * clears only the two view fields, and the click listener stays on its view.
 */
package com.caldazo.s1.UI.activity.blue;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caldazo.s1.R;

public class BlueDeviceSelectActivity$$ViewBinder<T extends BlueDeviceSelectActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.devices_list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.devices_list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.id_swipe_ly, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.id_swipe_ly, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.btn_delete, "method 'onBackImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBackImage(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mListView = null;
        target.mSwipeRefreshLayout = null;
    }
}
