/*
 * Process-wide singleton that keeps a Context and uses it to start LockScreenService, and to stop
 * it through the running service instance when one exists.
 */
package com.syberex.ilockos10.pro.ultils;

import android.content.Context;
import android.content.Intent;

import com.syberex.ilockos10.pro.service.LockScreenService;

public class LockscreenController {
	
	private Context mContext = null;
	
	private static LockscreenController mLockscreenInstance = null;

	private LockscreenController() {
		mContext = null;
	}

	
	private LockscreenController(Context context) {
		mContext = context;
	}
	
	/**
	 * Only the first call's context is kept and later contexts are ignored, so a null first
	 * context leaves the instance without one for its lifetime.
	 */
	public static LockscreenController getInstance(Context context) {
		if (mLockscreenInstance == null) {
			if (context != null) {
				mLockscreenInstance = new LockscreenController(context);
			}
			else {
				mLockscreenInstance = new LockscreenController();
			}
		}
		return mLockscreenInstance;

	}

	public void startLockscreenService() {
		// SharedPreferencesUtil.init gets the same context before the service is started.
		SharedPreferencesUtil.init(mContext);
		Intent intent = new Intent(mContext,LockScreenService.class);
		mContext.startService(intent);	
	}
	
	public void stopLockscreenService () {
		if (LockScreenService.getInstance() != null) {
			Intent intent = new Intent(mContext,LockScreenService.class);
			LockScreenService.getInstance().stopService(intent);
			LockScreenService.getInstance().onFinish();
		}
		else {
			Intent intent = new Intent(mContext,LockScreenService.class);
			mContext.stopService(intent);
		}
	}
	

}
