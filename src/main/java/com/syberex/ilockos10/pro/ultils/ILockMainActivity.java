/*
 * Lock-screen activity that shows over the keyguard, asks to dismiss it, and inflates
 * activity_lock_screen with every transition turned off. A static reference set in onCreate and
 * cleared in onFinish lets other code reach the live instance through getInstance. On each resume
 * it re-reads VIEWSERVICE_RUNNING and closes itself when that reads "No", so turning the service
 * off takes effect the next time the activity comes forward.
 */
package com.syberex.ilockos10.pro.ultils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.syberex.ilockos10.pro.R;

public class ILockMainActivity extends FragmentActivity {
	private static final String TAG = ILockMainActivity.class.getSimpleName();
	private static ILockMainActivity sLockscreenActivityContextI;

	private RelativeLayout mLockscreenMainLayout = null;

	public static ILockMainActivity getInstance() {
		return sLockscreenActivityContextI;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		// Zero window animations, together with overridePendingTransition(0, 0) in onStart and
		// onFinish, make the activity appear and vanish with no transition.
		window.setWindowAnimations(0);
		WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		attrs.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		window.setAttributes(attrs);

		sLockscreenActivityContextI = this;

		initLockScreenUi();
	}

	private void initLockScreenUi() {
		Log.d("thunt", "initLockScreenUi");
		setContentView(R.layout.activity_lock_screen);
		mLockscreenMainLayout = (RelativeLayout) findViewById(R.id.lockscreen_main_layout);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.d("thunt", "dispatchTouchEvent");
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onStart() {
		super.onStart();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (SharedPreferencesUtil.getpreferences(this, Constant.VIEWSERVICE_RUNNING).equalsIgnoreCase("No")) {
			onFinish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onFinish() {

		// The reference is cleared before finish, so getInstance already returns null while
		// teardown is still under way.
		sLockscreenActivityContextI = null;
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
