/*
 * Vibrates the device once through the system Vibrator service, for 500 milliseconds in runVibrate
 * and 50 in runVibrateDot.
 */
package com.syberex.ilockos10.pro.ultils;

import android.content.Context;
import android.os.Vibrator;

public class DeviceUtil {
	/**
	 * Make device vibrate once
	 * 
	 */
	public static void runVibrate(Context mContext) {
		Vibrator mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mVibrator.vibrate(500);
	}

	/**
	 * Make device vibrate once
	 * 
	 */
	public static void runVibrateDot(Context mContext) {
		Vibrator mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mVibrator.vibrate(50);
	}
}
