package com.syberex.ilockos10.pro;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.syberex.ilockos10.pro.layouts.CameraLockScreenDefault;
import com.syberex.ilockos10.pro.layouts.ControlPage0Layout;
import com.syberex.ilockos10.pro.layouts.LockScreenLayout;
import com.syberex.ilockos10.pro.layouts.MusicPage1Layout;
import com.syberex.ilockos10.pro.layouts.PasscodeScreenLayout;
import com.syberex.ilockos10.pro.service.GenneralLockScreenService;
import com.syberex.ilockos10.pro.service.LockScreenService;
import com.syberex.ilockos10.pro.ultils.ControllOrStartSystemActivity;
import com.syberex.ilockos10.pro.ultils.ILockMainActivity;
import com.syberex.ilockos10.pro.ultils.LockscreenController;
import com.syberex.ilockos10.pro.ultils.LockscreenUtil;
import com.syberex.ilockos10.pro.ultils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a host whose app statics start empty (the app keeps its screens and
 * services in statics, which outlive one test in the same class loader), AsyncTasks run in
 * place, and helpers for settings and the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStickyLaterContextImpl.class)
public abstract class AppTestSupport {

    /** The runtime permissions that the settings screen asks for. */
    protected static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR};

    protected Application app;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Class<?> c : new Class<?>[]{GenneralLockScreenService.class, LockScreenService.class,
                LockscreenController.class, LockscreenUtil.class, ControllOrStartSystemActivity.class,
                ILockMainActivity.class, LockScreenLayout.class, PasscodeScreenLayout.class,
                ControlPage0Layout.class, MusicPage1Layout.class, CameraLockScreenDefault.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        SharedPreferencesUtil.init(app);
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Carrier");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    protected void setPref(String key, String value) {
        SharedPreferencesUtil.savePreferences(app, key, value);
    }

    protected String pref(String key) {
        return SharedPreferencesUtil.getpreferences(app, key);
    }

    protected void setSaved(String key, boolean value) {
        app.getSharedPreferences("SAVE", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    protected boolean saved(String key) {
        return app.getSharedPreferences("SAVE", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Starts the lock screen service as the host does, lets its overlay lay out and shows it. */
    protected GenneralLockScreenService startLockScreen() {
        GenneralLockScreenService service = Robolectric.buildService(GenneralLockScreenService.class).create().get();
        idle();
        service.visibleLock(true);
        idle();
        return service;
    }

    protected static View lockView(GenneralLockScreenService service) {
        return service.vpg_layout_lockscreen_bettery.getRootView();
    }
}
