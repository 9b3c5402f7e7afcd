package com.caldazo.s1;

import android.widget.TextView;

import com.caldazo.s1.UI.activity.SetLightActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LedColourJobTest extends BoundTestBase {

    @Test
    public void chosenColourLightsTheSuitcaseAndIsStoredOnTheServer() throws Exception {
        bound("13900000092");
        idle(3000);
        main.findViewById(R.id.info_weather_text).performClick();
        mainController.pause();
        SetLightActivity light = next(main, SetLightActivity.class);
        light.findViewById(R.id.set_color_blue).performClick();
        idle(10);
        light.findViewById(R.id.commit).performClick();
        back(light);

        waitFor(() -> box.getLed() == 3 && "3".equals(server.device(IMEI).light));
        assertEquals(main.getColor(R.color.light_blue), ((TextView) main.findViewById(R.id.info_weather_text)).getCurrentTextColor());
    }
}
