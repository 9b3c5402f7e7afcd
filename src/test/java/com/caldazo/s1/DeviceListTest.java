/*
 * Drives the my-devices list for one suitcase record on the server: the host unbinding it with an
 * SMS code, a non-host user getting only a tip, and the host managing authorized users on
 * MyAUTHListActivity. deviceList() opens the list from main's left menu and waits for the server's
 * single row; openUnbindPanel() and confirm() walk the delete dialog; row() lets layout settle
 * before taking a row's view.
 */
package com.caldazo.s1;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldazo.s1.UI.activity.DeviceListActivity;
import com.caldazo.s1.UI.activity.MyAUTHListActivity;
import com.caldazo.s1.UI.adapter.RecyclerDeviceViewAdapter;
import com.caldazo.s1.UI.dialog.DialogBleActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceListTest extends BoundTestBase {

    @Test
    public void hostUnbindsAnUnconnectedSuitcaseWithTheSmsCode() throws Exception {
        String phone = "13800000162";
        // The server names this phone as host before the list loads, so the row offers remote
        // unbinding.
        server.device(IMEI).host = phone;
        DeviceListActivity list = deviceList(phone);
        RecyclerView rv = list.findViewById(R.id.view_List);
        assertEquals(list.getString(R.string.RemoteCancelBind), text(row(rv, 0), R.id.btn_edit_device));
        // The adapter's toggle chooses no row, so confirming its dialog opens no unbinding.
        ((RecyclerDeviceViewAdapter) rv.getAdapter()).mToggleCallBack.onToggleChange(true);
        // The confirmation has no row to act on, so the SMS panel stays closed.
        confirm(list);
        assertFalse(shown(list.findViewById(R.id.dismissbound)));
        // Getting a code makes the server send an SMS to the host phone.
        openUnbindPanel(list, rv).findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> server.lastSmsCode(phone) != null);
        // A wrong code fails with a snack and leaves the host unchanged.
        setText(list, R.id.bound_code, "12");
        list.findViewById(R.id.btn_enter).performClick();
        waitFor(() -> list.getString(R.string.snack_code_fail).equals(alertText()));
        assertEquals(phone, server.device(IMEI).host);

        openUnbindPanel(list, rv);
        setText(list, R.id.bound_code, server.lastSmsCode(phone));
        list.findViewById(R.id.btn_enter).performClick();
        // A correct code removes the row, shows the unbinding alert, clears the host on the
        // server, and pushes a type 2 message for this IMEI.
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(list.getString(R.string.device_dissmiss_ing), alertText());
        assertEquals("", server.device(IMEI).host);
        waitFor(() -> server.pushMessages().stream().anyMatch(m -> IMEI.equals(m.get("imei")) && "2".equals(m.get("type"))));
    }

    @Test
    public void aUserWhoIsNotTheHostOnlyGetsATip() throws Exception {
        String phone = "13800000163";
        // Another phone is host; this one is only a listed user.
        server.device(IMEI).host = "13800000164";
        server.device(IMEI).users.add(phone);
        DeviceListActivity list = deviceList(phone);
        View row = row(list.findViewById(R.id.view_List), 0);
        // Non-hosts get no arrow into the user list.
        assertFalse(shown(row.findViewById(R.id.next)));
        row.findViewById(R.id.btn_edit_device).performClick();
        assertEquals(list.getString(R.string.disbound_tip), alertText());
        // The tip replaces the dialog, and the user stays on the device.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(server.device(IMEI).users.contains(phone));
    }

    @Test
    public void hostListsAddsAndRemovesAuthorizedUsers() throws Exception {
        String phone = "13800000171", friend = "13800000172", added = "13800000173";
        server.device(IMEI).host = phone;
        // The user list starts with exactly one friend.
        server.device(IMEI).users.clear();
        server.device(IMEI).users.add(friend);
        DeviceListActivity list = deviceList(phone);
        row(list.findViewById(R.id.view_List), 0).findViewById(R.id.next).performClick();
        MyAUTHListActivity auth = next(list, MyAUTHListActivity.class);
        RecyclerView users = auth.findViewById(R.id.rv_listview);
        // Two rows: the friend and a row whose add button is clicked below.
        waitFor(() -> users.getAdapter().getItemCount() == 2);
        assertEquals("COWA_S1", text(auth, R.id.device_name));
        assertEquals(friend, text(row(users, 0), R.id.device_name));

        row(users, 1).findViewById(R.id.add).performClick();
        assertTrue(shown(auth.findViewById(R.id.addfriendlayout)));
        setText(auth, R.id.bound_code, added);
        auth.findViewById(R.id.btn_enter).performClick();
        waitFor(() -> users.getAdapter().getItemCount() == 3);
        // The new user is inserted before the add row, at position 1.
        assertEquals(added, text(row(users, 1), R.id.device_name));
        assertTrue(server.device(IMEI).users.contains(added));

        idle(100);
        // Edit mode reveals the delete button; deleting row 0 removes the friend.
        auth.findViewById(R.id.edit).performClick();
        row(users, 0).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> users.getAdapter().getItemCount() == 2);
        assertEquals(auth.getString(R.string.delete_success), alertText());
        // Only the added user remains on the server.
        assertEquals(Arrays.asList(added), server.device(IMEI).users);
    }

    /** Left menu, "my devices": the list once the server has answered. */
    private DeviceListActivity deviceList(String phone) throws Exception {
        openMain(phone);
        // title_back opens the left menu, where ll_now_device leads to the list.
        main.findViewById(R.id.title_back).performClick();
        main.findViewById(R.id.ll_now_device).performClick();
        DeviceListActivity list = next(main, DeviceListActivity.class);
        RecyclerView rv = list.findViewById(R.id.view_List);
        // Returns only once the server's one device has arrived.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        return list;
    }

    /** Delete on the first row, confirmed in the dialog: the SMS panel opens. */
    private static View openUnbindPanel(DeviceListActivity list, RecyclerView rv) {
        row(rv, 0).findViewById(R.id.btn_edit_device).performClick();
        confirm(list);
        View panel = list.findViewById(R.id.dismissbound);
        assertTrue(shown(panel));
        return panel;
    }

    /** Confirms the unbind dialog that the list has just opened. */
    private static void confirm(DeviceListActivity list) {
        DialogBleActivity confirm = next(list, DialogBleActivity.class);
        confirm.findViewById(R.id.btn_right_enter).performClick();
        // The result carries only the code; no data intent is passed back.
        shadowOf(list).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), null);
    }

    static View row(RecyclerView rv, int position) {
        // Letting queued work run first gives the RecyclerView a layout; before that
        // findViewHolderForAdapterPosition can return null.
        idle(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
