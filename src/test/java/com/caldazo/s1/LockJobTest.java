/*
 * Taps the big and small lock buttons on the main screen. Each tap must flip only that lock on the
 * box, and the lock labels and battery percentage must follow the box's state.
 */
package com.caldazo.s1;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LockJobTest extends BoundTestBase {

    @Test
    public void lockButtonsOpenAndCloseEachLockAndTheScreenFollowsStateAndBattery() throws Exception {
        bound("13900000091");
        waitFor(() -> "80%".equals(text(main, R.id.tv_bag_battey)));
        assertEquals("OFF", text(main, R.id.tip_biglock));
        assertEquals("OFF", text(main, R.id.tip_smolllock));

        tap(R.id.iv_big_lock, R.id.tip_biglock, "ON");
        assertFalse(box.isBigLockClosed());
        assertTrue(box.isSmallLockClosed());
        tap(R.id.iv_small_lock, R.id.tip_smolllock, "ON");
        assertFalse(box.isSmallLockClosed());
        tap(R.id.iv_big_lock, R.id.tip_biglock, "OFF");
        assertTrue(box.isBigLockClosed());

        box.setBattery(20);
        waitFor(() -> "20%".equals(text(main, R.id.tv_bag_battey)));
    }

    private void tap(int lock, int tip, String shows) throws Exception {
        // One second of simulated time passes before each tap, spacing consecutive taps apart; the
        // wait then polls until the label shows the expected text.
        idle(1000);
        main.findViewById(lock).performClick();
        waitFor(() -> shows.equals(text(main, tip)));
    }
}
