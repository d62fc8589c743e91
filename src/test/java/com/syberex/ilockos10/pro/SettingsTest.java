/*
 * Exercises the settings activity under Robolectric the way a user would, by clicking rows, dialog
 * controls and PIN keys. Each test then checks saved preferences, started or stopped services,
 * requested permissions, toasts and the intents that each click started. Robolectric records the
 * screens that settings start but does not run them, so tests take the recorded intent and build
 * the next activity from it with open. This carries the PIN flow across SetPinActivity and
 * CheckPinActivity by hand. startedServices and stoppedServices drain Robolectric's queues:
 * calling one before a tap discards what launch requested, so the next call sees only what the tap
 * caused.
 */
package com.syberex.ilockos10.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.syberex.ilockos10.pro.service.GenneralLockScreenService;
import com.syberex.ilockos10.pro.service.GetNotificationListener;
import com.syberex.ilockos10.pro.service.LockScreenService;
import com.syberex.ilockos10.pro.ultils.ILockMainActivity;
import com.syberex.ilockos10.pro.ultils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen, its dialogs, the PIN screens and the screens it opens, used as a person
 * would: taps on rows, switches and digits.
 */
public class SettingsTest extends AppTestSupport {

    /**
     * setup runs create, start and resume. idle then runs whatever they posted to the main looper,
     * so switches and dialogs are in place before the test reads them.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Lets the work a click posted finish before the caller asserts.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /**
     * Builds the activity from a recorded intent, so extras such as Passcode, enable_lock or
     * change_pin reach it as they would from the real start.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Types digits on a PIN pad whose keys are named prefix0 to prefix9. */
    private void type(Activity activity, String prefix, String digits) {
        // Each key is looked up by resource name: prefix btn_activity_setcpasscode_num with digit
        // 5 gives the id btn_activity_setcpasscode_num5.
        for (char digit : digits.toCharArray()) {
            tap(activity, app.getResources().getIdentifier(prefix + digit, "id", app.getPackageName()));
        }
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent nextActivityFrom(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Polls until the queue is empty, so the names are everything requested since the last
        // drain, in order.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private List<String> stoppedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void opensWithPromptsSavedSwitchesAndNoBanner() {
        // With the permissions denied, launch requests them with request code 7. Without overlay
        // permission, it shows a dialog about appearing on top and does not start
        // GenneralLockScreenService.
        shadowOf(app).denyPermissions(PERMISSIONS);
        setPref("Vibrate", "Yes");
        setPref("Camera", "No");
        MainActivity activity = launch();

        assertTrue(checked(activity, R.id.swt_Vibration));
        assertFalse(checked(activity, R.id.swt_Camera));
        assertFalse(checked(activity, R.id.swt_Enable_Screen));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("appear on top"));
        assertFalse(startedServices().contains(GenneralLockScreenService.class.getName()));
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void startsTheLockServiceWhenOverlaysAreAllowed() {
        // Allowing overlays is the only change from the previous test, and it is enough for launch
        // to start GenneralLockScreenService.
        ShadowSettings.setCanDrawOverlays(true);
        launch();
        assertTrue(startedServices().contains(GenneralLockScreenService.class.getName()));
    }

    @Test
    public void enablesAndDisablesTheLockScreen() {
        MainActivity activity = launch();
        // Drains the services that launch started, so the assertion below sees only what the tap
        // starts.
        startedServices();

        // Turning the lock on stores Start as Yes, sets ISLOCK in both the saved flags and
        // SharedPreferencesUtil, starts LockScreenService and opens notification-listener
        // settings.
        tap(activity, R.id.rlt_Enable_Screen);
        assertEquals("Yes", pref("Start"));
        assertTrue(saved("ISLOCK"));
        assertTrue(SharedPreferencesUtil.get("ISLOCK"));
        assertTrue(startedServices().contains(LockScreenService.class.getName()));
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextActivityFrom(activity).getAction());

        // Turning it off reverses each of these and opens nothing, which leaves the activity's
        // start queue empty.
        tap(activity, R.id.rlt_Enable_Screen);
        assertEquals("No", pref("Start"));
        assertFalse(SharedPreferencesUtil.get("ISLOCK"));
        assertTrue(stoppedServices().contains(LockScreenService.class.getName()));
        assertNull(nextActivityFrom(activity));
    }

