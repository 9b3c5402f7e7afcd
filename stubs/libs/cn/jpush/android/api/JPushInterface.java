// Stand-in for the JPush Android client (cn.jpush.android.api), not served (only its server-side SDK
// is). There is no push service here: it keeps the alias and tags it is given and answers the
// callback with success (0) on the main thread, as the client answers once the service has them.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean sDebugMode;
    private static String sAlias;
    private static final Set<String> sTags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        if (sDebugMode) Log.d(TAG, "init " + context.getPackageName());
    }

    public static void setAliasAndTags(Context context, final String alias, Set<String> tags, final TagAliasCallback callback) {
        sAlias = alias;
        sTags.clear();
        sTags.addAll(tags);
        if (sDebugMode) Log.d(TAG, "alias " + sAlias + ", tags " + sTags);
        final Set<String> kept = new LinkedHashSet<>(sTags);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, kept);
            }
        });
    }
}
