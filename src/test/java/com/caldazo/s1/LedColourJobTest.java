/*
 * Picks an LED colour twice over. From the main screen's weather text, choosing blue must set the
 * box's LED to 3, store 3 on the server and recolour that text blue. From Settings, closing the
 * light sets the LED to 0 and the status to not open. Choosing blue again sets 3, saves the blue
 * colour in config and shows opened. chooseFromSettings performs one round trip through the light
 * screen and hands its result back.
 */
package com.caldazo.s1;

import android.widget.TextView;

import com.caldazo.s1.UI.activity.SetLightActivity;
import com.caldazo.s1.UI.activity.SettingActivity;
import com.caldazo.s1.moudle.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class LedColourJobTest extends BoundTestBase {

    @Test
    public void chosenColourLightsTheSuitcaseAndIsStoredOnTheServer() throws Exception {
        bound("13900000092");
        idle(3000);
        main.findViewById(R.id.info_weather_text).performClick();
        // Main is paused before the light screen is built, matching the order Android uses when a
        // new screen comes on top.
        mainController.pause();
        SetLightActivity light = next(main, SetLightActivity.class);
        light.findViewById(R.id.set_color_blue).performClick();
        idle(10);
        light.findViewById(R.id.commit).performClick();
        back(light);

        waitFor(() -> box.getLed() == 3 && "3".equals(server.device(IMEI).light));
        assertEquals(main.getColor(R.color.light_blue), ((TextView) main.findViewById(R.id.info_weather_text)).getCurrentTextColor());

        // The same choice from Settings, whose light status follows it.
        main.getMenu().findViewById(R.id.m_set).performClick();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup();
        assertEquals(main.getString(R.string.opened), text(settings.get(), R.id.tv_light_status));
        chooseFromSettings(settings, R.id.set_color_close);
        waitFor(() -> box.getLed() == 0);
        assertEquals(main.getString(R.string.no_open), text(settings.get(), R.id.tv_light_status));
        chooseFromSettings(settings, R.id.set_color_blue);
        waitFor(() -> box.getLed() == 3);
        assertEquals(Config.LedLight.BLUE, Config.SaveConfig.getNowLedLightColor());
        assertEquals(main.getString(R.string.opened), text(settings.get(), R.id.tv_light_status));
    }

    /** Settings, Light, the given colour, commit: Settings gets the result, then resumes. */
    private void chooseFromSettings(ActivityController<SettingActivity> controller, int colour) {
        idle(10);
        controller.get().findViewById(R.id.set_light).performClick();
        // Settings is paused for the light screen and resumed only after it has received the
        // result, so the status read afterwards reflects the new choice.
        controller.pause();
        SetLightActivity light = next(controller.get(), SetLightActivity.class);
        idle(10);
        light.findViewById(colour).performClick();
        idle(10);
        light.findViewById(R.id.commit).performClick();
        result(light, controller.get());
        controller.resume();
    }
}
