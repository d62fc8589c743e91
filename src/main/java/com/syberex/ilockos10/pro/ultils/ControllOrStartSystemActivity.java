/*
 * Activity that receives a "key_start" extra and, from it, launches one system app (calculator,
 * alarm, camera, emergency dialer or music player) or toggles the camera flash. Before each launch
 * a build method calls visibleLockNormal(false) on the GenneralLockScreenService singleton and
 * starts the home watcher. When the launched app returns, onActivityResult calls visibleLock or
 * visibleLockNormal with true, stops the watcher and usually finishes through onFinish. The static
 * mContext exposes the live instance, and the static camera, params and isFlashOn hold flash state
 * shared by every instance.
 */
package com.syberex.ilockos10.pro.ultils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.syberex.ilockos10.pro.R;
import com.syberex.ilockos10.pro.callbacks.OnHomePressedListener;
import com.syberex.ilockos10.pro.configs.HomeWatchClass;
import com.syberex.ilockos10.pro.layouts.ControlPage0Layout;
import com.syberex.ilockos10.pro.layouts.LockScreenLayout;
import com.syberex.ilockos10.pro.layouts.MusicPage1Layout;
import com.syberex.ilockos10.pro.service.GenneralLockScreenService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ControllOrStartSystemActivity extends Activity {

	/**
	 * Set in onCreate and cleared in onFinish, so getInstance returns null before creation and
	 * after onFinish.
	 */
	private static ControllOrStartSystemActivity mContext;
	private HomeWatchClass mHomeWatcherClass;
	/**
	 * The four codes 200 to 203 are matched in onActivityResult, while the emergency dialer uses
	 * the literal 12.
	 */
	private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
	private static final int CALCULATOR_ACTIVITY_REQUEST_CODE = 201;
	private static final int ALARMMANAGER_ACTIVITY_REQUEST_CODE = 202;
	private static final int MUSIC_PLAYER_ACTIVITY_REQUEST_CODE = 203;

	public static ControllOrStartSystemActivity getInstance() {
		return mContext;
	}

	public ControllOrStartSystemActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// A home press or long press calls visibleLockNormal(true) and onFinish when the service
		// exists. Watching only begins when a build method calls startWatch.
		mHomeWatcherClass = new HomeWatchClass(this);
		mHomeWatcherClass
				.setOnHomePressedListener(new OnHomePressedListener() {

					@Override
					public void onHomePressed() {
						Log.d("thunt_onHomePressed", "onHomePressed");
						GenneralLockScreenService mGenneralLockScreenService = GenneralLockScreenService
								.getInstance();
						if (mGenneralLockScreenService != null) {
							try {
								mGenneralLockScreenService
										.visibleLockNormal(true);
								onFinish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onHomeLongPressed() {
						Log.d("thunt_onHomePressed", "onHomeLongPressed");
						GenneralLockScreenService mGenneralLockScreenService = GenneralLockScreenService
								.getInstance();
						if (mGenneralLockScreenService != null) {
							try {
								mGenneralLockScreenService
										.visibleLockNormal(true);
								onFinish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

		startUp();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When VIEWSERVICE_RUNNING reads "No" in any case, the activity closes whatever the
		// request code and without calling the service.
		if (SharedPreferencesUtil.getpreferences(this,
				Constant.VIEWSERVICE_RUNNING).equalsIgnoreCase("No")) {
			onFinish();
			return;
		} else {
			// Code 12 calls visibleLockNormal(true) and stops the watcher but does not call
			// onFinish. The other four codes call visibleLock(true) and finish. Any other code
			// does nothing.
			if (requestCode == 12) {
				GenneralLockScreenService mGenneralLockScreenService = GenneralLockScreenService
						.getInstance();
				if (mGenneralLockScreenService != null) {
					try {
						mGenneralLockScreenService.visibleLockNormal(true);
						mHomeWatcherClass.stopWatch();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE
					|| requestCode == CALCULATOR_ACTIVITY_REQUEST_CODE
					|| requestCode == ALARMMANAGER_ACTIVITY_REQUEST_CODE
					|| requestCode == MUSIC_PLAYER_ACTIVITY_REQUEST_CODE) {
				GenneralLockScreenService mGenneralLockScreenService = GenneralLockScreenService
						.getInstance();
				if (mGenneralLockScreenService != null) {
					try {
						mGenneralLockScreenService.visibleLock(true);
						mHomeWatcherClass.stopWatch();
						onFinish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void startUp() {
		// An absent or unknown key_start launches nothing and leaves the activity open, and the
		// control views below are still made clickable.
		String key_start = getIntent().getStringExtra("key_start");
		if (key_start != null) {
			if (key_start.equalsIgnoreCase("calculator")) {
				buildCalculator();
			} else if (key_start.equalsIgnoreCase("alarm")) {
				buildAlarmclock();
			} else if (key_start.equalsIgnoreCase("camera")) {
				buildCamera();
			} else if (key_start.equalsIgnoreCase("emergency")) {
				buildEmergencyDialer();
			} else if (key_start.equalsIgnoreCase("flash")) {
				buildFlash();
			} else if (key_start.equalsIgnoreCase("music")) {
				buildMusicPlayer();
			}
		}
		// Re-enables the flash, calculator, timer, camera and artwork views. If either layout
		// singleton is null, the first failing call skips the rest and the exception is only
		// printed.
		try {
			ControlPage0Layout.getInstance().imgFlash.setClickable(true);
			ControlPage0Layout.getInstance().imgCaculator.setClickable(true);
			ControlPage0Layout.getInstance().imgTimer.setClickable(true);
			ControlPage0Layout.getInstance().imgCameraSlide.setClickable(true);
			MusicPage1Layout.getInstance().mArtwork.setClickable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The null check means a second call skips the watcher step. finish() and clearing mContext
	 * still run each time.
	 */
	public void onFinish() {
		try {
			if (mHomeWatcherClass != null) {
				mHomeWatcherClass.stopWatch();
				mHomeWatcherClass = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		finish();
		mContext = null;
	}

	/**
	 * Each build method does nothing when the service singleton is null, and the activity then
	 * stays open. Here any exception from the launch is only logged.
	 */
	public void buildAlarmclock() {
		GenneralLockScreenService mGenneralLockScreenService = GenneralLockScreenService
				.getInstance();
		if (mGenneralLockScreenService != null) {
			try {
				mGenneralLockScreenService.visibleLockNormal(false);
				mHomeWatcherClass.startWatch();
				Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(intent,
						ALARMMANAGER_ACTIVITY_REQUEST_CODE);
			} catch (Exception e) {
				Log.e("", "", e);
			}
		}
	}

	public void buildEmergencyDialer() {
		GenneralLockScreenService mGenneralLockScreenService = GenneralLockScreenService
				.getInstance();
		if (mGenneralLockScreenService != null) {
			// Without an emergency dialer the lock comes back and this activity closes.
			mGenneralLockScreenService.visibleLockNormal(false);
			mHomeWatcherClass.startWatch();
			// Only ActivityNotFoundException is caught here. A successful launch reports back with
			// request code 12.
			Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
			try {
				startActivityForResult(intent, 12);
			} catch (ActivityNotFoundException e) {
				mGenneralLockScreenService.visibleLockNormal(true);
				onFinish();
			}
		}
	}

	public void buildCamera() {
		GenneralLockScreenService mGenneralLockScreenService = GenneralLockScreenService
				.getInstance();
		if (mGenneralLockScreenService != null) {
			try {
				mGenneralLockScreenService.visibleLockNormal(false);
				mHomeWatcherClass.startWatch();
				// Releases and drops the camera held by LockScreenLayout before the still-image
				// camera intent starts.
				if (LockScreenLayout.getInstance().camera != null) {
					LockScreenLayout.getInstance().camera.release();
					LockScreenLayout.getInstance().camera = null;
				}
				Intent intent = new Intent(
						MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(intent,
						CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
			} catch (Exception e) {
				Log.e("", "", e);
			}
		}
	}

	public void buildMusicPlayer() {
		GenneralLockScreenService mGenneralLockScreenService = GenneralLockScreenService
				.getInstance();
		if (mGenneralLockScreenService != null) {
			try {
				mGenneralLockScreenService.visibleLockNormal(false);
				mHomeWatcherClass.startWatch();
				Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(intent,
						MUSIC_PLAYER_ACTIVITY_REQUEST_CODE);
			} catch (Exception e) {
				Log.e("", "", e);
			}

		}
	}

	public void buildCalculator() {
		GenneralLockScreenService mGenneralLockScreenService = GenneralLockScreenService
				.getInstance();
		if (mGenneralLockScreenService != null) {
			try {
				mGenneralLockScreenService.visibleLockNormal(false);
				mHomeWatcherClass.startWatch();
				// Because the loop breaks on the first match, the list holds at most one entry.
				ArrayList<HashMap<String, Object>> templist = new ArrayList<HashMap<String, Object>>();
				final PackageManager mPackageManager = getPackageManager();
				List<PackageInfo> packages = mPackageManager
						.getInstalledPackages(0);
				// take the first installed package whose name looks like a calculator
				for (PackageInfo packageInfo : packages) {
					// The package name is lowercased first, so "Calculator" and "calculator" both
					// match. The first match in getInstalledPackages order wins.
					if (packageInfo.packageName.toLowerCase()
							.contains("calcul")) {
						HashMap<String, Object> temp = new HashMap<String, Object>();
						temp.put("appName",
								packageInfo.applicationInfo
										.loadLabel(mPackageManager));
						temp.put("packageName", packageInfo.packageName);
						templist.add(temp);
						break;
					}
				}
				// If no package name contains "calcul", or it has no launch intent, nothing is
				// launched: the lock comes back and this activity closes.
				if (templist.size() > 0) {
					Intent launchIntent = mPackageManager
							.getLaunchIntentForPackage((String) (templist.get(0)
									.get("packageName")));
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivityForResult(launchIntent,
							CALCULATOR_ACTIVITY_REQUEST_CODE);
				} else {
					mGenneralLockScreenService.visibleLockNormal(true);
					onFinish();
				}
			} catch (Exception e) {
				Log.e("", "", e);
				mGenneralLockScreenService.visibleLockNormal(true);
				onFinish();
			}

		}
	}

	/**
	 * Opens the camera if needed, then toggles the torch only when the system reports a flash. The
	 * icon shown is ControlPage0Layout's imgFlash.
	 */
	public void buildFlash() {
		getCamera();
		if (checkflashsystem(ControllOrStartSystemActivity.this)) {
			checkflash(ControlPage0Layout.getInstance().imgFlash,
					R.drawable.flash_on, R.drawable.flash_off);
		}
	}

	/**
	 * Static, so camera, params and isFlashOn are shared by every instance of this activity.
	 * hasFlash is per instance.
	 */
	private static Camera camera;
	static Parameters params;
	private static boolean isFlashOn;
	private boolean hasFlash;

	/**
	 * Opens the camera only once. If Camera.open throws, camera stays null. If getParameters
	 * throws after a successful open, camera is set but params stays null, and in both cases the
	 * toggle methods return early.
	 */
	public static void getCamera() {
		if (camera == null) {
			try {
				camera = Camera.open();
				params = camera.getParameters();
			} catch (RuntimeException e) {

			}
		}
	}

	/**
	 * Shows flash_on only when the mode equals FLASH_MODE_TORCH, the mode that turnOnFlash sets. A null params throws, and the catch
	 * releases the camera.
	 */
	public void addflashmode(ImageButton flashView) {
		try {
			if (Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())) {
				flashView.setImageResource(R.drawable.flash_on);
			} else {
				flashView.setImageResource(R.drawable.flash_off);
			}
		} catch (Exception e) {
			Log.e("Thunt", e.toString());
			stopCamera();
			flashView.setImageResource(R.drawable.flash_off);
		}
	}

	/**
	 * Stores the PackageManager's FEATURE_CAMERA_FLASH answer in hasFlash and returns it.
	 */
	public Boolean checkFlashship(Context ctx) {
		hasFlash = ctx.getApplicationContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		return hasFlash;

	}

	/**
	 * Shows a short "no flash!" toast when the feature is missing.
	 */
	public boolean checkflashsystem(Context ctx) {
		if (!checkFlashship(ctx)) {
			Toast.makeText(ctx, "no flash!", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * isFlashOn is static like camera, so a new activity turns off a torch that an earlier one lit.
	 */
	public void checkflash(ImageView flashView, int onID, int offID) {
		if (isFlashOn) {
			turnOffFlash(flashView, onID, offID);
		} else {
			turnOnFlash(flashView, onID, offID);
		}
	}

	private void turnOffFlash(ImageView flashView, int onID, int offID) {
		if (isFlashOn) {
			// These guards return without changing isFlashOn or the icon, so a failed getCamera
			// leaves the toggle as it was.
			if (camera == null || params == null) {
				return;
			}
			// The parameters are re-read from the camera before the mode changes, and the result
			// replaces the cached params.
			params = camera.getParameters();
			params.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
			camera.stopPreview();
			isFlashOn = false;
			toggleButtonImage(flashView, onID, offID);
		}
	}

	/**
	 * Chooses the image from isFlashOn, so callers must update the flag before calling it.
	 */
	private void toggleButtonImage(ImageView flashView, int onID, int offID) {
		if (isFlashOn) {
			flashView.setImageResource(onID);
		} else {
			flashView.setImageResource(offID);
		}
	}

	private void turnOnFlash(ImageView flashView, int onID, int offID) {
		if (!isFlashOn) {
			if (camera == null || params == null) {
				return;
			}
			params = camera.getParameters();
			params.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(params);
			camera.startPreview();
			isFlashOn = true;
			toggleButtonImage(flashView, onID, offID);
		}
	}

	/**
	 * Only the camera is released. params and isFlashOn keep their values, and a later getCamera
	 * reopens the device.
	 */
	public void stopCamera() {
		try {
			if (camera != null) {
				camera.release();
				camera = null;
			}
		} catch (Exception e) {

		}
	}
}
