/*
 * Holds app-wide settings as static members: lock and alarm distances, request and dialog codes,
 * LED colour names, and bit masks for device state and Bluetooth commands. SaveConfig keeps user
 * choices in preferences through PreferencesUtils under fixed string keys, using the application
 * instance as context. Text holds typefaces that initTypeface must load before AutoTextView reads
 * them. The plain static fields hold per-run session values that other code sets while the app
 * runs.
 */
package com.caldazo.s1.moudle;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Typeface;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.moudle.bean.User;
import com.caldazo.s1.utils.PreferencesUtils;
import com.google.gson.Gson;

import java.util.Locale;

public class Config {

	/**
	 *锁车的最大距离
	 */
	public static final double MAX_LOCK_DISTANCE         = 6;
	/**
	 *锁车的最小距离
	 */
	public static final double MIN_LOCK_DISTANCE         = 2;

	/**
	 * 自动锁车的最小距离
	 */
	public static final double CLOSE_OPEN_DISTANCE        = 3;


	/**
	 * 超过该距离开始警报
	 */
	public static final double ALARM_DISTANCE        = 8;

	/**
	 * Maps zh-CN and zh-TW to native display names and en to "English". Any other locale gives the
	 * bare language code, so zh-HK returns "zh" and fr-FR returns "fr". The country is lowercased
	 * first so that "CN" matches "cn".
	 */
	public static String getLanguage() {
		Locale l = Locale.getDefault();
		String language = l.getLanguage();
		String country = l.getCountry().toLowerCase();
		if ("zh".equals(language)) {
			if ("cn".equals(country)) {
				language = "中文";
			} else if ("tw".equals(country)) {
				language = "繁體中文";
			}
		} else if ("en".equals(language)) {
			language = "English";
		}
		return language;
	}
	/**
	 * Returns true for every zh locale whatever the country, and false for all others. For
	 * example, zh-HK gives true and de-DE gives false.
	 */
	public static  Boolean getLanguageEnv() {
		Locale l = Locale.getDefault();
		String language = l.getLanguage();
		String country = l.getCountry().toLowerCase();
		if ("zh".equals(language)) {
			if ("cn".equals(country)) {
				return true;
			} else if ("tw".equals(country)) {
				return true;
			}else {
				return true;
			}
		} else if ("en".equals(language)) {
			return false;
		}else {
			return false;
		}
	}

	/**
	 * Returns only the ISO language code, with no country, so en-US gives "en".
	 */
	public static String getLanguageType() {
		Locale l = Locale.getDefault();
		String language = l.getLanguage();

		return language;
	}


	/**
	 * 用于Activtiy之间传递相应信息
	 */
	public static class IntentCode {
		/**
		 * These request codes are distinct values from 1 to 12 that pass between activities.
		 */
		public static final int FIND_DEVICE = 0x0001;
		public static final int CONNECT_DEVICE = 0x0002;
		public static final int EXIT_APP = 0x0003;
		public static final int FLY_APP = 0x0004;
		public static final int DISMISS_DEVICE = 0x0005;
		public static final int NOMOAL = 0x0006;
		public static final int CODE_RESULT_BACK = 0x0007;
		public static final int COLOR_RESULT_BACK = 0x0008;
		public static final int SET_DISTANCE_ALARM = 0x0009;
		public static final int UPDATER_APP = 0x000A;
		public static final int UPDATER_LINUX = 0x000B;
		public static final int UPDATER_FINISH_BACK = 0x000C;
	}

	/**
	 * The dialog identifiers run from 0 to 12 and are each distinct.
	 */
	public static class dialogCode {
		public static final int dialog_ERROR = 0x0000;
		public static final int dialog_MAIN_WEATHER = 0x0001;
		public static final int dialog_MAIN_BATTERY = 0x0002;
		public static final int dialog_MAIN_ALARM = 0x0003;
		public static final int dialog_MAIN_BLE = 0x0004;
		public static final int dialog_FOUND_DEVICE = 0x0005;
		public static final int dialog_LOGOUT = 0x0006;
		public static final int dialog_AIR_MODE = 0x0007;
		public static final int dialog_MAP_SELECT = 0x0008;
		public static final int DIALOG_APP_CHOOSE_SEVICE_RUN = 0x0009;
		public static final int dialog_Bound_dismiss = 0x000A;
		public static final int dialog_NeedUpdater = 0x000B;
		public static final int dialog_UnNeedUpdater = 0x000C;
	}

	/**
	 * 保存的用户信息
	 */
	public static class SaveConfig {

		/**
		 * Reverses setUser by parsing the JSON stored under the "User" key back into a User with
		 * Gson.
		 */
		public static User getUser() {

			String json = PreferencesUtils.getString(MyApplication.getInstance(), "User");
			Gson gson = new Gson();
			User user = gson.fromJson(json, User.class);
			return user;
		}

		/**
		 * Stores the whole User as one JSON string. The "User" key is shared with getUser and
		 * clearData.
		 */
		public static void setUser(User user) {

			Gson gson = new Gson();
			String json = gson.toJson(user);
			PreferencesUtils.putString(MyApplication.getInstance(), "User", json);
		}

		/**
		 * This reads false when nothing has been stored under "AutoLockAlarm".
		 */
		public static Boolean getAutoLockAlarm() {

			return PreferencesUtils.getBoolean(MyApplication.getInstance(), "AutoLockAlarm", false);
		}

		public static void setAutoLockAlarm(Boolean isOpen) {

			PreferencesUtils.putBoolean(MyApplication.getInstance(), "AutoLockAlarm", isOpen);
		}

