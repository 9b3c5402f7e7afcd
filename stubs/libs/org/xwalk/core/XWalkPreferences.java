// Stand-in for Crosswalk's XWalkPreferences (org.xwalk.core), not served: keeps the values that the
// stand-in XWalkView applies to its WebView settings.
package org.xwalk.core;

import java.util.HashMap;
import java.util.Map;

public class XWalkPreferences {
    static final Map<String, Boolean> VALUES = new HashMap<>();

    public static void setValue(String key, boolean enabled) {
        VALUES.put(key, enabled);
    }
}
