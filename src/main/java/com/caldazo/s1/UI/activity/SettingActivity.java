/*
 * Main settings screen showing the device name, language, LED alarm switch, light status,
 * temperature unit and airplane status, with each row leading to its editor. init sets the title,
 * back action and alarm switch, and shows the current device's name. onResume refreshes language,
 * light status and unit every time the screen comes back, because SetTemperatureActivity saves its
 * choice directly. Light and airplane mode are edited in activities started for a result, and
 * onActivityResult applies the answer through NewBlueCommandPresent and Config.SaveConfig. The
 * device is renamed inline, in a panel that click shows and hides.
 */
package com.caldazo.s1.UI.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.caldazo.s1.R;
import com.caldazo.s1.UI.dialog.DialogBleActivity;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.uipresenter.NewBlueCommandPresent;
import com.caldazo.s1.utils.LogUtils;
import com.suke.widget.SwitchButton;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity {

    @Bind(R.id.tv_device_unit)
    TextView tvDeviceName;
    @Bind(R.id.tv_language)
    TextView tvLanguage;
    @Bind(R.id.tv_light_status)
    TextView tvLightStatus;
    @Bind(R.id.tv_weather_unit)
    TextView tvWeatherUnit;
    @Bind(R.id.tv_airplane_status)
    TextView tvAirplaneStatus;
    @Bind(R.id.addfriendlayout)
    LinearLayout setDeviceNameLauot;
    @Bind(R.id.bound_code)
    EditText setDeviceNameEdit;
    @Bind(R.id.btn_tip)
    SwitchButton btnTip;

    private LogUtils log = new LogUtils(getClass().getSimpleName());
    /**
     * Holds the airplane state from the last FLY_APP result and is sent to the dialog as its
     * "open" extra. It starts false each time the activity is created.
     */
    private Boolean isOpenFly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_setting);
        init();

    }

    private void init() {
        setTitleText(R.string.menu_set);
        addBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Every change of the switch is written to Config.SaveConfig at once. The lines below then
        // set the switch from the saved flag.
        btnTip.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                log.i("onCheckedChanged:" + isChecked);
                Config.SaveConfig.setIsOpenLedAlarm(isChecked);
            }
        });
        if (Config.SaveConfig.getIsOpenLedAlarm()) {
            btnTip.setChecked(true);
        } else {
            btnTip.setChecked(false);
        }


        // The name is shown only when there is a current device. Otherwise tvDeviceName keeps its
        // layout text.
        if(NewBlueCommandPresent.getInstance().getNowDevice() != null){
            tvDeviceName.setText(NewBlueCommandPresent.getInstance().getNowDevice().getName());
        }
    }

    @OnClick({R.id.btn_delete, R.id.btn_enter, R.id.set_language, R.id.set_weather_unit, R.id.btn_tip,
            R.id.set_light, R.id.set_airplane_mode, R.id.tv_device_set})
    void click(View view) {
        Intent intent;
        switch (view.getId()) {
            //Name
            case R.id.tv_device_set:
                setDeviceNameLauot.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_delete:
                setDeviceNameLauot.setVisibility(View.GONE);
                break;
            case R.id.btn_enter:
                // A blank box gives an empty string, so the length check decides whether the name
                // is sent. The panel hides whether or not setDeviceName reports success, and a
                // success message also appends the restart_box string.
                String setName = setDeviceNameEdit.getText().toString();
                if (setName != null && setName.length() > 0) {
                    Boolean isOk = NewBlueCommandPresent.getInstance().setDeviceName(setName);
                    setDeviceNameLauot.setVisibility(View.GONE);
                    if (isOk) {
                        getDialog().onSuccessMessage(getResources().getString(R.string.set_success) + "," + getResources().getString(R.string.restart_box));
                    } else {
                        getDialog().onErrorMessage(getResources().getString(R.string.set_fail));
                    }
                } else {
                    getDialog().onMessageTip(getString(R.string.snack_device_name_cant_none));
                }

                break;

            //语言
            case R.id.set_language:
                // When the manufacturer is "Meizu", an error message is shown instead of the
                // system locale screen. Every other device opens Settings.ACTION_LOCALE_SETTINGS.
                if ("Meizu".equals(Build.MANUFACTURER)) {
                    getDialog().onErrorMessage(getString(R.string.set_lagune_fail));
                } else {
                    intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
                    startActivity(intent);
                }
                break;

            //灯光
            case R.id.set_light:
                // The request code equals the result code that SetLightActivity sets on commit.
                // onActivityResult only checks the result code.
                intent = new Intent(this, SetLightActivity.class);
                startActivityForResult(intent, Config.IntentCode.COLOR_RESULT_BACK);
                break;


            //温度
            case R.id.set_weather_unit:
                intent = new Intent(this, SetTemperatureActivity.class);
                startActivity(intent);
                break;

            //飞行模式
            case R.id.set_airplane_mode:
                intent = new Intent(this, DialogBleActivity.class);
                // Item dialog_AIR_MODE carries the current state. The dialog's reply is expected
                // with result code FLY_APP.
                intent.putExtra("item", Config.dialogCode.dialog_AIR_MODE);
                intent.putExtra("open", isOpenFly);
                startActivityForResult(intent, Config.IntentCode.FLY_APP);
                break;


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on each return, so values changed by the sub-screens appear
        // without recreating this activity.
        tvLanguage.setText(Config.getLanguage());

        if (Config.SaveConfig.getIsOpenLed())
            tvLightStatus.setText(getString(R.string.opened));
        else
            tvLightStatus.setText(getString(R.string.no_open));

        // Shows the saved string as it is, for example "°F".
        tvWeatherUnit.setText(Config.SaveConfig.getTemperatrue());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode. FLY_APP carries the "result" boolean,
        // COLOR_RESULT_BACK the "color" string.
        switch (resultCode) {
            case Config.IntentCode.FLY_APP:
                // true means airplane mode was turned on: the label reads opened and the current
                // device is told to power off. false only updates the label.
                isOpenFly = data.getBooleanExtra("result", false);
                if (isOpenFly) {
                    tvAirplaneStatus.setText(getString(R.string.opened));
                    NewBlueCommandPresent.getInstance().onPowerOFFDevice();
                } else {
                    tvAirplaneStatus.setText(getString(R.string.no_open));
                }
                break;
            case Config.IntentCode.COLOR_RESULT_BACK:
                // Sends the colour to the device, saves it, and marks the LED as on unless the
                // colour is CLOSE. For example, RED gives setIsOpenLed(true) and CLOSE gives
                // false. onResume, which runs after this, then shows the matching status text.
                String color = data.getStringExtra("color");
                NewBlueCommandPresent.getInstance().setLedColor(color);
                Config.SaveConfig.setNowLedLightColor(color);
                Config.SaveConfig.setIsOpenLed(!Config.LedLight.CLOSE.equals(color));
                break;
        }
    }
}
