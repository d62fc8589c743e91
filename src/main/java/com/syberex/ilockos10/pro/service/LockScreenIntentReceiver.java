/*
 * Reacts to screen-off, screen-on and boot broadcasts by bringing up the lock screen service,
 * either at once or after a configurable delay. Every broadcast is ignored unless the stored
 * "Start" preference equals "Yes", ignoring case. Screen-off starts a CountDownTimer whose finish
 * shows the lock, and a later screen-on cancels it. The same instance must therefore receive both
 * broadcasts for the timer and isCalling to carry over. An inner PhoneStateListener keeps
 * isCalling current, so screen events during a ringing or active call neither start nor cancel the
 * delay.
 */
package com.syberex.ilockos10.pro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.syberex.ilockos10.pro.ultils.ILockMainActivity;
import com.syberex.ilockos10.pro.ultils.SharedPreferencesUtil;

public class LockScreenIntentReceiver extends BroadcastReceiver {

    /**
     * Last context seen by onReceive. startLockscreenActivity and the timer callback both use it,
     * so it must be set before either runs.
     */
    private Context mContext;
    private CountDownTimer timer;
    private MyPhoneStateCallingListener callingListener;
    private boolean isCalling = false;

    /**
     * Receive Intent action and show the lock screen
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        if (context != null) {
            Log.d("thunt", "lock: " + SharedPreferencesUtil.getpreferences(context, "Start").equalsIgnoreCase("Yes"));
            if (SharedPreferencesUtil.getpreferences(context, "Start").equalsIgnoreCase("Yes")) {

                mContext = context;
                // The call listener is registered once, before the action is first checked, so
                // isCalling can follow ringing and off-hook states. Those states keep the lock
                // from appearing during a call.
                if (callingListener == null) {
                    callingListener = new MyPhoneStateCallingListener();
                    TelephonyManager telephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
                    telephonyManager.listen(callingListener, PhoneStateListener.LISTEN_CALL_STATE);
                }

                if ((intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF))) {

                    if (!isCalling) {
                        // TimeLock holds the delay as a decimal string in milliseconds. For
                        // example, "5000" keeps the device unlocked for five seconds after the
                        // screen turns off, while "0" locks at once.
                        int timeLock = Integer.parseInt(SharedPreferencesUtil.getpreferences(mContext, "TimeLock"));

                        if (timeLock == 0) {
                            startLockscreenActivity();
                        } else {

                            Log.d("CountDownTimer", timeLock + "");

                            mContext = context;

                            // Delay locking by the configured time in milliseconds
                            timer = new CountDownTimer(timeLock, 1000) {
                                // onTick does nothing, so the 1000 ms tick interval has no effect;
                                // only onFinish acts.
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    startLockscreenActivity();
                                }
                            };
                            // Each screen-off starts a fresh timer and overwrites the field, so
                            // only the latest timer can be cancelled by screen-on.
                            timer.start();
                        }
                    }
                } else if ((intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON))) {

                    // While a call is ringing or off-hook, screen-on leaves a pending timer
                    // running, so the lock still appears when it expires.
                    if (!isCalling) {
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {

                    // Boot actions lock at once, ignoring both TimeLock and the call state.
                    startLockscreenActivity();
                } else if (intent.getAction().equalsIgnoreCase("android.intent.action.QUICKBOOT_POWERON")) {
                    startLockscreenActivity();

                }
            }
        }
    }

    /**
     * Closes the running ILockMainActivity, if any, and then shows the lock. A live
     * GenneralLockScreenService instance is told to make the lock visible; otherwise the service
     * is started, which relies on mContext already being set.
     */
    private void startLockscreenActivity() {

        if (ILockMainActivity.getInstance() != null) {
            ILockMainActivity.getInstance().onFinish();
        }
        if (GenneralLockScreenService.getInstance() != null) {
            GenneralLockScreenService.getInstance().visibleLock(true);
        } else {
            Intent myIntent = new Intent(mContext, GenneralLockScreenService.class);
            mContext.startService(myIntent);

        }
    }

    /**
     * Non-static, so its callbacks write the enclosing receiver's isCalling field.
     */
    public class MyPhoneStateCallingListener extends PhoneStateListener {


        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Idle clears the flag, off-hook and ringing set it, and any other state leaves it
            // unchanged.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isCalling = false;
                    Log.d("DEBUG", "IDLE");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d("DEBUG", "OFFHOOK");
                    isCalling = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    isCalling = true;
                    Log.d("DEBUG", "RINGING");
                    break;
                default:
                    break;
            }


        }


    }
}
