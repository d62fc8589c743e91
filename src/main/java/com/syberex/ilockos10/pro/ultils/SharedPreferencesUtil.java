package com.syberex.ilockos10.pro.ultils;

import android.content.Context;

/**
 * Settings of the app in the default preferences file. Strings are read with "0" for a missing
 * key; the boolean pair works on the context given to init.
 */
public class SharedPreferencesUtil {

	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static boolean get(String key) {
		return SharedPrefsUtils.getBooleanPreference(sContext, key, false);
	}

	public static void setBoolean(String key, boolean value) {
		SharedPrefsUtils.setBooleanPreference(sContext, key, value);
	}

	public static void savePreferences(Context context, String key, String value) {
		SharedPrefsUtils.setStringPreference(context, key, value);
	}

	public static String getpreferences(Context context, String key) {
		return SharedPrefsUtils.getStringPreference(context, key, "0");
	}
}
