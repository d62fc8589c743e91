package com.syberex.ilockos10.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Iterator;

/**
 * Hands a receiver the sticky broadcast that its registration matches from the main looper, as
 * Android does, instead of inside registerReceiver, as Robolectric does. The app registers for
 * the battery before it has looked up the views that the broadcast updates.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowStickyLaterContextImpl extends ShadowContextImpl {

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
}
