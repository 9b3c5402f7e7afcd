/*
 * Registers the device with JPush under a single tag and no alias; callers get no result back,
 * only a log line from the asynchronous callback saying whether the service accepted the tag.
 */
package com.caldazo.s1.utils;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.caldazo.s1.MyApplication;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushUtils {
    private static String TAG = "JPushUtils";

    /**
     * Wraps the one tag in a one-element set, the form setAliasAndTags takes.
     */
    public static void setJPushInterface(final String tag) {
        Set<String> tagSet = new LinkedHashSet<String>();
        tagSet.add(tag);
        JPushInterface.setAliasAndTags(MyApplication.getInstance(), null, tagSet, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String responseString, Set<String> set) {
                if (responseCode == 0) {
                    Log.d(TAG, "Set tag and alias success:" + tag);
                } else {
                    Log.d(TAG, "error:" + responseString);
                }
            }
        });
    }
}
