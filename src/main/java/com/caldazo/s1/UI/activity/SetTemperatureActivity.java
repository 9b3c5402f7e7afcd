/*
 * Lets the user choose Celsius or Fahrenheit for the weather display. onCreate builds the titled
 * screen with a back action and marks the saved unit. click marks the tapped unit and writes "°C"
 * or "°F" to Config.SaveConfig at once. There is no confirm step, and SettingActivity reads the
 * new value in its onResume.
 */
package com.caldazo.s1.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;

public class SetTemperatureActivity extends BaseActivity {

    @Bind(R.id.iv_set_weather_unit_c)
    ImageView ivSetWeatherUnitC;
    @Bind(R.id.iv_set_weather_unit_f)
    ImageView ivSetWeatherUnitF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_set_temperature);

        setTitleText(R.string.menu_weather_unit);
        addBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 finish();
            }
        });


        // Only an exact "°F" selects Fahrenheit. Null, "°C" or any other stored string shows
        // Celsius as selected.
        if (Config.SaveConfig.getTemperatrue() != null &&
                "°F".equals(Config.SaveConfig.getTemperatrue())) {
            ivSetWeatherUnitF.setImageResource(R.mipmap.option_true);
            ivSetWeatherUnitC.setImageResource(R.mipmap.opotion_false);
        } else {
            ivSetWeatherUnitC.setImageResource(R.mipmap.option_true);
            ivSetWeatherUnitF.setImageResource(R.mipmap.opotion_false);
        }
    }

    /**
     * Tapping the unit that is already selected rewrites the same value and the same icons.
     */
    @OnClick({R.id.set_weather_unit_c, R.id.set_weather_unit_f})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.set_weather_unit_c:
                ivSetWeatherUnitC.setImageResource(R.mipmap.option_true);
                ivSetWeatherUnitF.setImageResource(R.mipmap.opotion_false);
                Config.SaveConfig.setTemperatrue("°C");
                break;
            case R.id.set_weather_unit_f:
                ivSetWeatherUnitF.setImageResource(R.mipmap.option_true);
                Config.SaveConfig.setTemperatrue("°F");
                ivSetWeatherUnitC.setImageResource(R.mipmap.opotion_false);
                break;
        }
    }

}
