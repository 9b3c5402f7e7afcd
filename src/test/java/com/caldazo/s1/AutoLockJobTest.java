/*
 * Checks auto-lock on a bound suitcase: switching it on opens both locks while the suitcase
 * reports itself near, a larger distance closes them, and a freshly built main screen reads the
 * saved setting so one tap turns it off.
 */
package com.caldazo.s1;

import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.moudle.Config;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AutoLockJobTest extends BoundTestBase {

    @Test
    public void autoLockOpensTheLocksNearbyAndClosesThemWhenTheSuitcaseIsFar() throws Exception {
        bound("13900000094");
        main.findViewById(R.id.autolock_iv).performClick();
        assertTrue(shown(main.findViewById(R.id.contentlayout_bg)));

        // Auto-lock starts by opening both locks at the suitcase's default distance.
        waitFor(() -> !box.isBigLockClosed() && !box.isSmallLockClosed());
        // Only the distance changes here, so the closing that follows comes from auto-lock.
        box.setDistance(10);
        waitFor(() -> box.isBigLockClosed() && box.isSmallLockClosed());

        // After a restart the main screen shows the saved auto-lock, and a tap turns it off.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        restarted.findViewById(R.id.autolock_iv).performClick();
        assertFalse(Config.SaveConfig.getAutoLockAlarm());
    }
}
