package com.caldazo.s1.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.caldazo.s1.MyApplication;

public class AppUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * This app's page in the system settings, where its permissions are granted.
     */
    public static Intent getAppDetailSettingIntent() {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", MyApplication.getInstance().getPackageName(), null));
    }

    /**
     * Whether the box list also shows boxes this phone is already paired with (which may not
     * advertise): on every phone.
     */
    public static boolean isGetBoundlistPhone() {
        return true;
    }
}
