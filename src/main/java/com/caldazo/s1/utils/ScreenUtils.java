/*
 * Reads screen facts through a context's resources: the display width in pixels, whether the
 * framework config asks for a navigation bar, and that bar's height, with both bar values looked
 * up by resource name at run time.
 */
package com.caldazo.s1.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier gives 0 when the framework has no such resource, so the answer falls back
        // to false without a lookup.
        return id > 0 && res.getBoolean(id);
    }

    /**
     * Height in pixels of the navigation bar at the bottom of the screen.
     */
    public static int getBottomStatusHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Same guard as above, giving a height of 0 when the dimension is not defined.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
