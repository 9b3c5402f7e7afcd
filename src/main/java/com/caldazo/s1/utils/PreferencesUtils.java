/*
 * Wraps one private SharedPreferences file for strings and booleans, and stores each box's
 * DeviceUserBean as Gson JSON under its IMEI. Box IMEIs share a key space with every other setting
 * stored here.
 */
package com.caldazo.s1.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldazo.s1.moudle.bean.DeviceUserBean;
import com.google.gson.Gson;

/**
 * Saved settings in one SharedPreferences file; a box's user list is kept as JSON under its IMEI.
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "s1_config";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously and returns whether the write succeeded.
        return get(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // An absent key yields null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return get(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // An absent key yields false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return get(context).getBoolean(key, defaultValue);
    }

    public static void saveUserPhoneString(Context context, String imei, DeviceUserBean deviceUserBean) {
        putString(context, imei, new Gson().toJson(deviceUserBean));
    }

    public static DeviceUserBean getUserPhone(Context context, String imei) {
        // An IMEI with nothing saved gives a null string, which Gson turns into a null bean, so
        // callers must check the result for null.
        return new Gson().fromJson(getString(context, imei), DeviceUserBean.class);
    }

    /**
     * Removing the key makes a later getUserPhone call for the same IMEI return null.
     */
    public static void clearUserPhoneString(Context context, String imei) {
        get(context).edit().remove(imei).commit();
    }
}
