/*
 * Checks that the LED alarm and auto-lock respond to distance only after three consecutive
 * readings on the same side. Three near readings open both locks, and a run of far readings broken
 * by a 5 m reading changes nothing. The third far reading in a row closes both locks, lights the
 * LED and shows the too-far toast.
 */
package com.caldazo.s1;

import com.caldazo.s1.moudle.Config;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DistanceCountersTest extends SuitcaseLinkTestBase {

    @Test
    public void alarmAndAutoLockActOnlyOnThreeReadingsInARow() throws Exception {
        Config.SaveConfig.setIsOpenLedAlarm(true);
        Config.SaveConfig.setAutoLockAlarm(true);
        connect();
        present.readRssi(activity);
        readings(3, 1);
        waitFor(() -> !box.isBigLockClosed() && !box.isSmallLockClosed());
        readings(2, 20);
        readings(1, 5);
        readings(2, 20);
        assertFalse(box.isBigLockClosed() || box.isSmallLockClosed());
        assertEquals(0, box.getLed());
        readings(1, 20);
        waitFor(() -> box.isBigLockClosed() && box.isSmallLockClosed() && box.getLed() == 1);
        assertEquals(activity.getString(R.string.bag_too_far), lastToast());
    }

    private void readings(int count, double metres) {
        box.setDistance(metres);
        // The loop sets a target count and advances the looper until that many more readings
        // arrive. Example: with 4 readings already recorded and count 3, the target is 7, and the
        // looper runs in 100 ms steps until the distances list holds 7.
        for (int target = distances.size() + count; distances.size() < target; ) {
            idle(100);
        }
    }
}
