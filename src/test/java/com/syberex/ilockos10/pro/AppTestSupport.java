package com.syberex.ilockos10.pro;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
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

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a host whose app statics start empty (the app keeps its screens and
 * services in statics, which outlive one test in the same class loader), AsyncTasks run in
 * place, and helpers for settings and the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowHostContextImpl.class, ShadowSignalTelephonyManager.class})
public abstract class AppTestSupport {

    /** The runtime permissions that the settings screen asks for. */
    protected static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR};

    /** The signal bars of the lock screen's status row and of the status bar overlay. */
    protected static final int[] BARS = {R.id.img_batt1, R.id.img_batt2, R.id.img_batt3, R.id.img_batt4};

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

    /** How many of the given views the root shows, such as the bars of a signal row. */
    protected static int shown(View root, int[] ids) {
        int shown = 0;
        for (int id : ids) {
            shown += root.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /** Gives the phone a GSM signal of the given strength in dBm, as the modem reports it. */
    protected void setSignal(int rssi) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(java.util.Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build());
    }

    protected void setPref(String key, String value) {
        SharedPreferencesUtil.savePreferences(app, key, value);
    }

    protected String pref(String key) {
        return SharedPreferencesUtil.getpreferences(app, key);
    }

    protected boolean saved(String key) {
        return app.getSharedPreferences("SAVE", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Sets a default time zone where it is midday now, so that a test's today has hours left. */
    protected static void atMidday() {
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - LocalTime.now(ZoneOffset.UTC).getHour())));
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(null);
    }

    /**
     * A finger put down at x, y in the window of root, moved by dx, dy in a frame of 16 ms a step,
     * and lifted on the move; then a second passes. The main looper runs and the window is drawn
     * each frame, as Android draws it (Robolectric draws nothing), which runs the scrolls that a
     * drag sets going.
     */
    protected static void drag(View root, float x, float y, float dx, float dy) {
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float part = step / 11f;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * part, y + dy * part, 0));
            for (int frame = 0; frame < (step == 11 ? 60 : 1); frame++) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                root.draw(screen);
            }
        }
    }

    /** Swipes the lock screen down to the page above, or up to the one below, as a finger does. */
    protected static void swipeTo(GenneralLockScreenService service, int page) {
        View lock = lockView(service);
        drag(lock, lock.getWidth() / 2f, lock.getHeight() / 4f, 0, page < service.vpg_layout_lockscreen_bettery.getCurrentItem() ? 300 : -300);
    }

    /** A finger's drag from the middle of a view by dx, dy. */
    protected static void drag(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        drag(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, dx, dy);
    }

    /** A finger's tap on the middle of a view. */
    protected static void tap(View view) {
        drag(view, 0, 0);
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
