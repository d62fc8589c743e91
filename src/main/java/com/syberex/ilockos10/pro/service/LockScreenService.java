/*
 * Runs in the background to own the lock screen receiver and control the system keyguard. onCreate
 * reads the ISLOCK preference once. When it is true, onCreate creates a LockScreenIntentReceiver,
 * disables the standard keyguard and registers the receiver for screen and boot broadcasts, and
 * onDestroy undoes both. START_STICKY asks the system to recreate the service after it is killed,
 * which runs onCreate again and rereads ISLOCK.
 */
package com.syberex.ilockos10.pro.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.syberex.ilockos10.pro.ultils.SharedPreferencesUtil;

public class LockScreenService extends Service {

    private BroadcastReceiver mLockscreenReceiver;
    private boolean ISLOCK;
    /**
     * Static handle returned by getInstance. onFinish resets it to null, so callers must
     * null-check it.
     */
    public static LockScreenService mLockScreenService = null;
    private SharedPreferences sharedPreferences;

    public static LockScreenService getInstance() {
        return mLockScreenService;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    /**
     * true registers the receiver for the four actions. false unregisters it only if one was
     * created, so it does nothing when ISLOCK was false.
     */
    private void checkStateScreen(boolean checkState) {
        if (checkState) {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
            mIntentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
            mIntentFilter.addAction("android.intent.action.QUICKBOOT_POWERON");
            registerReceiver(mLockscreenReceiver, mIntentFilter);
        } else {
            if (mLockscreenReceiver != null) {
                unregisterReceiver(mLockscreenReceiver);
            }
        }
    }

    /*
     * Creates the lock screen receiver and disables the system keyguard when locking is enabled
     */
    @Override
    public void onCreate() {
        SharedPreferencesUtil.init(this);
        ISLOCK = SharedPreferencesUtil.get("ISLOCK");
        Log.d("thunt", "---Constant.ISLOCK = " + ISLOCK);
        if (ISLOCK) {
            mLockscreenReceiver = new LockScreenIntentReceiver();
            initKeyguardService();
            setStandardKeyguardState(false);
            checkStateScreen(true);
        } else {
            Log.d("thunt", "ISLOCK = false");
        }


        super.onCreate();
    }

    private KeyguardManager mKeyManager = null;
    private KeyguardManager.KeyguardLock mKeyLock = null;

    /**
     * Obtains the KeyguardManager and a KeyguardLock tagged "IN". setStandardKeyguardState
     * disables and re-enables that lock, so this method must run first.
     */
    private void initKeyguardService() {
        if (mKeyManager != null) {
            mKeyManager = null;
        }
        mKeyManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyManager != null) {
            if (mKeyLock != null) {
                mKeyLock = null;
            }
            mKeyLock = mKeyManager.newKeyguardLock("IN");
        }
    }

    /**
     * false disables the system keyguard through mKeyLock and true re-enables it. The re-enable
     * branch does nothing when initKeyguardService never ran.
     */
    private void setStandardKeyguardState(boolean state) {
        if (state) {
            if (mKeyLock != null) {
                mKeyLock.reenableKeyguard();
            }
        } else {
            if (mKeyManager != null) {
                mKeyLock.disableKeyguard();
            }
        }
    }


    @Override
    public void onDestroy() {
        checkStateScreen(false);
        // Gives the standard keyguard back; nothing happens when onCreate did not disable it.
        setStandardKeyguardState(true);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    /**
     * Unregisters the receiver and drops the static handle, but leaves the keyguard disabled and
     * does not stop the service.
     */
    public void onFinish() {
        checkStateScreen(false);
        mLockScreenService = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
