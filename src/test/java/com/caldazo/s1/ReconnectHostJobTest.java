package com.caldazo.s1;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Binding sends the box an Auth command for the phone with no tap needed. When the server then
 * names another host and three minutes pass, the main screen falls back to the bind prompt with a
 * lost_permissions toast.
 */
public class ReconnectHostJobTest extends BoundTestBase {

    @Test
    public void hostIsLetInWithoutATapAndLosesTheLockScreenWhenTheServerDropsHim() throws Exception {
        String phone = "13800000007";
        bound(phone);
        assertTrue(box.getCommands().contains("Auth:" + phone));

        server.device(IMEI).host = "13800000070";
        idle(3 * 60 * 1000);
        waitFor(() -> shown(main.findViewById(R.id.please_bound)));
        assertEquals(main.getString(R.string.bind_bag), text(main, R.id.please_bound));
        assertEquals(main.getString(R.string.lost_permissions), lastToast());
    }
}
