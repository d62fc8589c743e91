/*
 * Static helpers, mostly in read and set pairs, for Wi-Fi, Bluetooth, auto-rotation, ringer
 * silence and airplane mode, each going through a system manager or a system setting. Every call
 * looks its service up afresh; nothing is stored between calls.
 */
package com.syberex.ilockos10.pro.ultils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Reads and sets the system toggles of the control centre.
 */
public class SlideStaskFunction {

	public static boolean isWifiEnble(Context context) {
		// The Wi-Fi service is taken from the application context, not from the caller's context.
		return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
	}

	public static void toggleWiFi(Context context, boolean enable) {
		((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enable);
	}

	public static boolean isBluetoothEnable(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A device with no Bluetooth adapter reads as off, and setBluetooth then does nothing.
		return adapter != null && adapter.isEnabled();
	}

	public static void setBluetooth(boolean enable) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return;
		}
		if (enable) {
			// enable and disable only start the change; isEnabled may not reflect it at once.
			adapter.enable();
		} else {
			adapter.disable();
		}
	}

	public static boolean isAutoOrientaitonEnable(Context context) {
		// 1 means rotation follows the sensor; a missing setting reads as 0, off.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	public static void setAutoOrientationEnabled(Context context, boolean enable) {
		// Writing a system setting needs the app's write-settings permission, or a
		// SecurityException is thrown.
		Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enable ? 1 : 0);
	}

	public static boolean isSilentEnable(Context context) {
		// Only silent counts; vibrate mode reads as not silent.
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_SILENT;
	}

	public static void setSilentEnable(Context context, boolean enable) {
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(enable ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
	}

	public static boolean isPlaneEnable(Context context) {
		// Any non-zero value counts as airplane mode on.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Only a system app may write the airplane setting; any other app is sent to its settings
	 * page instead.
	 */
	public static void OnClickAirplane(Context context, boolean enable) {
		try {
			// The write comes first; if it throws, the broadcast below is skipped and the catch
			// opens the settings page instead.
			Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, enable ? 1 : 0);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", enable);
			context.sendBroadcast(intent);
		} catch (SecurityException e) {
			Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			// Needed because the context passed in may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