    @Test
    public void disablingWithAPasscodeAsksForIt() {
        // With a passcode set, turning the lock off is not immediate. The activity starts the PIN
        // check for a result with enable_lock, and only the correct six digits finish it with
        // result code 11, set Start to No and keep the passcode.
        setPref("Start", "Yes");
        setPref("SetPasscode", "Yes");
        setPref("Passcode", "123456");
        MainActivity activity = launch();
        assertTrue(checked(activity, R.id.swt_Enable_Screen));

        tap(activity, R.id.rlt_Enable_Screen);
        Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(check.getBooleanExtra("enable_lock", false));

        CheckPinActivity pin = open(CheckPinActivity.class, check);
        // The check screen's keys use the prefix btn_activity_setcpasscode_num, and the set
        // screen's keys use btn_activity_setpasscode_num.
        type(pin, "btn_activity_setcpasscode_num", "123456");
        assertTrue(pin.isFinishing());
        assertEquals(11, shadowOf(pin).getResultCode());
        assertEquals("No", pref("Start"));
        assertEquals("123456", pref("Passcode"));
    }

    @Test
    public void setsAPasscodeTypedTwice() {
        MainActivity activity = launch();
        tap(activity, R.id.rlt_Pin);
        Intent set = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SetPinActivity.class.getName(), set.getComponent().getClassName());

        // Setting a passcode takes two screens. SetPinActivity takes the first six digits and
        // passes them as the Passcode extra to CheckPinActivity, which saves them and returns 11
        // once the second entry matches.
        SetPinActivity setPin = open(SetPinActivity.class, set);
        type(setPin, "btn_activity_setpasscode_num", "123456");
        Intent confirm = nextActivityFrom(setPin);
        assertEquals("123456", confirm.getStringExtra("Passcode"));

