package com.caldazo.s1;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Powering the box off toasts a disconnect and shows the add-bag button. Powering it on brings a
 * new_device alert, and confirming that alert reconnects the box and shows the big lock.
 */
public class ReconnectOfferJobTest extends BoundTestBase {

    @Test
    public void droppedSuitcaseIsOfferedAgainWhenSeenAndReconnects() throws Exception {
        bound("13800000015");
        box.powerOff();
        idle(100);
        assertEquals(main.getString(R.string.disconnected_device), lastToast());
        assertTrue(shown(main.findViewById(R.id.btn_add_new_bag)));

        box.powerOn();
        idle(15000 + 5000 + 500);
        assertEquals(main.getString(R.string.new_device), alertText());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idle(5000);
        waitFor(() -> shown(main.findViewById(R.id.iv_big_lock)));
        assertTrue(box.isConnected());
    }
}
