/*
 * String constants used as keys across the app. The shown code reads VIEWSERVICE_RUNNING through
 * SharedPreferencesUtil.getpreferences and compares the result with "No", case ignored, to decide
 * whether a lock-screen activity should close itself.
 */
package com.syberex.ilockos10.pro.ultils;

public class Constant {
	public static final String SAVE = "SAVE";
	public static final String NAME = "NAME";
	public static final String BATTERY = "BATTERY";
	public static final String SIGNAL = "SIGNAL";
	public static final String FULL_SCREEN_HEIGHT = "FULL_SCREEN_HEIGHT";
	public static final String FULL_SCREEN_WIDTH = "FULL_SCREEN_WIDTH";
	public static final String FORMATTIME = "FORMATTIME";
	public static final String ACCESS = "ACCESS";
	/**
	 * Unlike the other keys, the value "Passcode" differs in case from the constant's name, so
	 * code that matches keys exactly must use this spelling.
	 */
	public static final String PASS_CODE = "Passcode";
	public static final String MOBINAME = "MOBINAME";
	public static final String ISLOCK = "ISLOCK";
	public static final String VIEWSERVICE_RUNNING = "VIEWSERVICE_RUNNING";
	public static final String REMOVE_STATUSBAR = "REMOVE_STATUSBAR";
	
	public static final String ENABLE_NOTY = "ENABLE_NOTY";
	public static final String LIGHT_NOW = "LIGHT_NOW";
	public static final String LIST_NOTI_LOCK = "LIST_NOTI_LOCK";
}
