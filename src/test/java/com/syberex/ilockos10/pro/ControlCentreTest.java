/*
 * Drives the control centre through the shared host. Each test shows the lock screen overlay and
 * opens the sliding panel by dragging its handle. It then taps or drags views on the control or
 * music page and checks the system state kept by Robolectric's shadows: wifi, bluetooth, ringer,
 * settings, app ops, and started activities and services. Other tests build
 * ControllOrStartSystemActivity directly with a key_start extra. They check that the lock view
 * hides while the launched app runs and shows again after a result, the home key, or a launch with
 * nothing to open.
 */
package com.syberex.ilockos10.pro;

import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberex.ilockos10.pro.layouts.ControlPage0Layout;
import com.syberex.ilockos10.pro.layouts.LockScreenLayout;
import com.syberex.ilockos10.pro.layouts.MusicPage1Layout;
import com.syberex.ilockos10.pro.layouts.PasscodeScreenLayout;
import com.syberex.ilockos10.pro.service.GenneralLockScreenService;
import com.syberex.ilockos10.pro.service.ServiceNightService;
import com.syberex.ilockos10.pro.ultils.ControllOrStartSystemActivity;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The control centre and music page under the lock page, and the system apps launched from them.
 */
public class ControlCentreTest extends AppTestSupport {

    private AudioManager audio() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    private WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Works only after a lock screen has been started in the same test, because setUpHost empties
     * ControlPage0Layout's statics before each test.
     */
    private static View control(int id) {
        return ControlPage0Layout.getInstance().findViewById(id);
    }

    /**
     * The cast needs a CompoundButton; every id passed here is one of the centre's toggles.
     */
    private static boolean checked(int id) {
        return ((CompoundButton) control(id)).isChecked();
    }

    /**
     * Compares the resource id the drawable was created from, so tests match R.drawable constants
     * instead of pixels.
     */
    private static int imageRes(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Shows the lock screen and drags its control centre up by the handle, as a finger does. */
    private GenneralLockScreenService openControlCentre() {
        GenneralLockScreenService service = startLockScreen();
        // A drag of -300 moves the finger 300 px up from the handle's centre. The second of frames
        // after the lift lets the panel settle into EXPANDED.
        drag(LockScreenLayout.getInstance().findViewById(R.id.img_layout_unlock_slideup), 0, -300);
        return service;
    }

    /** A finger's tap on a bar at its left end (part 0), which sets it to 0, or its right end (1). */
    private static void tapBar(View bar, int part) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // Multiplying by width - 1 lands on the last pixel inside the bar, where the full width
        // would fall one pixel outside. For a 200 px bar, part 1 touches at[0] + 199. A drag of 0,
        // 0 is a tap in place.
        drag(bar.getRootView(), at[0] + part * (bar.getWidth() - 1), at[1] + bar.getHeight() / 2f, 0, 0);
    }

    @Test
    public void theHandleOpensTheCentreWhoseSwipesTurnToTheMusicPage() {
        GenneralLockScreenService service = startLockScreen();
        SlidingUpPanelLayout panel = LockScreenLayout.getInstance().mSlidingUpPanel;
        View handle = LockScreenLayout.getInstance().findViewById(R.id.img_layout_unlock_slideup);
        ViewPager centre = LockScreenLayout.getInstance().findViewById(R.id.slide_up_viewpager);

        drag(handle, 0, -300);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        // Inside the expanded centre, an upward swipe turns the pager from the control page (0) to
        // the music page (1), and the downward one turns it back.
        drag(centre, 0, -300);
        assertEquals(1, centre.getCurrentItem());
        drag(centre, 0, 300);
        assertEquals(0, centre.getCurrentItem());
        // Dragging the handle back down collapses the panel, so the lock pager below gets the next
        // swipes again.
        drag(handle, 0, 300);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());

