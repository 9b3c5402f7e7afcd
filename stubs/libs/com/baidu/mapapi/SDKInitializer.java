// Stand-in for the Baidu Map SDK's SDKInitializer (com.baidu.mapapi), not served. The stand-in map
// draws locally, so there is no engine or key to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
