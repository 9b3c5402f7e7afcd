/*
 * Turns on flight mode from Settings. The confirmation dialog's result is handed back to Settings,
 * whose flight-mode status must then read opened, and the box must switch off.
 */
package com.caldazo.s1;

import com.caldazo.s1.UI.activity.SettingActivity;
import com.caldazo.s1.UI.dialog.DialogBleActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FlightModeSettingsJobTest extends BoundTestBase {

    @Test
    public void flightModeFromSettingsSwitchesTheSuitcaseOff() throws Exception {
        bound("13900000096");
        main.getMenu().findViewById(R.id.m_set).performClick();
        // Main is paused before the next screen is built, as Android would do when Settings comes
        // on top.
        mainController.pause();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.set_airplane_mode).performClick();
        DialogBleActivity dialog = next(settings, DialogBleActivity.class);
        idle(10);
        dialog.findViewById(R.id.btn_enter).performClick();
        result(dialog, settings);

        assertEquals(settings.getString(R.string.opened), text(settings, R.id.tv_airplane_status));
        waitFor(() -> !box.isOn());
    }
}
