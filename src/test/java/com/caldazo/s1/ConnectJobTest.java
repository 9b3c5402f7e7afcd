package com.caldazo.s1;

import android.widget.ListView;

import com.caldazo.s1.UI.activity.blue.BlueDeviceSelectActivity;

import org.junit.Test;

import stubs.suitcase.Suitcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ConnectJobTest extends BoundTestBase {

    @Test
    public void scanListsOnlyCowaSuitcasesAndConnectsToThePickedOne() throws Exception {
        openMain("13800000005");
        Suitcase.install("C0:FA:00:00:00:02", "OTHER_BAG");
        BlueDeviceSelectActivity select = connect();
        ListView list = select.findViewById(R.id.devices_list);
        assertEquals(1, list.getCount());
        assertEquals("COWA_S1", text(select, R.id.list_device_name));
        waitFor(() -> shown(main.findViewById(R.id.please_bound)));
        assertTrue(box.isBonded() && box.isConnected());
        assertTrue(box.getCommands().containsAll(java.util.Arrays.asList("AC+STATE", "Host:", "Imei:")));
        assertEquals(main.getString(R.string.bind_bag), text(main, R.id.please_bound));
    }
}
