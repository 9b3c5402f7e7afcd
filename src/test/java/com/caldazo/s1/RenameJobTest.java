package com.caldazo.s1;

import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tapping the bag name opens a popup. After it is dismissed, a second tap must build a new window.
 * Entering Trip there and confirming closes the window, alerts success together with a restart
 * request, and renames the box.
 */
public class RenameJobTest extends BoundTestBase {

    @Test
    public void tappingTheNameRenamesTheSuitcaseAndAsksForARestart() throws Exception {
        bound("13900000097");
        idle(2000);
        main.findViewById(R.id.tv_bag_name).performClick();
        PopupWindow dismissed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dismissed.dismiss();
        idle(10);
        // A window dismissed by a touch outside is not shown again; the next tap builds a new one.
        main.findViewById(R.id.tv_bag_name).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotSame(dismissed, popup);
        ((EditText) popup.getContentView().findViewById(R.id.bound_code)).setText("Trip");
        popup.getContentView().findViewById(R.id.btn_enter).performClick();

        assertFalse(popup.isShowing());
        assertEquals(main.getString(R.string.set_success) + "," + main.getString(R.string.restart_box), alertText());
        // The name written to the box has COWA_ in front of what was typed.
        waitFor(() -> "COWA_Trip".equals(box.getNewName()));
    }
}