		public static Boolean getIsOpenLedAlarm() {

			return PreferencesUtils.getBoolean(MyApplication.getInstance(), "LedAlarm", false);
		}

		public static void setIsOpenLedAlarm(Boolean isOpen) {

			PreferencesUtils.putBoolean(MyApplication.getInstance(), "LedAlarm", isOpen);
		}

		public static Boolean getIsOpenLed() {

			return PreferencesUtils.getBoolean(MyApplication.getInstance(), "Led");
		}

		public static void setIsOpenLed(Boolean isOpen) {

			PreferencesUtils.putBoolean(MyApplication.getInstance(), "Led", isOpen);
		}

		public static String getNowLedLightColor() {

			// This falls back to LedLight.CLOSE when no colour has been saved. setNowLedLightColor
			// writes the same key.
			return PreferencesUtils.getString(MyApplication.getInstance(), "LedColor", LedLight.CLOSE);
		}

		public static void setNowLedLightColor(String color) {

			PreferencesUtils.putString(MyApplication.getInstance(), "LedColor", color);
		}

		/**
		 * 获取温度单位
		 */
		public static String getTemperatrue() {
			// This falls back to "°C" until setTemperatrue stores another unit string.
			return PreferencesUtils.getString(MyApplication.getInstance(), "Temperatrue", "°C");
		}

		/**
		 * 设置温度单位
		 */
		public static void setTemperatrue(String tem) {
			PreferencesUtils.putString(MyApplication.getInstance(), "Temperatrue", tem);
		}

		/**
		 * Writes null under each of the six keys that SaveConfig uses, which affects all the
		 * getters above.
		 */
		public static void clearData() {

			PreferencesUtils.putString(MyApplication.getInstance(), "Temperatrue", null);
			PreferencesUtils.putString(MyApplication.getInstance(), "LedColor", null);
			PreferencesUtils.putString(MyApplication.getInstance(), "Led", null);
			PreferencesUtils.putString(MyApplication.getInstance(), "LedAlarm", null);
			PreferencesUtils.putString(MyApplication.getInstance(), "User", null);
			PreferencesUtils.putString(MyApplication.getInstance(), "AutoLockAlarm", null);
		}
	}

	public static class MyFile {
		/**
		 * The update file name and its folder, which is an absolute path on external storage.
		 */
		public final static String Box_FileName = "cowa_box.s1";
		public static final String FilePath = "/sdcard/cowa_update/";
	}

	public static class Text {

		public static Typeface RegularTypeface;
		public static Typeface BoldTypeface;
		public static Typeface iconFontTypeface;

		/**
		 * Loads three fonts from the app assets. Until this runs, all three fields are null.
		 */
		public static void initTypeface(Context context) {

			RegularTypeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.ttf");
			BoldTypeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-Bold.ttf");
			iconFontTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
		}

	}

	/**
	 * 连接蓝牙的设备BluetoothDevice
	 */
	public static class Blue {
		/**
		 * The connected device, shared across the whole app. It is null until some caller assigns
		 * it.
		 */
		public static BluetoothDevice   nowConnectBluetoothDevice = null;

	}


	/**
	 * 需要动态设置，软件生命周期
	 */
	public static Boolean isShowUpdaterTip = true;

	public static Boolean isLowAndroidVersion = false;

	/**
	 * These are per-run values that callers set at runtime. curDeviceProductLine is -1 and the
	 * strings are empty until then.
	 */
	public static String curImeiNumber = "";//IEME number


	public static int curDeviceProductLine = -1;//设备号

	public static String curDeviceName = "";//设备名称


	public static String curHostNumber = "";//主机号	（蓝牙地址）

	/**
	 * 灯光颜色
	 */
	public static class LedLight {
		public static final String CLOSE = "close";
		public static final String BLUE = "blue";
		public static final String GREEN = "green";
		public static final String RED = "red";
	}

	/**
	 * 车状态
	 */
	public static class STATE {
		/**
		 * Bit masks to AND with a device state word. The low byte holds the battery percent, so a
		 * state of 0x404B has the authed bit 0x4000 set and 0x404B & 0xFF = 75 percent.
		 */
		public static int COWACMD_MELOCK_MASK_CLOSE = 0x100;
		public static int COWACMD_MELOCK_MASK_OPEN = 0x200;
		public static int COWACMD_MELOCK_MASK_PW_OPEN = 0x400;
		public static int COWACMD_FELOCK_MASK_CLOSE = 0x800;
		public static int COWACMD_FELOCK_MASK_OPEN = 0x1000;
		public static int COWACMD_FELOCK_MASK_PW_OPEN = 0x2000;
		public static int COWASTATE_POWERPERCETN_MASK = 0x000000FF;
		public static int COWASTATE_AUTHED_MASK = 0x4000;
		public static int COWASTATE_ANDROID_CONNECTED_MASK = 0x8000;

	}

	/**
	 * 蓝牙CMD
	 */
	public static class CMD {
		/**
		 * Command bit masks. The blue LED mask 0x00c00000 equals the red 0x00400000 and green
		 * 0x00800000 bits together.
		 */
		public static int COWACMD_MELOCK_MASK = 0x00010000;
		public static int COWACMD_FELOCK_MASK = 0x00020000;
		public static int COWACMD_POWEROFF_MASK = 0x00040000;
		public static int COWACMD_LED__BLUE_MASK = 0x00c00000;
		public static int COWACMD_LED__RED_MASK = 0x00400000;
		public static int COWACMD_LED__GREEN_MASK = 0x00800000;
	}


}
