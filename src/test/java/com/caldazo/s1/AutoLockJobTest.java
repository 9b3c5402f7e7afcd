package com.caldazo.s1;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class AutoLockJobTest extends BoundTestBase {

    @Test
    public void autoLockOpensTheLocksNearbyAndClosesThemWhenTheSuitcaseIsFar() throws Exception {
        bound("13900000094");
        main.findViewById(R.id.autolock_iv).performClick();
        assertTrue(shown(main.findViewById(R.id.contentlayout_bg)));

        waitFor(() -> !box.isBigLockClosed() && !box.isSmallLockClosed());
        box.setDistance(10);
        waitFor(() -> box.isBigLockClosed() && box.isSmallLockClosed());
    }
}
