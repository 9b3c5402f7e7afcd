/*
 * Drives unbinding from the device list: with a suitcase already bound to a phone number, it goes
 * back from the main screen to the list and taps the row's unbind button. It then expects the row
 * to vanish, a success alert, the server record's host cleared, and the box's host emptied with a
 * DelUser command for that phone.
 */
package com.caldazo.s1;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caldazo.s1.UI.activity.DeviceListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DeviceUnbindTest extends BoundTestBase {

    @Test
    public void theConnectedSuitcaseIsUnboundOnTheServerAndTheSuitcase() throws Exception {
        String phone = "13800000161";
        bound(phone);
        main.findViewById(R.id.title_back).performClick();
        main.findViewById(R.id.ll_now_device).performClick();
        DeviceListActivity list = next(main, DeviceListActivity.class);
        RecyclerView rv = list.findViewById(R.id.view_List);
        // The list fills asynchronously, so the wait for exactly one row comes before the row is
        // read.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        TextView delete = DeviceListTest.row(rv, 0).findViewById(R.id.btn_edit_device);
        assertEquals(list.getString(R.string.CancelBind), delete.getText().toString());
        delete.performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(list.getString(R.string.unbound_ok), alertText());
        assertEquals("", server.device(IMEI).host);
        waitFor(() -> box.getHost().isEmpty());
        assertTrue(box.getCommands().contains("DelUser:" + phone));
    }
}
