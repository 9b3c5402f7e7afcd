/*
 * Runs the flow where a phone that is not the suitcase's host asks for access. The suitcase and
 * server both name another host, the user confirms the authorization prompt, types the SMS code
 * sent to the host's phone, and reaches the lock screen, after which the user is listed on both
 * sides and the host is unchanged.
 */
package com.caldazo.s1;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApplyAuthJobTest extends BoundTestBase {

    @Test
    public void anotherUserGetsInWithTheCodeSentToTheHost() throws Exception {
        String host = "13800000081", phone = "13800000008";
        openMain(phone);
        box.setHost(host);
        // Both the suitcase and the server record name the same host, so the app offers
        // authorization rather than binding.
        server.device(IMEI).host = host;
        connect();
        waitFor(() -> shown(main.findViewById(R.id.please_bound))
                && main.getString(R.string.please_auth_bound).equals(text(main, R.id.please_bound)));
        main.findViewById(R.id.please_bound).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        waitFor(() -> shown(main.findViewById(R.id.auth_applylayout)));
        assertTrue(dialogShown(main.getString(R.string.code_send_ok)));

        // The code is read from the SMS the server sent to the host, not to the applying phone.
        setText(main, R.id.bound_code, server.lastSmsCode(host));
        main.findViewById(R.id.btn_enter).performClick();
        waitFor(() -> shown(main.findViewById(R.id.iv_big_lock)));
        assertTrue(server.device(IMEI).users.contains(phone));
        assertTrue(box.getUsers().contains(phone));
        assertEquals(host, box.getHost());
    }
}
