package com.caldazo.s1;

import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import com.caldazo.s1.UI.dialog.DialogBleActivity;
import com.caldazo.s1.moudle.Config;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Arms the carried-away alarm by tapping the battery text and confirming DialogBleActivity, which
 * turns that text light blue. A box distance of 20 then sets the LED to 1, toasts bag_too_far and
 * vibrates with the pattern 100, 1000. A distance of 1 brings the LED back to 2. Turning auto-lock
 * on and then off again must not stop the alarm from firing once more.
 */
public class PickUpAlarmJobTest extends BoundTestBase {

    @Test
    public void suitcaseCarriedAwayVibratesWarnsAndTurnsRedUntilItIsBack() throws Exception {
        Config.SaveConfig.setNowLedLightColor(Config.LedLight.GREEN);
        bound("13900000093");
        main.findViewById(R.id.info_battery_text).performClick();
        // The main activity is paused before the dialog screen is taken as its next started
        // activity.
        mainController.pause();
        DialogBleActivity dialog = next(main, DialogBleActivity.class);
        dialog.findViewById(R.id.btn_enter).performClick();
        back(dialog);
        assertEquals(main.getColor(R.color.light_blue), ((TextView) main.findViewById(R.id.info_battery_text)).getCurrentTextColor());
        // Four seconds pass before the box is moved away.
        idle(4000);

        box.setDistance(20);
        waitFor(() -> box.getLed() == 1);
        assertEquals(main.getString(R.string.bag_too_far), lastToast());
        assertArrayEquals(new long[]{100, 1000}, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        box.setDistance(1);
        waitFor(() -> box.getLed() == 2);

        // Auto-lock on, then off again, leaves the alarm's distance readings running.
        idle(10);
        main.findViewById(R.id.autolock_iv).performClick();
        idle(10);
        main.findViewById(R.id.autolock_iv).performClick();
        box.setDistance(20);
        waitFor(() -> box.getLed() == 1);
    }
}
