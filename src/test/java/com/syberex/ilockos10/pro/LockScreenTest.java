/*
 * Tests the overlay from outside. Each test starts GenneralLockScreenService through the shared
 * host and sets preferences or shadow state: telephony, battery, bluetooth, airplane mode or
 * notifications. It then sends the broadcasts the system would, idles the main looper and reads
 * the views. LockScreenLayout and PasscodeScreenLayout are reached through getInstance, so a lock
 * screen has to be started in the same test, because setUpHost empties their statics. The
 * screen-off tests also create LockScreenService and check when the hidden overlay comes back. The
 * last tests run the asset blur task directly on tiny screens to check how photos are scaled.
 */
package com.syberex.ilockos10.pro;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberex.ilockos10.pro.layouts.LockScreenLayout;
import com.syberex.ilockos10.pro.layouts.PasscodeScreenLayout;
import com.syberex.ilockos10.pro.layouts.WidgetScreenLayout;
import com.syberex.ilockos10.pro.service.GenneralLockScreenService;
import com.syberex.ilockos10.pro.service.LockScreenService;
import com.syberex.ilockos10.pro.ultils.ControllOrStartSystemActivity;
import com.syberex.ilockos10.pro.ultils.LoadPhotoFromAssetBlurTask;
import com.syberex.ilockos10.pro.ultils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock screen overlay: its pages, what it shows, how it unlocks, and what brings it up.
 */
