package com.syberex.ilockos10.pro;

import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Answers a new signal strength listener with the current strength through the listener's
 * callback, which runs it on the listener's looper, as Android does; Robolectric answers nothing.
 */
@Implements(TelephonyManager.class)
public class ShadowSignalTelephonyManager extends ShadowTelephonyManager {

    @Override
    protected void initListener(PhoneStateListener listener, int flags) {
        super.initListener(listener, flags);
        SignalStrength strength = getSignalStrength();
        if ((flags & PhoneStateListener.LISTEN_SIGNAL_STRENGTHS) != 0 && strength != null) {
            try {
                listener.callback.onSignalStrengthsChanged(strength);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
