/*
 * Connects SettingActivity to its layout. bind fills eight view fields by resource id and routes
 * clicks from eight views to the activity's click method through debounced listeners. btn_tip is
 * both stored in a field and given a click listener from one lookup. Field names do not always
 * match the ids: setDeviceNameLauot is addfriendlayout and tvDeviceName is tv_device_unit. unbind
 * clears the eight fields and leaves the listeners attached.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caldazo.s1.R;

public class SettingActivity$$ViewBinder<T extends com.caldazo.s1.UI.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These are the name-entry panel and its text box. click shows and hides this panel and reads
    // the box when btn_enter is pressed.
    view = finder.findRequiredView(source, R.id.addfriendlayout, "field 'setDeviceNameLauot'");
    target.setDeviceNameLauot = finder.castView(view, R.id.addfriendlayout, "field 'setDeviceNameLauot'");
    view = finder.findRequiredView(source, R.id.bound_code, "field 'setDeviceNameEdit'");
    target.setDeviceNameEdit = finder.castView(view, R.id.bound_code, "field 'setDeviceNameEdit'");
    // One lookup serves both the field and the listener, so the description names both uses.
    view = finder.findRequiredView(source, R.id.btn_tip, "field 'btnTip' and method 'click'");
    target.btnTip = finder.castView(view, R.id.btn_tip, "field 'btnTip'");
    // The activity's click has no case for btn_tip. The switch state is instead saved by the
    // checked-change listener set in init.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_language, "field 'tvLanguage'");
    target.tvLanguage = finder.castView(view, R.id.tv_language, "field 'tvLanguage'");
    view = finder.findRequiredView(source, R.id.tv_light_status, "field 'tvLightStatus'");
    target.tvLightStatus = finder.castView(view, R.id.tv_light_status, "field 'tvLightStatus'");
    view = finder.findRequiredView(source, R.id.tv_weather_unit, "field 'tvWeatherUnit'");
    target.tvWeatherUnit = finder.castView(view, R.id.tv_weather_unit, "field 'tvWeatherUnit'");
    view = finder.findRequiredView(source, R.id.tv_airplane_status, "field 'tvAirplaneStatus'");
    target.tvAirplaneStatus = finder.castView(view, R.id.tv_airplane_status, "field 'tvAirplaneStatus'");
    view = finder.findRequiredView(source, R.id.tv_device_unit, "field 'tvDeviceName'");
    target.tvDeviceName = finder.castView(view, R.id.tv_device_unit, "field 'tvDeviceName'");
    // Each of the remaining seven listeners forwards to click, which dispatches on the view id.
    view = finder.findRequiredView(source, R.id.set_language, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_weather_unit, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_light, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_airplane_mode, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_enter, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_delete, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_device_set, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls the eight fields set in bind. The listeners on the views stay attached.
   */
  @Override
  public void unbind(T target) {
    target.setDeviceNameLauot = null;
    target.setDeviceNameEdit = null;
    target.btnTip = null;
    target.tvLanguage = null;
    target.tvLightStatus = null;
    target.tvWeatherUnit = null;
    target.tvAirplaneStatus = null;
    target.tvDeviceName = null;
  }
}
