/*
 * Adds a full-screen orange tint view through WindowManager in onCreate and removes it in
 * onDestroy, so the layer lasts exactly as long as the started service. onBind returns null, so it
 * cannot be bound. An overlay window needs the draw-over-other-apps permission, without which
 * addView fails.
 */
package com.syberex.ilockos10.pro.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

/**
 * Night shift: while started, a warm see-through layer covers the screen; stopping removes it.
 */
public class ServiceNightService extends Service {

    private WindowManager mWindowManager;
    private View mNightView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mNightView = new View(this);
        // ARGB colour: an alpha of 0x44, about 27% opacity, over orange, so the screen shows
        // through.
        mNightView.setBackgroundColor(0x44FF8C00);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mNightView, params);
    }

    @Override
    public void onDestroy() {
        // The view was added in onCreate, so it is always present to remove.
        mWindowManager.removeView(mNightView);
        super.onDestroy();
    }
}
