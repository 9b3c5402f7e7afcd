package com.caldazo.s1.utils;

import android.os.SystemClock;

public class ButtonUtils {

    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    /**
     * True when the previous click was less than a second ago.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && time - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
