/*
 * Keeps one lazily built instance holding the KeyguardManager and reports whether the system
 * keyguard is currently locked.
 */
package com.syberex.ilockos10.pro.ultils;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Reads the state of the system's own keyguard.
 */
public class LockscreenUtil {

	private static LockscreenUtil mInstance;
	private final KeyguardManager mKeyguardManager;

	private LockscreenUtil(Context context) {
		mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	}

	/**
	 * Only the first call's context is used; later contexts are ignored, and creation is not
	 * synchronized.
	 */
	public static LockscreenUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LockscreenUtil(context);
		}
		return mInstance;
	}

	public boolean isStandardKeyguardState() {
		// A missing KeyguardManager reads as not locked.
		return mKeyguardManager != null && mKeyguardManager.isKeyguardLocked();
	}
}
