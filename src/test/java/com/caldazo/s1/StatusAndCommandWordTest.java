package com.caldazo.s1;

import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.StateBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Tests three things in NewBlueCommandPresent: how it reads +STATE status words, which AC+STATE
 * command words it sends when lock and LED settings change, and how it turns RSSI into distance.
 * The box link comes from SuitcaseLinkTestBase.
 */
public class StatusAndCommandWordTest extends SuitcaseLinkTestBase {

    @Test
    public void statusWordGivesBatteryLocksPasswordLocksAuthAndConnection() {
        // The expected batteries are 80, 50 and 25, with the flags that bits() lists. The trailing
        // \r\n on the first word is tolerated.
        present.analysisData("+STATE=0000C950\r\n", null);
        present.analysisData("+STATE=00001232", null);
        present.analysisData("+STATE=00002419", null);
        assertEquals("80 auth android", bits(states.get(0)));
        assertEquals("50 big small", bits(states.get(1)));
        assertEquals("25 big(pw) small(pw)", bits(states.get(2)));
        // A status word followed by OK flags an old box instead of adding a state, so the list
        // stays at three.
        present.analysisData("+STATE=0000C950OK", null);
        assertTrue(oldBox);
        assertEquals(3, states.size());
    }

    @Test
    public void commandWordKeepsReportedClosedLocksAndSetsLockAndLedBits() throws Exception {
        present.onInitSate();
        connect();
        // Each setter sends one whole command word that also carries what the other setters left.
        // So setSmallLock(false) right after setBigLock(true) sends the same word, and the box
        // ends with the big lock closed and the small one open.
        assertEquals("AC+STATE00830000", send(() -> present.setLedColor(Config.LedLight.GREEN)));
        assertEquals("AC+STATE00c30000", send(() -> present.setLedColor(Config.LedLight.BLUE)));
        assertEquals("AC+STATE00430000", send(() -> present.setLedColor(Config.LedLight.RED)));
        assertEquals("AC+STATE00420000", send(() -> present.setBigLock(true)));
        assertEquals("AC+STATE00420000", send(() -> present.setSmallLock(false)));
        assertEquals("AC+STATE00400000", send(() -> present.setSmallLock(true)));
        assertEquals("AC+STATE00410000", send(() -> present.setBigLock(false)));
        assertEquals("AC+STATE00010000", send(() -> present.setLedColor(Config.LedLight.CLOSE)));
        assertTrue(box.isBigLockClosed() && !box.isSmallLockClosed());
    }

    @Test
    public void distanceGrowsTenfoldForEvery20DbBelowMinus59() {
        // Worked values for 10^((-59 - rssi) / 20): -59 gives 1, -79 (20 dB weaker) gives 10, and
        // -39 gives 0.1.
        assertEquals(1.0, present.getDistance(-59), 1e-9);
        assertEquals(10.0, present.getDistance(-79), 1e-9);
        assertEquals(0.1, present.getDistance(-39), 1e-9);
    }

    private static String bits(StateBean b) {
        return b.battery + (b.bigLockOpen ? " big" : "") + (b.deviceBigPasswordLockIsOpen ? "(pw)" : "")
                + (b.smallLockOpen ? " small" : "") + (b.deviceSmallPasswordLockIsOpen ? "(pw)" : "")
                + (b.isAUTH ? " auth" : "") + (b.isBoxAndroidConnect ? " android" : "");
    }

    /**
     * Runs the command, idles a second so it reaches the box, and returns the newest command the
     * box logged.
     */
    private String send(Runnable command) {
        command.run();
        idle(1000);
        return box.getCommands().get(box.getCommands().size() - 1);
    }
}