        // swipeTo chooses its direction from the current item. It drags down when the target is
        // lower than the current item and up otherwise, so the pages are visited 0, 1, 2 from the
        // lock page.
        swipeTo(service, 0);
        assertEquals(0, service.vpg_layout_lockscreen_bettery.getCurrentItem());
        swipeTo(service, 1);
        assertEquals(1, service.vpg_layout_lockscreen_bettery.getCurrentItem());
        // Page 2 leads to a camera launch request rather than a page that stays shown, and the
        // passcode page ends up with no parent.
        swipeTo(service, 2);
        assertEquals("camera", shadowOf(app).getNextStartedActivity().getStringExtra("key_start"));
        assertNull(PasscodeScreenLayout.getInstance().getParent());
    }

    @Test
    public void theTogglesShowTheSavedState() {
        // The state is put into the shadows before the centre opens, so the toggles have to read
        // it while they are built.
        wifi().setWifiEnabled(true);
        audio().setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        openControlCentre();
        assertTrue(checked(R.id.ckb_layout_slideup_wifi));
        assertTrue(checked(R.id.ckb_layout_slideup_mute));
        assertFalse(checked(R.id.ckb_layout_slideup_orientation));
        assertTrue(checked(R.id.ivAirplane));
        // Showing airplane mode as on must not broadcast ACTION_AIRPLANE_MODE_CHANGED; only
        // reflecting the state is expected here.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertNotEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, sent.getAction());
        }
    }

    @Test
    public void theTogglesSwitchWifiBluetoothSilentModeAndRotation() {
        // Wifi, bluetooth and ringer start in the opposite state, so one tap on each toggle flips
        // it.
        wifi().setWifiEnabled(false);
        BluetoothAdapter.getDefaultAdapter().disable();
        audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        openControlCentre();

        for (int id : new int[]{R.id.ckb_layout_slideup_wifi, R.id.ckb_layout_slideup_bluetooth,
                R.id.ckb_layout_slideup_mute, R.id.ckb_layout_slideup_orientation}) {
            tap(control(id));
        }
        assertTrue(wifi().isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));

        // A second tap on mute brings back RINGER_MODE_NORMAL, so the toggle works both ways and
        // does not only set silent.
        tap(control(R.id.ckb_layout_slideup_mute));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
    }

    /**
     * Sets the WRITE_SETTINGS app op for this app's uid. This op decides whether the app may write
     * system settings such as brightness.
     */
    private void allowWriteSettings(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void theBarsSetBrightnessAndRingVolume() throws Exception {
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        openControlCentre();
        // With writing refused, the tap sends the user to the ACTION_MANAGE_WRITE_SETTINGS screen.
        // Brightness stays at the 128 set in setUpHost.
        tapBar(control(R.id.skb_layout_slideup_brightness), 0);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(128, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        // Once writing is allowed, a tap at the bar's right end gives 255, the top of the 0 to 255
        // brightness range.
        tapBar(control(R.id.skb_layout_slideup_brightness), 1);
        assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        // The same tap on the music bar of the control page drives STREAM_RING, not STREAM_MUSIC,
        // to its maximum.
        tapBar(control(R.id.skb_layout_slideup_music), 1);
        assertEquals(audio().getStreamMaxVolume(AudioManager.STREAM_RING), audio().getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void nightShiftStartsAndStopsItsOverlay() {
        openControlCentre();
        // The label text keeps its leading space, so " ON" and " OFF" are compared exactly.
        tap(control(R.id.ll_night_shift));
        assertEquals(ServiceNightService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(" ON", ((TextView) control(R.id.txt_night_shift)).getText().toString());
        tap(control(R.id.ll_night_shift));
        assertEquals(ServiceNightService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(" OFF", ((TextView) control(R.id.txt_night_shift)).getText().toString());

        // Counts the views in the shadow window manager. Creating the night service must add one
        // overlay and destroying it must take that overlay away.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();
        org.robolectric.android.controller.ServiceController<ServiceNightService> night =
                Robolectric.buildService(ServiceNightService.class).create();
        assertEquals(before + 1, windows.getViews().size());
        night.destroy();
        assertEquals(before, windows.getViews().size());
    }

    @Test
    public void theFlashButtonNeedsAFlash() {
        openControlCentre();
        // The package manager shadow reports no FEATURE_CAMERA_FLASH until it is set, so the first
        // tap only gets the toast.
        tap(control(R.id.imv_layout_slideup_flash));
        assertEquals("no flash!", ShadowToast.getTextOfLatestToast());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        tap(control(R.id.imv_layout_slideup_flash));
        idle();
        assertEquals(R.drawable.flash_on, imageRes(control(R.id.imv_layout_slideup_flash)));
        // Takes the camera the page opened from its private static field, so that after the second
        // tap the test can check that its shadow was released.
        Camera lit = ReflectionHelpers.getStaticField(ControlPage0Layout.class, "camera");
        tap(control(R.id.imv_layout_slideup_flash));
        idle();
        assertEquals(R.drawable.flash_off, imageRes(control(R.id.imv_layout_slideup_flash)));
        assertTrue((Boolean) ReflectionHelpers.getField(shadowOf(lit), "released"));

        // Each flash key starts a new activity; the second turns off what the first lit.
        Intent flash = new Intent(app, ControllOrStartSystemActivity.class).putExtra("key_start", "flash");
        Robolectric.buildActivity(ControllOrStartSystemActivity.class, flash).setup();
        assertEquals(R.drawable.flash_on, imageRes(control(R.id.imv_layout_slideup_flash)));
        Robolectric.buildActivity(ControllOrStartSystemActivity.class, flash).setup();
        assertEquals(R.drawable.flash_off, imageRes(control(R.id.imv_layout_slideup_flash)));
    }

    @Test
    public void launchesHideTheLockAndItsReturnRestoresIt() {
        // The launch intents are only recorded by the shadow. The test therefore builds the
        // activity itself from the recorded alarm intent.
        GenneralLockScreenService service = openControlCentre();
        tap(control(R.id.imv_layout_slideup_timmer));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("alarm", launch.getStringExtra("key_start"));
        tap(control(R.id.imv_layout_slideup_calculator));
        assertEquals("calculator", shadowOf(app).getNextStartedActivity().getStringExtra("key_start"));

        ControllOrStartSystemActivity activity = Robolectric.buildActivity(ControllOrStartSystemActivity.class, launch).setup().get();
        assertEquals(View.GONE, lockView(service).getVisibility());
        org.robolectric.shadows.ShadowActivity.IntentForResult alarm = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.intent.getAction());

        // Result code 0 is RESULT_CANCELED, with no data. Idling afterwards lets the lock show
        // again before the visibility check.
        shadowOf(activity).receiveResult(alarm.intent, 0, null);
        idle();
        assertEquals(View.VISIBLE, lockView(service).getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLaunchWithNothingToOpenBringsTheLockBack() {
        GenneralLockScreenService service = openControlCentre();
        tap(control(R.id.imv_layout_slideup_calculator));
        // Nothing in the test host answers the calculator intent, so the activity brings the lock
        // straight back and finishes.
        ControllOrStartSystemActivity calculator = Robolectric.buildActivity(ControllOrStartSystemActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, lockView(service).getVisibility());
        assertTrue(calculator.isFinishing());

        // checkActivities(true) makes startActivity throw ActivityNotFoundException for intents
        // that no activity resolves. The emergency launch fails that way, and the lock must still
        // return.
        shadowOf(app).checkActivities(true);
        ControllOrStartSystemActivity emergency = Robolectric.buildActivity(ControllOrStartSystemActivity.class,
                new Intent(app, ControllOrStartSystemActivity.class).putExtra("key_start", "emergency")).setup().get();
        assertEquals(View.VISIBLE, lockView(service).getVisibility());
        assertTrue(emergency.isFinishing());
    }

    @Test
    public void theMusicKeyOpensThePlayerOnceAndWaitsForIt() {
        GenneralLockScreenService service = startLockScreen();
        ControllOrStartSystemActivity activity = Robolectric.buildActivity(ControllOrStartSystemActivity.class,
                new Intent(app, ControllOrStartSystemActivity.class).putExtra("key_start", "music")).setup().get();
        // Only one request for the player is made. The activity then stays open with the lock
        // hidden, waiting for its result.
        assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(View.GONE, lockView(service).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeFromALaunchedAppRestoresTheLock() {
        GenneralLockScreenService service = startLockScreen();
        ControllOrStartSystemActivity activity = Robolectric.buildActivity(ControllOrStartSystemActivity.class,
                new Intent(app, ControllOrStartSystemActivity.class).putExtra("key_start", "camera")).setup().get();
        assertEquals(View.GONE, lockView(service).getVisibility());

        // ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey is what the system sends when Home is
        // pressed.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertEquals(View.VISIBLE, lockView(service).getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReturnWhileTheLockIsOffOnlyCloses() {
        GenneralLockScreenService service = startLockScreen();
        ControllOrStartSystemActivity activity = Robolectric.buildActivity(ControllOrStartSystemActivity.class,
                new Intent(app, ControllOrStartSystemActivity.class).putExtra("key_start", "alarm")).setup().get();
        // VIEWSERVICE_RUNNING set to No marks the lock as off, so the result only finishes the
        // activity and leaves the lock view GONE.
        setPref("VIEWSERVICE_RUNNING", "No");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, lockView(service).getVisibility());
    }

    @Test
    public void theMusicVolumeBarSetsTheMusicStream() {
        openControlCentre();
        // Turns the centre to the music page first, so that its volume bar is laid out where the
        // finger lands.
        drag(LockScreenLayout.getInstance().findViewById(R.id.slide_up_viewpager), 0, -300);
        tapBar(MusicPage1Layout.getInstance().findViewById(R.id.dsb_volume_mode), 1);
        assertEquals(audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio().getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * The listener hands its RCBinder to the music page, which then turns on the remote
     * controller. That reaches for IRemoteControlDisplay, a class Android dropped after KitKat.
     */
    @Test
    public void theMusicPageGetsTheListenersBinder() {
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        Intent bind = new Intent("tmw.lockscreen.ios11.BIND_RC_CONTROL_SERVICE").setPackage(app.getPackageName());
        // onBind returns an RCBinder only for the custom bind action; the listener's framework
        // action gets a different binder.
        IBinder binder = listener.onBind(bind);
        assertTrue(binder instanceof NotificationListener.RCBinder);
        assertEquals(listener, ((NotificationListener.RCBinder) binder).getService());
        assertFalse(listener.onBind(new Intent(NotificationListener.SERVICE_INTERFACE)) instanceof NotificationListener.RCBinder);

        // Registers that binder for the bind intent, so the lock screen's bindService connects to
        // it when the lock screen starts. Starting the lock screen then fails with the reflection
        // message.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, NotificationListener.class), binder);
        RuntimeException missing = assertThrows(RuntimeException.class, this::startLockScreen);
        assertEquals("Class IRemoteControlDisplay doesn't exist, can't access it with reflection", missing.getMessage());
    }
}
