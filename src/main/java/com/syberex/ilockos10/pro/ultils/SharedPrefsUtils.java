package com.syberex.ilockos10.pro.ultils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Class that facilitates getting and setting values from the {@link SharedPreferences}.
 */
public final class SharedPrefsUtils {
	/**
	 * These helpers work on the default shared preferences file of the given context. A getter
	 * returns the caller's default when the key is absent. A setter returns the result of commit,
	 * which is false when nothing was written.
	 */
	public static final String DISPLAY_AD = "ad";
	private SharedPrefsUtils() {

	}

	/**
	 * Reading a key that was stored with a different type throws ClassCastException instead of
	 * returning the default.
	 */
	public static String getStringPreference(Context context, String key,
			String defaultValue) {
		// get shared preferences
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (sp != null) {
			// return value
			return sp.getString(key, defaultValue);
		} else {
			// return default preference value
			return defaultValue;
		}
	}

	public static boolean setStringPreference(Context context, String key, String value) {
		// get shared preferences
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Only the string setter rejects a null or empty key, returning false without writing. The
		// other setters accept any key.
		if ((sp != null) && (!TextUtils.isEmpty(key))) {
			SharedPreferences.Editor editor = sp.edit();
			// A null value removes the key, so later reads return the caller's default.
			editor.putString(key, value);
			// store and return value
			return editor.commit();
		} else {
			// could not set
			return false;
		}
	}

	public static float getFloatPreference(Context context, String key,
			float defaultValue) {
		// get shared preferences
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (sp != null) {
			// return value
			return sp.getFloat(key, defaultValue);
		} else {
			// return default preference value
			return defaultValue;
		}
	}

	public static boolean setFloatPreference(Context context, String key, float value) {
		// get shared preferences
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putFloat(key, value);
			// store and return value
			return editor.commit();
		} else {
			// could not set
			return false;
		}
	}

	public static long getLongPreference(Context context, String key, long defaultValue) {
		// get shared preferences
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (sp != null) {
			// return value
			return sp.getLong(key, defaultValue);
		} else {
			// return default preference value
			return defaultValue;
		}
	}

	public static boolean setLongPreference(Context context, String key, long value) {
		// get shared preferences
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(key, value);
			// store and return value
			return editor.commit();
		} else {
			// could not set
			return false;
		}
	}

	public static int getIntegerPreference(Context context, String key, int defaultValue) {
		// get shared preferences
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (sp != null) {
			// return value
			return sp.getInt(key, defaultValue);
		} else {
			// return default preference value
			return defaultValue;
		}
	}

	public static boolean setIntegerPreference(Context context, String key, int value) {
		// get shared preferences
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(key, value);
			// store and return value
			return editor.commit();
		} else {
			// could not set
			return false;
		}
	}

	public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
		// get shared preferences
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (sp != null) {
			// return value
			return sp.getBoolean(key, defaultValue);
		} else {
			// return default preference value
			return defaultValue;
		}
	}

	public static boolean setBooleanPreference(Context context, String key, boolean value) {
		// get shared preferences
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (sp != null) {
			// get editor
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			// store and return value
			return editor.commit();
		} else {
			// could not set
			return false;
		}
	}
}
