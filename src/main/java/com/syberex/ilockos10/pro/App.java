/*
 * Starts GenneralLockScreenService when the application process is created, but only on Android
 * versions below M (API 23).
 */
package com.syberex.ilockos10.pro;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.syberex.ilockos10.pro.service.GenneralLockScreenService;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startService(new Intent(this, GenneralLockScreenService.class));
        }
    }
}
