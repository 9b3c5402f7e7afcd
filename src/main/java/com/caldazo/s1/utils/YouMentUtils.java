/*
 * Wraps Umeng analytics: initYouMent starts it with this app's key and channel and turns on crash
 * capture, and the other methods report errors, sign-ins and custom events. Error reports and
 * sign-ins read the current user's name from MyApplication, so a user must be set before they are
 * called.
 */
package com.caldazo.s1.utils;

import android.content.Context;

import com.caldazo.s1.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class YouMentUtils {
    private static String YM_APPkey = "YOUR_UMENG_APP_KEY";
    private static String YM_ChannelId="yingyongbao";


    public static class LogType {
        public static String Bound = "LogType_Bound";
    }


    public static void initYouMent(Context mContext) {
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(mContext, YM_APPkey, YM_ChannelId,
                        MobclickAgent.EScenarioType.E_UM_NORMAL, true));
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    public static void myReportError(Context context, String error) {
        // Null or empty errors are not sent; any other error is sent with the user name prefixed
        // on its own line.
        if (error != null && error.length() != 0) {
            String log = MyApplication.getInstance().getCurrentUser().userName + "\n" + error;
            LogUtils.d("myReportError", "myReportError:" + log);
            MobclickAgent.reportError(context, log);
        }
    }

    public static void onProfileSignIn() {
        MobclickAgent.onProfileSignIn(MyApplication.getInstance().getCurrentUser().userName);
    }

    public static void onProfileSignIn(String typename) {
        MobclickAgent.onProfileSignIn(typename, MyApplication.getInstance().getCurrentUser().userName);
    }

    public static void onMyEventLog(Context context, String logType, HashMap<String, String> map) {
        MobclickAgent.onEvent(context, logType, map);
    }

}
