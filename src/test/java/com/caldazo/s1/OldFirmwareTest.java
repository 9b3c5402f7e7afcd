/*
 * Checks what the main screen does with a suitcase flagged as old firmware. After connecting, a
 * dialog titled "注意！" appears and the link to the box is dropped. Confirming the dialog starts
 * DownDialog to download the matching app.
 */
package com.caldazo.s1;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.caldazo.s1.UI.dialog.DownDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OldFirmwareTest extends BoundTestBase {

    @Test
    public void anOldFirmwareSuitcaseIsDroppedAndTheMatchingAppOffered() throws Exception {
        openMain("13800000211");
        box.setOldFirmware(true);
        connect();
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && "注意！".equals(((TextView) d.findViewById(R.id.title_text)).getText().toString());
        });
        // Half a second passes before isConnected is read, so the app has time to drop the link.
        idle(500);
        assertFalse(box.isConnected());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Intent down = shadowOf(main).getNextStartedActivity();
        assertEquals(DownDialog.class.getName(), down.getComponent().getClassName());
        // The intent must carry type 1 and the URL updater kind. The url extra is checked only for
        // an https scheme and an .apk ending, not for an exact address.
        assertEquals(1, down.getIntExtra("type", -1));
        assertEquals(DownDialog.UPDTAER_TYPE_URL, down.getIntExtra(DownDialog.UPDTAER_KEY, 0));
        assertTrue(down.getStringExtra("url").startsWith("https://") && down.getStringExtra("url").endsWith(".apk"));
    }
}