        CheckPinActivity checkPin = open(CheckPinActivity.class, confirm);
        type(checkPin, "btn_activity_setcpasscode_num", "123456");
        assertEquals("Yes", pref("SetPasscode"));
        assertEquals("123456", pref("Passcode"));
        assertEquals(11, shadowOf(checkPin).getResultCode());
    }

    @Test
    public void aMismatchShakesAndClears() {
        // Opened directly with the expected code and no flag extra. A wrong entry keeps the screen
        // open, runs one animation on the dots row, vibrates and leaves SetPasscode at 0. The
        // entry is then cleared, so a fresh six digits can be typed and accepted.
        CheckPinActivity checkPin = open(CheckPinActivity.class,
                new Intent(app, CheckPinActivity.class).putExtra("Passcode", "123456"));
        type(checkPin, "btn_activity_setcpasscode_num", "654321");

        assertFalse(checkPin.isFinishing());
        assertEquals(1, shadowOf((View) checkPin.findViewById(R.id.rll_activity_setcpasscode_pass)).getAnimations().size());
        assertTrue(shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals("0", pref("SetPasscode"));

        type(checkPin, "btn_activity_setcpasscode_num", "123456");
        assertEquals("123456", pref("Passcode"));
    }

    @Test
    public void changesThePasscodeAfterTheOldOne() {
        // With change_pin and an existing passcode, typing the old code correctly finishes the
        // check and opens SetPinActivity for the new one.
        setPref("SetPasscode", "Yes");
        setPref("Passcode", "111111");
        MainActivity activity = launch();
        tap(activity, R.id.rlt_ChangePin);
        Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(check.getBooleanExtra("change_pin", false));

        CheckPinActivity checkPin = open(CheckPinActivity.class, check);
        type(checkPin, "btn_activity_setcpasscode_num", "111111");
        assertTrue(checkPin.isFinishing());
        assertEquals(SetPinActivity.class.getName(), nextActivityFrom(checkPin).getComponent().getClassName());
    }

    @Test
    public void changeWithoutAPasscodeSetsANewOne() {
        // Without a saved passcode, the change row skips the check and goes straight to
        // SetPinActivity.
        MainActivity activity = launch();
        tap(activity, R.id.rlt_ChangePin);
        assertEquals(SetPinActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void removesThePasscodeAfterCheckingIt() {
        setPref("Start", "Yes");
        setPref("SetPasscode", "Yes");
        setPref("Passcode", "111111");
        MainActivity activity = launch();
        // A saved passcode turns the PIN switch on at launch without starting any screen.
        assertTrue(checked(activity, R.id.swt_Pin));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // With question_pin, the correct code sets SetPasscode, Passcode and Start all to No,
        // which also turns the lock off, and then toasts that the passcode was removed.
        tap(activity, R.id.rlt_Pin);
        Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(check.getBooleanExtra("question_pin", false));

        CheckPinActivity checkPin = open(CheckPinActivity.class, check);
        type(checkPin, "btn_activity_setcpasscode_num", "111111");
        assertEquals("No", pref("SetPasscode"));
        assertEquals("No", pref("Passcode"));
        assertEquals("No", pref("Start"));
        assertEquals("Passcode removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewStartsTheServiceOrShowsTheLock() {
        MainActivity activity = launch();
        // Preview starts the lock service while none is running. Once one is running with its lock
        // hidden, preview makes the lock view visible instead.
        startedServices();
        tap(activity, R.id.rlt_preview);
        assertTrue(startedServices().contains(GenneralLockScreenService.class.getName()));

        GenneralLockScreenService service = startLockScreen();
        service.visibleLock(false);
        tap(activity, R.id.rlt_preview);
        assertEquals(View.VISIBLE, lockView(service).getVisibility());
    }

    @Test
    public void picksOneOfTheAppsWallpapers() throws Exception {
        // The lock service is started first so the chosen wallpaper can be checked on its
        // background view.
        GenneralLockScreenService service = startLockScreen();
        MainActivity activity = launch();
        tap(activity, R.id.rlt_LockWallpaper);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_wallpager).performClick();
        Intent pick = nextActivityFrom(activity);
        assertEquals(SetWallpagerActivity.class.getName(), pick.getComponent().getClassName());

        SetWallpagerActivity wallpapers = open(SetWallpagerActivity.class, pick);
        GridView grid = wallpapers.findViewById(R.id.grv_wallpager);
        // The grid offers 33 wallpapers. Position 4 is the fifth and is saved as
        // large_background/wallpaper_05.jpg.
        assertEquals(33, grid.getAdapter().getCount());
        grid.performItemClick(null, 4, 4);
        idle();
        assertEquals("large_background/wallpaper_05.jpg", pref("imageid"));
        assertTrue(wallpapers.isFinishing());
        // The asset is decoded here and its pixel at (1, 1) is compared with the running service's
        // background bitmap, which shows that the pick reached the lock screen.
        int expected = android.graphics.BitmapFactory.decodeStream(app.getAssets().open("large_background/wallpaper_05.jpg")).getPixel(1, 1);
        android.widget.ImageView background = lockView(service).findViewById(R.id.giv_lockscreen_blurbackground);
        assertEquals(expected, ((android.graphics.drawable.BitmapDrawable) background.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void picksAWallpaperFromTheGallery() {
        MainActivity activity = launch();
        tap(activity, R.id.rlt_LockWallpaper);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wallpager_from_gallery).performClick();
        // The gallery is asked with ACTION_PICK on external images. receiveResult feeds back a
        // file URI, whose path is saved as ImagePath while imageid is reset to 0 and a toast is
        // shown.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/me.jpg"))));
        idle();
        assertEquals("/sdcard/DCIM/me.jpg", pref("ImagePath"));
        assertEquals("0", pref("imageid"));
        assertEquals("compeleted!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosesTheDateFormat() {
        MainActivity activity = launch();
        tap(activity, R.id.rlt_DateFormat);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 24-hour is preselected. Picking 12-hour stores TimeFormat as Yes and closes the dialog
        // at once.
        assertTrue(((CompoundButton) dialog.findViewById(R.id.rdo_24h)).isChecked());
        dialog.findViewById(R.id.rdo_12h).performClick();
        assertEquals("Yes", pref("TimeFormat"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setsTheSlideText() {
        MainActivity activity = launch();
        tap(activity, R.id.rlt_SetTextSlide);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.edt_inputtext);
        // The field starts with the default slide text, and Done saves the entry with its
        // surrounding spaces trimmed.
        assertEquals("> Slide to unlock", input.getText().toString());
        input.setText("  Hello  ");
        dialog.findViewById(R.id.tv_Done).performClick();
        assertEquals("Hello", pref("name"));
    }

    @Test
    public void switchesSoundAndVibration() {
        MainActivity activity = launch();
        // One tap stores Screen_Sound as Yes. The first vibration tap stores Yes and also
        // vibrates, and the second stores No.
        tap(activity, R.id.rlt_LockSound);
        assertEquals("Yes", pref("Screen_Sound"));
        tap(activity, R.id.rlt_Vibration);
        assertEquals("Yes", pref("Vibrate"));
        assertTrue(shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        tap(activity, R.id.rlt_Vibration);
        assertEquals("No", pref("Vibrate"));
    }

    @Test
    public void choosesTheLockDelay() {
        MainActivity activity = launch();
        tap(activity, R.id.rlt_timeLock);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is dragged 400 upward from the 10s option before 30m is tapped. The choice
        // stores 1800000, which is 30 × 60 × 1000, shows 30m on the row and closes the dialog.
        drag(dialog.findViewById(R.id.rdo_10s), 0, -400);
        tap(dialog.findViewById(R.id.rdo_30m));
        assertEquals("1800000", pref("TimeLock"));
        assertEquals("30m", ((TextView) activity.findViewById(R.id.tv_timeLock)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchesTheCamera() {
        MainActivity activity = launch();
        // Camera reads Yes before any tap, and one tap turns it to No.
        assertEquals("Yes", pref("Camera"));
        tap(activity, R.id.rlt_Camera);
        assertEquals("No", pref("Camera"));
    }

    @Test
    public void notificationRowsNeedNotificationAccess() {
        MainActivity activity = launch();
        // Without a notification listener, each status-bar row only toasts a request for access
        // and stores nothing. ShadowToast is reset so that each row's own toast is the one read.
        for (int row : new int[]{R.id.rlt_NotificationStatus, R.id.rlt_ShowSignalStrength, R.id.rlt_ShowBattery,
                R.id.rlt_TimeFormat, R.id.rlt_CustomName}) {
            ShadowToast.reset();
            tap(activity, row);
            assertEquals("Please enable notification access first", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("0", pref("ENABLE_NOTY"));
        assertEquals("0", pref("SIGNAL"));
    }

    @Test
    public void notificationRowsWithAccessConfigureTheStatusBar() {
        // Creating the listener grants access, as in NotificationsTest. SIGNAL is seeded No so the
        // tap below turns it on.
        Robolectric.buildService(NotificationListener.class).create();
        setPref("SIGNAL", "No");
        MainActivity activity = launch();
        final List<Intent> messages = new ArrayList<>();
        // Records the custom-event-name local broadcasts. The three taps below send two of them
        // between them.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent);
            }
        }, new IntentFilter("custom-event-name"));
        startedServices();

        // Enabling the bar stores ENABLE_NOTY as Yes and starts GetNotificationListener. The last
        // tap stores No and stops it.
        tap(activity, R.id.rlt_NotificationStatus);
        assertEquals("Yes", pref("ENABLE_NOTY"));
        assertTrue(startedServices().contains(GetNotificationListener.class.getName()));
        tap(activity, R.id.rlt_ShowSignalStrength);
        assertEquals("Yes", pref("SIGNAL"));
        assertTrue(checked(activity, R.id.swt_ShowSignalStrength));
        tap(activity, R.id.rlt_ShowBattery);
        assertEquals("No", pref("BATTERY"));
        assertEquals(2, messages.size());

        tap(activity, R.id.rlt_NotificationStatus);
        assertEquals("No", pref("ENABLE_NOTY"));
        assertTrue(stoppedServices().contains(GetNotificationListener.class.getName()));
    }

    @Test
    public void weatherShareAndEmail() {
        MainActivity activity = launch();
        // The weather row only toasts. Share and email each start a chooser, whose EXTRA_INTENT
        // holds the send intent or the mailto intent.
        tap(activity, R.id.rlt_WeatherSetting);
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());

        tap(activity, R.id.rlt_ShareApp);
        Intent share = nextActivityFrom(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("iLock OS 10", share.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(activity, R.id.rlt_Email);
        Intent mail = nextActivityFrom(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void ratesTheAppOnceFromTheRowOrBack() {
        MainActivity activity = launch();
        // The positive button opens this app's market page and keeps settings open. Back
        // afterwards finishes at once, with no second prompt.
        tap(activity, R.id.rlt_RateApp);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse("market://details?id=com.syberex.ilockos10.pro"), nextActivityFrom(activity).getData());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterOnTheRatePromptLeavesWithoutSaving() {
        MainActivity activity = launch();
        // Back before rating shows the prompt. The neutral button finishes the activity and leaves
        // the check value in the lockscreen preferences at 0.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, app.getSharedPreferences("lockscreen", Context.MODE_PRIVATE).getInt("check", 0));
    }

    @Test
    public void showsThePolicy() {
        MainActivity activity = launch();
        tap(activity, R.id.rlt_Policy);
        // The policy screen is built from the intent the row started, and its back image finishes
        // it.
        PolicyActivity policy = open(PolicyActivity.class, nextActivityFrom(activity));
        assertTrue(((TextView) policy.findViewById(R.id.tvPolicy)).getText().toString().startsWith("Privacy policy"));
        tap(policy, R.id.img_back);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void opensOtherAppsStorePagesOrTheirWebPages() {
        MainActivity activity = launch();
        // Without resolver checks, the market link is started as it is. With checkActivities on,
        // only a browser resolves the https page, so the row falls back to that web page.
        tap(activity, R.id.rlt_FaceMessage);
        assertEquals(Uri.parse("market://details?id=dev.example.faketextsms"), nextActivityFrom(activity).getData());

        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.colorcall"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        tap(activity, R.id.rlt_ColorPhone);
        assertEquals(web.getData(), nextActivityFrom(activity).getData());
    }

    @Test
    public void lockActivityClosesWhenTheLockIsOff() {
        // ILockMainActivity finishes at once when VIEWSERVICE_RUNNING is No. With Yes it stays
        // open, sets FLAG_SHOW_WHEN_LOCKED on its window and is returned by getInstance.
        setPref("VIEWSERVICE_RUNNING", "No");
        assertTrue(open(ILockMainActivity.class, new Intent(app, ILockMainActivity.class)).isFinishing());
        setPref("VIEWSERVICE_RUNNING", "Yes");
        ILockMainActivity shown = open(ILockMainActivity.class, new Intent(app, ILockMainActivity.class));
        assertFalse(shown.isFinishing());
        assertTrue((shown.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertTrue(ILockMainActivity.getInstance() == shown);
    }
}
