/*
 * Binds a new suitcase to its first user. A first attempt fails because the suitcase refuses the
 * add-user step, leaving the server host empty; a second attempt succeeds, reaching the lock
 * screen with the phone as host on both sides and the bag's name and battery shown. The test ends
 * by destroying the main screen before a delayed LED-colour restore runs.
 */
package com.caldazo.s1;

import com.caldazo.s1.moudle.Config;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BindJobTest extends BoundTestBase {

    @Test
    public void newSuitcaseIsBoundToItsFirstUserAfterARefusedAddUser() throws Exception {
        String phone = "13800000006";
        // A saved LED colour gives the delayed restore at the end something to apply.
        Config.SaveConfig.setNowLedLightColor(Config.LedLight.GREEN);
        openMain(phone);
        connect();
        waitFor(() -> shown(main.findViewById(R.id.please_bound)));
        box.setRefuseAddUser(true);
        main.findViewById(R.id.please_bound).performClick();
        waitFor(() -> dialogShown(main.getString(R.string.bind_failed)));
        // An empty host means the failed attempt left nothing bound on the server.
        assertEquals("", server.device(IMEI).host);

        box.setRefuseAddUser(false);
        // Lets the failure handling settle before the retry.
        idle(100);
        main.findViewById(R.id.please_bound).performClick();
        waitFor(() -> shown(main.findViewById(R.id.iv_big_lock)));
        assertTrue(dialogShown(main.getString(R.string.authorized_success)));
        assertEquals(phone, server.device(IMEI).host);
        assertEquals(phone, box.getHost());
        assertEquals("COWA_S1", text(main, R.id.tv_bag_name));
        // Battery text arrives later than the name, so it is awaited.
        waitFor(() -> "80%".equals(text(main, R.id.tv_bag_battey)));

        // Leaving the main screen at once: the delayed restore of the saved LED colour finds no screen.
        mainController.pause().stop().destroy();
        // Idling runs the delayed restore after the screen is gone; the test fails if that throws.
        idle(2500);
    }
}
