/*
 * Wires SetTemperatureActivity to its layout. bind stores the two unit indicator images in the
 * activity's fields. It also gives the Celsius and Fahrenheit rows debounced click listeners that
 * both call the activity's click method. unbind nulls only the two fields.
 */
package com.caldazo.s1.UI.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caldazo.s1.R;

public class SetTemperatureActivity$$ViewBinder<T extends com.caldazo.s1.UI.activity.SetTemperatureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_set_weather_unit_c, "field 'ivSetWeatherUnitC'");
    target.ivSetWeatherUnitC = finder.castView(view, R.id.iv_set_weather_unit_c, "field 'ivSetWeatherUnitC'");
    view = finder.findRequiredView(source, R.id.iv_set_weather_unit_f, "field 'ivSetWeatherUnitF'");
    target.ivSetWeatherUnitF = finder.castView(view, R.id.iv_set_weather_unit_f, "field 'ivSetWeatherUnitF'");
    // The row ids differ from the indicator ids, for example set_weather_unit_c and
    // iv_set_weather_unit_c. The rows take clicks, and the images only show which unit is
    // selected.
    view = finder.findRequiredView(source, R.id.set_weather_unit_c, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_weather_unit_f, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivSetWeatherUnitC = null;
    target.ivSetWeatherUnitF = null;
  }
}
