/*
 * Checks scanning and connecting. The device list shows only the suitcase named COWA_S1, not one
 * named OTHER_BAG, and picking it bonds and connects, sends the state, host and IMEI queries, and
 * leads main to offer binding. A bond-state broadcast for the other suitcase then connects
 * nothing.
 */
package com.caldazo.s1;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import com.caldazo.s1.UI.activity.blue.BlueDeviceSelectActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.suitcase.Suitcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConnectJobTest extends BoundTestBase {

    @Test
    public void scanListsOnlyCowaSuitcasesAndConnectsToThePickedOne() throws Exception {
        openMain("13800000005");
        // A second suitcase under another name, which the scan list must leave out.
        Suitcase other = Suitcase.install("C0:FA:00:00:00:02", "OTHER_BAG");
        BlueDeviceSelectActivity select = connect();
        ListView list = select.findViewById(R.id.devices_list);
        assertEquals(1, list.getCount());
        assertEquals("COWA_S1", text(select, R.id.list_device_name));
        waitFor(() -> shown(main.findViewById(R.id.please_bound)));
        assertTrue(box.isBonded() && box.isConnected());
        // On connect the app queries state, host and IMEI, in any order.
        assertTrue(box.getCommands().containsAll(java.util.Arrays.asList("AC+STATE", "Host:", "Imei:")));
        assertEquals(main.getString(R.string.bind_bag), text(main, R.id.please_bound));
        // Another device's bonding connects nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FA:00:00:00:02"))
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        // Gives the broadcast half a second to be handled before checking.
        idle(500);
        assertFalse(other.isConnected());
    }
}
