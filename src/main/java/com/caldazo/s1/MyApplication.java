/*
 * Holds process-wide state: the Application instance behind getInstance, a static stack of open
 * activities, and the current user and token. onCreate sets up HTTP, Bluetooth, analytics and push
 * services, and loads the saved user. BaseActivity and BaseFragmentActivity register and
 * unregister themselves in the stack. exitAPP clears the auto-lock alarm setting, finishes every
 * registered activity, then ends the process.
 */
package com.caldazo.s1;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.User;
import com.caldazo.s1.moudle.blue.BlueToothHandler;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.utils.YouMentUtils;

import java.util.Collections;
import java.util.Stack;

public class MyApplication extends Application {


    private static MyApplication mMyApplication;
    private static Stack<Activity> mActivityList;

    private String mTokenId = "";
    private User mUser;

    @Override
    public void onCreate() {
        super.onCreate();
        MyHttpUtils.init(this);
        BlueToothHandler.initBlue(this);
        mMyApplication = this;
        // The stored user may be null. WelcomeActivity treats that as not logged in.
        setUser(Config.SaveConfig.getUser());
        YouMentUtils.initYouMent(this);
        initJpush();
    }

    private void initJpush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    //获取到在application里面保存的user
    public User getCurrentUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }


    public String getmTokenId() {
        return mTokenId;
    }

    public void setmTokenId(String mTokenId) {
        this.mTokenId = mTokenId;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are loaded before any
        // of the setup above needs their classes.
        MultiDex.install(this);
    }

    public static MyApplication getInstance() {
        return mMyApplication;
    }

    //添加Activity
    public static void addActivity(Activity activity) {
        if (mActivityList == null) {
            mActivityList = new Stack<>();
        }
        // Each activity leaves the list again when it is destroyed, so exitAPP sees the live ones.
        mActivityList.add(activity);
    }

    //移除Activity
    public static void removeActivity(Activity activity) {
        if (mActivityList != null) {
            // removeAll with a singleton drops every occurrence, so an activity added twice is
            // still fully removed.
            mActivityList.removeAll(Collections.singleton(activity));
        }
    }


    //退出整个应用
    public static void exitAPP() {
        Config.SaveConfig.setAutoLockAlarm(false);
        // The stack is created lazily by the first addActivity, so it is still null if no activity
        // has registered.
        if (null != mActivityList && mActivityList.size() > 0) {
            for (Activity activity : mActivityList) {
                activity.finish();
            }
        }
        try {
            // finish only requests that each activity close. System.exit then ends the process
            // right away.
            System.exit(0);
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