public class LockScreenTest extends AppTestSupport {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /**
     * Finds each digit button by name, so "12" presses btn_layout_passcode_number1 and then
     * btn_layout_passcode_number2. Idling after each press lets the page act on a full entry
     * before the next assertion.
     */
    private void typePasscode(String digits) {
        PasscodeScreenLayout page = PasscodeScreenLayout.getInstance();
        for (char digit : digits.toCharArray()) {
            page.findViewById(app.getResources().getIdentifier("btn_layout_passcode_number" + digit, "id",
                    app.getPackageName())).performClick();
            idle();
        }
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showsClockDateWallpaperAndStatus() {
        // atMidday keeps today's date from rolling over mid-test. With TimeFormat No the AM field
        // must be empty.
        atMidday();
        setPref("TimeFormat", "No");
        GenneralLockScreenService service = startLockScreen();
        View lock = lockView(service);

        assertEquals(View.VISIBLE, lock.getVisibility());
        // The pattern allows one or two hour digits, so it holds for both 9:05 and 21:05.
        assertTrue(text(lock, R.id.txv_layout_unlock_time).matches("\\d{1,2}:\\d{2}"));
        assertEquals("", text(lock, R.id.txv_layout_unlock_am));
        // Expects the full weekday name in the default locale at the start of the date line.
        assertTrue(text(lock, R.id.txv_layout_unlock_day).startsWith(new java.text.SimpleDateFormat("EEEE").format(new java.util.Date())));
        ImageView wallpaper = lock.findViewById(R.id.giv_lockscreen_blurbackground);
        assertNotNull(((BitmapDrawable) wallpaper.getDrawable()).getBitmap());
        // "Carrier" and 80% come from the SIM name and the sticky battery broadcast set in
        // setUpHost.
        assertEquals("Carrier", text(lock, R.id.tv_mobi));
        assertEquals("80%", text(lock, R.id.tv_batter));

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        idle();
        assertEquals("37%", text(lock, R.id.tv_batter));
        // A level of 37 is shown with the 40 percent image.
        assertEquals(R.drawable.pin_40percent, shadowOf(((ImageView) lock.findViewById(R.id.img_batter)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, visibility(lock, R.id.img_charging));
        assertEquals(View.VISIBLE, visibility(lock, R.id.img_bluetooth));
        assertEquals(View.VISIBLE, visibility(lock, R.id.img_plane));
        // In airplane mode the carrier name is hidden.
        assertEquals(View.GONE, visibility(lock, R.id.tv_mobi));
    }

    @Test
    public void withoutAPickedPhotoTheDefaultWallpaperShows() {
        setPref("ImagePath", "");
        ImageView wallpaper = lockView(startLockScreen()).findViewById(R.id.giv_lockscreen_blurbackground);
        // An empty ImagePath must still leave a bitmap on the wallpaper view.
        assertNotNull(((BitmapDrawable) wallpaper.getDrawable()).getBitmap());
    }

    @Test
    public void aServiceMadeAgainAfterItsEndDrawsItsOwnLockScreen() {
        // A first service is created and destroyed before the second. The second must update its
        // own clock on ACTION_TIME_TICK and leave only one window behind, so the first service's
        // window was removed.
        Robolectric.buildService(GenneralLockScreenService.class).create().destroy();
        GenneralLockScreenService service = Robolectric.buildService(GenneralLockScreenService.class).create().get();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertTrue(text(lockView(service), R.id.txv_layout_unlock_time).matches("\\d{1,2}:\\d{2}"));
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().size());
    }

    @Test
    public void theClockFollowsTheFormatEveryMinute() {
        GenneralLockScreenService service = startLockScreen();
        View lock = lockView(service);
        // With no TimeFormat saved the clock shows AM or PM. After the pref changes, the next
        // minute tick redraws without it, so the format is read on each tick.
        assertTrue(text(lock, R.id.txv_layout_unlock_am).matches("AM|PM"));

        setPref("TimeFormat", "No");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals("", text(lock, R.id.txv_layout_unlock_am));
    }

    @Test
    public void aCallHidesTheLockAndItComesBackAfter() {
        GenneralLockScreenService service = startLockScreen();
        View lock = lockView(service);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Ringing hides the lock before any idle, while the return to idle needs the looper to run
        // before the lock shows.
        assertEquals(View.GONE, lock.getVisibility());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertEquals(View.VISIBLE, lock.getVisibility());

        // Once the lock has been hidden as if unlocked, a call that ends must leave it hidden.
        service.visibleLock(false);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void swipingToThePasscodePageUnlocksWithoutAPasscode() {
        setPref("SetPasscode", "No");
        setPref("Vibrate", "Yes");
        GenneralLockScreenService service = startLockScreen();

        // Without a passcode, reaching page 0 unlocks at once. The overlay goes, both prefs record
        // the unlock, and Vibrate Yes gives a 500 ms buzz.
        swipeTo(service, 0);
        assertEquals(View.GONE, lockView(service).getVisibility());
        assertEquals("No", pref("VIEWSERVICE_RUNNING"));
        assertEquals("UNLOCK", pref("LIGHT_NOW"));
        assertEquals(500, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void theRightPasscodeUnlocks() {
        setPref("SetPasscode", "Yes");
        setPref("Passcode", "123456");
        GenneralLockScreenService service = startLockScreen();
        swipeTo(service, 0);
        // With a passcode, page 0 shows the keypad instead of unlocking.
        assertEquals(View.VISIBLE, lockView(service).getVisibility());
        assertEquals(View.VISIBLE, PasscodeScreenLayout.getInstance().findViewById(R.id.rlt_layout_passcode_showhide).getVisibility());

        // Typing two digits and clearing checks that clear empties the entry, so the six digits
        // that follow are matched from the start.
        typePasscode("12");
        PasscodeScreenLayout.getInstance().findViewById(R.id.txv_layout_passcode_clear).performClick();
        idle();
        typePasscode("123456");
        assertEquals(View.GONE, lockView(service).getVisibility());
    }

    @Test
    public void aWrongPasscodeShakesAndKeepsTheLock() {
        setPref("SetPasscode", "Yes");
        setPref("Passcode", "123456");
        GenneralLockScreenService service = startLockScreen();
        swipeTo(service, 0);

        // Six wrong digits start one animation on the dots row and keep the overlay up.
        typePasscode("000000");
        assertEquals(View.VISIBLE, lockView(service).getVisibility());
        assertEquals(1, shadowOf((View) PasscodeScreenLayout.getInstance().findViewById(R.id.rlt_layout_show_passcode_pass)).getAnimations().size());

        // The emergency text launches ControllOrStartSystemActivity with key_start set to
        // emergency.
        PasscodeScreenLayout.getInstance().findViewById(R.id.txv_layout_passcode_emergency).performClick();
        Intent emergency = nextStarted();
        assertEquals(ControllOrStartSystemActivity.class.getName(), emergency.getComponent().getClassName());
        assertEquals("emergency", emergency.getStringExtra("key_start"));
    }

    @Test
    public void theLockPageShowsTheSlideTextAndTheCameraSetting() {
        setPref("name", "Hello");
        // Camera No must make the icon INVISIBLE, which keeps its space, not GONE.
        setPref("Camera", "No");
        startLockScreen();
        View page = LockScreenLayout.getInstance();
        assertEquals("Hello", text(page, R.id.stv_layout_unlock));
        assertEquals(View.INVISIBLE, visibility(page, R.id.img_layout_unlock_camera));
    }

    @Test
    public void withoutSlideTextTheLockPageShowsTheDefault() {
        setPref("Camera", "Yes");
        startLockScreen();
        View page = LockScreenLayout.getInstance();
        // With no name pref saved the slide text falls back to the default.
        assertEquals("> Slide to unlock", text(page, R.id.stv_layout_unlock));
        assertEquals(View.VISIBLE, visibility(page, R.id.img_layout_unlock_camera));
    }

    @Test
    public void theListenersNotificationsFillTheLockPageGridEachWithClear() {
        startLockScreen();
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        // Notifications with ids 1 and 2 are added to the listener's shadow. onListenerConnected
        // then hands them to the lock page.
        for (int id = 1; id <= 2; id++) {
            shadowOf(listener).addActiveNotification(app.getPackageName(), id, new android.app.Notification.Builder(app, "messages")
                    .setContentTitle("Title " + id).setSmallIcon(R.drawable.input_number).build());
        }
        listener.onListenerConnected();
        idle();

        GridView grid = LockScreenLayout.getInstance().findViewById(R.id.gridViewNotification);
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getChildAt(0);
        // The first grid cell holds id 2, the reverse of the order they were added.
        assertEquals("Title 2", text(first, R.id.tv_item_title));
        assertEquals(View.VISIBLE, visibility(first, R.id.tv_item_clear));
        // Tapping clear removes that notification from the listener, leaving id 1, and the adapter
        // shrinks to match.
        tap(first.findViewById(R.id.tv_item_clear));
        assertEquals(1, listener.getActiveNotifications().length);
        assertEquals(1, listener.getActiveNotifications()[0].getId());
        assertEquals(1, grid.getAdapter().getCount());
    }

    /**
     * The bars on the lock page's own status row, counted apart from BARS on the overlay.
     */
    private static final int[] PAGE_BARS = {R.id.img_batt1_noti, R.id.img_batt2_noti, R.id.img_batt3_noti, R.id.img_batt4_noti};

    @Test
    public void theBarsFollowTheSignal() {
        // -51 dBm is a strong GSM signal and must show all 4 bars on both rows. At -105 dBm one
        // bar is left.
        setSignal(-51);
        View lock = lockView(startLockScreen());
        assertEquals(4, shown(lock, BARS));
        assertEquals(4, shown(LockScreenLayout.getInstance(), PAGE_BARS));

        // Only an idle follows the change, so both rows have to follow the signal without a
        // restart.
        setSignal(-105);
        idle();
        assertEquals(1, shown(lock, BARS));
        assertEquals(1, shown(LockScreenLayout.getInstance(), PAGE_BARS));
    }

    @Test
    public void theCameraPageAndIconOpenTheCamera() {
        setPref("Camera", "Yes");
        GenneralLockScreenService service = startLockScreen();
        // Swiping to page 2 and tapping the camera icon on page 1 both request key_start camera.
        swipeTo(service, 2);
        assertEquals("camera", nextStarted().getStringExtra("key_start"));

        swipeTo(service, 1);
        LockScreenLayout.getInstance().findViewById(R.id.img_layout_unlock_camera).performClick();
        assertEquals("camera", nextStarted().getStringExtra("key_start"));
    }

    /**
     * Start Yes and ISLOCK true let LockScreenService watch the screen. TimeLock is the delay
     * before locking, in milliseconds as these tests use it. The overlay is then hidden as if the
     * user had unlocked.
     */
    private GenneralLockScreenService unlockedWithLockEnabled(String timeLock) {
        setPref("Start", "Yes");
        setPref("TimeLock", timeLock);
        SharedPreferencesUtil.setBoolean("ISLOCK", true);
        Robolectric.buildService(LockScreenService.class).create();
        GenneralLockScreenService service = startLockScreen();
        service.visibleLock(false);
        return service;
    }

    @Test
    public void screenOffLocksAtOnceWithoutADelay() {
        GenneralLockScreenService service = unlockedWithLockEnabled("0");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(View.VISIBLE, lockView(service).getVisibility());
    }

    @Test
    public void screenOffLocksAfterTheDelayUnlessTheScreenComesBackOn() {
        GenneralLockScreenService service = unlockedWithLockEnabled("5000");
        // Reads the telephony shadow's private listener map, so registrations can be counted
        // before and after.
        Map<?, ?> phoneListeners = ReflectionHelpers.getField(shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)), "phoneStateRegistrations");
        int listening = phoneListeners.size();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // With a 5000 ms delay, the lock is still GONE 4 s after screen off and VISIBLE by 6 s.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, lockView(service).getVisibility());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, lockView(service).getVisibility());

        service.visibleLock(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // The screen comes back on 2 s into the delay. After 10 more seconds the lock has to still
        // be GONE, so the pending lock was dropped.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, lockView(service).getVisibility());
        assertEquals(listening + 1, phoneListeners.size());
    }

    @Test
    public void aScreenOffDuringACallDoesNotLock() {
        GenneralLockScreenService service = unlockedWithLockEnabled("0");
        // An off-hook call at screen off keeps the overlay hidden, even with no delay.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(View.GONE, lockView(service).getVisibility());
    }

    @Test
    public void stoppingTheLockServiceGivesTheSystemLockBack() {
        SharedPreferencesUtil.setBoolean("ISLOCK", true);
        org.robolectric.android.controller.ServiceController<LockScreenService> lock = Robolectric.buildService(LockScreenService.class).create();
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // Creating the service with ISLOCK true must disable the system keyguard lock, and
        // destroying it must enable it again.
        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
        lock.destroy();
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
    }

    @Test
    public void withTheLockDisabledTheScreenIsNotWatched() {
        SharedPreferencesUtil.setBoolean("ISLOCK", false);
        int before = shadowOf(app).getRegisteredReceivers().size();
        Robolectric.buildService(LockScreenService.class).create();
        // With ISLOCK false the service registers no receivers at all.
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void bootStartsTheLockScreen() {
        setPref("Start", "Yes");
        // BOOT_COMPLETED with Start Yes must start GenneralLockScreenService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(GenneralLockScreenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theWidgetScreenOpensInAndClosesFromItsParent() {
        FrameLayout parent = new FrameLayout(app);
        WidgetScreenLayout widgets = WidgetScreenLayout.getLayoutFromXml(app, parent);
        // openLayout adds the layout to the parent it was inflated for, and closeLayout removes
        // it, leaving the parent empty.
        widgets.openLayout();
        assertEquals(widgets, parent.getChildAt(0));
        assertNotNull(widgets.mGrgWidgetScreen);
        widgets.closeLayout();
        assertEquals(0, parent.getChildCount());
    }

    private static Bitmap wallpaper(GenneralLockScreenService service) {
        return ((BitmapDrawable) ((ImageView) lockView(service).findViewById(R.id.giv_lockscreen_blurbackground)).getDrawable()).getBitmap();
    }

    /** A 90x160 photo on a 40x150 screen is wider than the screen's shape, so its width fits. */
    @Test
    @Config(qualifiers = "w40dp-h150dp")
    public void photosTallerThanWideStillFitANarrowerScreen() throws Exception {
        final Bitmap[] result = new Bitmap[1];
        // setUpHost's Runnable::run executor runs the task at once, and the idle lets its result
        // reach the callback.
        new LoadPhotoFromAssetBlurTask(app, bm -> result[0] = bm).execute("large_background/wallpaper_05.jpg");
        idle();
        // Fitting width to the 40 px screen gives a height of 160 * 40 / 90 = 71.1, kept as 71.
        assertEquals(40, result[0].getWidth());
        assertEquals(71, result[0].getHeight());

        setPref("imageid", "large_background/wallpaper_05.jpg");
        GenneralLockScreenService service = startLockScreen();
        assertEquals(40, wallpaper(service).getWidth());

        // Writes a blank 90x160 PNG to the app's files. imageid 0 with ImagePath set makes
        // setupBackGroundLockScreen load that file instead of an asset.
        java.io.File photo = new java.io.File(app.getFilesDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        setPref("imageid", "0");
        setPref("ImagePath", photo.getPath());
        service.setupBackGroundLockScreen();
        idle();
        assertEquals(40, wallpaper(service).getWidth());
        assertEquals(71, wallpaper(service).getHeight());
    }

    @Test
    @Config(qualifiers = "w50dp-h80dp")
    public void anAssetPhotoIsHandedBackFittedToTheScreen() {
        final Bitmap[] result = new Bitmap[2];
        new LoadPhotoFromAssetBlurTask(app, bm -> result[0] = bm).execute("large_background/wallpaper_05.jpg");
        new LoadPhotoFromAssetBlurTask(app, bm -> result[1] = bm).execute("large_background/none.jpg");
        idle();
        // On the 50x80 screen the height fits instead. The asset comes back 80 high and 45 wide,
        // the same 0.5625 shape as the 40x71 result.
        assertEquals(45, result[0].getWidth());
        assertEquals(80, result[0].getHeight());
        // A missing asset hands null to the callback rather than a bitmap.
        assertNull(result[1]);
    }
}
