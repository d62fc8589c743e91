/*
 * Registers a receiver for the system's close-dialogs broadcast between startWatch and stopWatch
 * and maps its reason extra onto the listener. The mWatching flag keeps registering and
 * unregistering paired, so calling either twice does nothing more. The listener may be set or
 * replaced at any time.
 */
package com.syberex.ilockos10.pro.configs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syberex.ilockos10.pro.callbacks.OnHomePressedListener;

/**
 * Reports Home ("homekey") and recent apps ("recentapps") presses, which the system announces by
 * closing its dialogs, while watching.
 */
public class HomeWatchClass {

	private final Context mContext;
	private OnHomePressedListener mListener;
	private boolean mWatching;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra("reason");
			// Without a listener, or without a reason, the broadcast is ignored; any other reason
			// falls through unheard.
			if (mListener == null || reason == null) {
				return;
			}
			if (reason.equals("homekey")) {
				mListener.onHomePressed();
			} else if (reason.equals("recentapps")) {
				mListener.onHomeLongPressed();
			}
		}
	};

	public HomeWatchClass(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	public void startWatch() {
		if (!mWatching) {
			// Registered on the context given at construction, which stopWatch also uses to
			// unregister.
			mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			mWatching = true;
		}
	}

	public void stopWatch() {
		if (mWatching) {
			mContext.unregisterReceiver(mReceiver);
			mWatching = false;
		}
	}
}
