package com.syberex.ilockos10.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Iterator;

/**
 * Broadcasts as Android does, where Robolectric does otherwise: a receiver gets the sticky
 * broadcast that its registration matches from the main looper, not inside registerReceiver (the
 * app registers for the battery before it has looked up the views that the broadcast updates),
 * and receivers get a parcelled copy of a broadcast intent, not the sender's very objects.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowHostContextImpl extends ShadowContextImpl {

    @RealObject
    private Context realContext;

    @Override
    @Implementation
    protected Intent registerReceiver(final BroadcastReceiver receiver, IntentFilter filter) {
        final Intent sticky = super.registerReceiver(null, filter);
        if (receiver == null || sticky == null) {
            return super.registerReceiver(receiver, filter);
        }
        IntentFilter later = new IntentFilter();
        super.registerReceiver(receiver, later);
        for (Iterator<String> actions = filter.actionsIterator(); actions.hasNext(); ) {
            later.addAction(actions.next());
        }
        new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(realContext, sticky));
        return sticky;
    }

    @Override
    @Implementation
    protected void sendBroadcast(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        super.sendBroadcast(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
