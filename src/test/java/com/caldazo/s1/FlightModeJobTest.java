/*
 * Turns on flight mode from the main screen. The dialog opened by the plan info view must show the
 * not-open state, and confirming it and going back must switch the box off and add the expected
 * state command to the box's commands. The add-bag button must then reappear, with a disconnection
 * toast.
 */
package com.caldazo.s1;

import com.caldazo.s1.UI.dialog.DialogBleActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FlightModeJobTest extends BoundTestBase {

    @Test
    public void flightModeFromTheMainScreenSwitchesTheSuitcaseOff() throws Exception {
        bound("13900000095");
        main.findViewById(R.id.info_plan).performClick();
        mainController.pause();
        DialogBleActivity dialog = next(main, DialogBleActivity.class);
        assertEquals(main.getString(R.string.no_open), text(dialog, R.id.tv_btn_text));
        dialog.findViewById(R.id.btn_enter).performClick();
        back(dialog);

        waitFor(() -> !box.isOn());
        assertTrue(box.getCommands().contains("AC+STATE00070000"));
        waitFor(() -> shown(main.findViewById(R.id.btn_add_new_bag)));
        assertEquals(main.getString(R.string.disconnected_device), lastToast());
    }
}
