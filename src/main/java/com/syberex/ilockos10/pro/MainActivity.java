/*
 * Runs the settings screen of a lock screen feature. It binds the rows and switches, loads their
 * saved states into the UI, and turns taps into preference writes, service starts and stops, PIN
 * screens and store links. On creation it asks the user for runtime permissions, notification
 * access, permission to write system settings and permission to draw over other apps, each through
 * its own non-cancelable prompt. onActivityResult shows a prompt again while its grant is still
 * missing. Taps go through onClick and switch changes through onCheckedChanged, and the flags
 * setStartClicked and isFirtsApp pass what a tap meant into that shared switch listener.
 */
package com.syberex.ilockos10.pro;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syberex.ilockos10.pro.customviews.CustomRadioIOS;
import com.syberex.ilockos10.pro.customviews.TextViewFontIOS;
import com.syberex.ilockos10.pro.libs.switchbutton.SwitchButton;
import com.syberex.ilockos10.pro.service.GenneralLockScreenService;
import com.syberex.ilockos10.pro.service.GetNotificationListener;
import com.syberex.ilockos10.pro.ultils.DeviceUtil;
import com.syberex.ilockos10.pro.ultils.LockscreenController;
import com.syberex.ilockos10.pro.ultils.SharedPreferencesUtil;
import com.syberex.ilockos10.pro.ultils.Utility;

import java.util.Set;

/**
 * One onClick serves every row by view id, and one onCheckedChanged serves every switch by
 * comparing the button reference. A new row therefore needs a listener registration in
 * onContentChanged plus a case in onClick, and a new switch also needs a branch in
 * onCheckedChanged.
 */
public class MainActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {

    private RelativeLayout rlt_FaceMessage;
    private RelativeLayout rlt_LockApp;
    private RelativeLayout rlt_ColorCall;
    /**
     * Created in onContentChanged from the bundled screen sound and released in onDestroy. It
     * plays as a preview when the sound switch turns on, and it stays null if creation fails,
     * which setSoundClicked checks.
     */
    private MediaPlayer mMediaPlayer;
    //==== views =========================
    private RelativeLayout rlt_Camera;
    private RelativeLayout rlt_WeatherSetting;
    private RelativeLayout rlt_LockWallpaper;
    private RelativeLayout rlt_DateFormat;
    private RelativeLayout rlt_SetTextSlide;
    private RelativeLayout rlt_LockSound;
    private RelativeLayout rlt_Vibration;
    private RelativeLayout rlt_NotificationStatus;
    private RelativeLayout rlt_ShowSignalStrength;
    private RelativeLayout rlt_ShowBattery;
    private RelativeLayout rlt_TimeFormat;
    private RelativeLayout rlt_CustomName;
    private RelativeLayout rlt_ShareApp;
    private RelativeLayout rlt_RateApp;
    private RelativeLayout rlt_preview;
    private RelativeLayout rlt_Policy;
    private RelativeLayout rlt_Email;
    private RelativeLayout rlt_Enable_Screen, rlt_Pin, rlt_ChangePin;
    /**
     * True means the next swt_Pin change came from the user and should open a PIN screen. Code
     * that sets the switch itself clears the flag first, and onCheckedChanged sets it back to true
     * after it skips that one change.
     */
    private boolean setStartClicked = true;
    //==================fonts=======================
    private TextView tv_setting;
    private TextView tv_preview;
    private TextView tv_Enable_Screen, tv_Pin, tv_ChangePin;
    private TextView tv_WeatherSetting;
    private TextView setting_lock_screen;
    private TextView tv_LockWallpaper;
    private TextView tv_SetTextSlide;
    private TextView tv_DateFormat;
    private TextView tv_LockSound;
    private TextView tv_Vibration;
    private TextView setting_noti;
    private TextView tv_NotificationStatus;
    private TextView tv_ShowSignalStrength;
    private TextView tv_ShowBattery;
    private TextView tv_TimeFormat;
    private TextView tv_CustomName;
    private TextView setting_more;
    private TextView tv_ShareApp;
    private TextView tv_RateApp;
    private TextView tv_Camera;
    private TextView tv_timeLock;
    private TextView tv_titletimeLock;
    private RelativeLayout rlt_timeLock;
    private TextView tv_Policy, tv_Support;
    /**
     * Loaded from assets by setTypeFont and applied to every label that method binds.
     */
    private Typeface fontSan;
    /**
     * Set to the "SAVE" preferences file again on each row tap that reads or writes it, not once
     * at start.
     */
    private SharedPreferences sharedPreferences;
    private Context context;
    private SwitchButton swt_Camera;
    private SwitchButton swt_Enable_Screen, swt_NotificationStatus, swt_LockSound, swt_Vibration, swt_Pin, swt_ShowBattery, swt_ShowSignalStrength;
    /**
     * Set only when a tap on the enable row turns the lock screen on, so that onCheckedChanged
     * also opens the notification listener settings. The restore in onContentChanged runs before
     * any tap and sees it false.
     */
    private boolean isFirtsApp = false;
    private AdView mAdView;
    /**
     * Request codes for the settings screens opened from the permission prompts. onActivityResult
     * matches them to show a prompt again or to start the lock screen service, so they must differ
     * from each other and from 1 and 11, which also return there.
     */
    private static final int CODE_WRITE_SETTINGS_PERMISSION = 111;
    private static final int CODE_APPEAR_ON_TOP = 222;
    public static final int CODE_NOTIFICATION_ACESS = 101;
    /**
     * Kept in fields because each OK listener is built before its dialog exists and must still
     * dismiss it. Each call of a prompt method replaces the reference.
     */
    private AlertDialog dialogWriteSetting;
    private AlertDialog dialogAppearOnTop;

    /**
     * Runs once per creation. setContentView binds all views and restores settings through
     * onContentChanged, then the banner ad loads, then each missing grant gets its prompt. Up to
     * three non-cancelable dialogs, plus the system permission request, can be open at the same
     * time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework calls onContentChanged from here, so every view field is bound and every
        // switch restored before the code below runs.
        setContentView(R.layout.activity_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
        // The banner keeps its layout state until the first callback. A failed load sets it GONE
        // so it takes no space, and a later successful load makes it visible again.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (mAdView != null) {
                    mAdView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded() {
                if (mAdView != null) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        });

        // request permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below Android M these permissions are granted at install, so only newer systems
            // check them. If any one of the six is missing, all six are requested again.
            if (!CheckingPermissionIsEnabledOrNot()) {
                requestMultiplePermission();
            }
        }

        //request permission notification ACCESS
        if (!isNotificationAccessGiven()) {
            // The dialog leads to the system notification listener settings, and the grant is
            // checked again in onActivityResult under CODE_NOTIFICATION_ACESS.
            setPermissionNotificationAccess();
        }

        //request manager write setting
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!Settings.System.canWrite(this)) {
                // Settings.System.canWrite exists only from Android M, which is why the version
                // check is nested around it. The result returns under
                // CODE_WRITE_SETTINGS_PERMISSION.
                setPermissionWriteSetting();
            }

        //request appear on top for app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // The version test comes first so Settings.canDrawOverlays, which exists only from
            // Android M, is never called on older systems. In this branch the lock screen service
            // starts only after the user returns from the overlay settings.
            setPermissionAppearOnTop();
        } else {
            // Reached below Android M, or when drawing over other apps is already allowed, so the
            // lock screen service can start at once.
            startService(new Intent(this, GenneralLockScreenService.class));
        }
    }

    /**
     * Opens this app's entry in the system overlay permission screen. Because the dialog is not
     * cancelable, the user can leave it only through OK, which opens that screen.
     */
    private void setPermissionAppearOnTop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification");
        builder.setMessage("You must enable Apps that can appear on top. \n Please allow permission")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The package URI makes the system open the toggle for this app directly
                        // instead of the full list.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, CODE_APPEAR_ON_TOP);
                        dialogAppearOnTop.dismiss();
                    }
                });
        dialogAppearOnTop = builder.create();
        dialogAppearOnTop.show();
    }

    /**
     * Works like setPermissionAppearOnTop, but for the permission to change system settings.
     * onActivityResult calls it again while canWrite is still false, so the prompt repeats until
     * the grant is given.
     */
    private void setPermissionWriteSetting() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification");
        builder.setMessage("You must enable manager write setting. \n Please allow permission")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, CODE_WRITE_SETTINGS_PERMISSION);
                        dialogWriteSetting.dismiss();
                    }
                });
        dialogWriteSetting = builder.create();
        dialogWriteSetting.show();
    }

    /**
     * Returns true only when all six runtime permissions are granted; a single denial, for example
     * camera, makes the whole check false.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean CheckingPermissionIsEnabledOrNot() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CONTACTS);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
        int thirdPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE);
        int fourPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int fivePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int sevenPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CALENDAR);

        // These six checks must match the six names in requestMultiplePermission. A permission
        // that is checked here but never requested would keep the result false on every start.
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED &&
                thirdPermission == PackageManager.PERMISSION_GRANTED &&
                fivePermission == PackageManager.PERMISSION_GRANTED &&
                sevenPermission == PackageManager.PERMISSION_GRANTED &&
                fourPermission == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * The inner version check repeats the caller's guard because the activity's requestPermissions
     * exists only from Android M. The results come back under RequestPermissionCode.
     */
    private void requestMultiplePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA
                    , Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_CALENDAR}, RequestPermissionCode);
        }
    }


    /**
     * Request code passed with the runtime permission request.
     */
    public static final int RequestPermissionCode = 7;

    /**
     * Scans the packages that currently hold notification listener access; an empty set gives
     * false.
     */
    private boolean isNotificationAccessGiven() {
        boolean b = false;
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(this);
        for (String packageName : packageNames) {
            // This is a substring test, so an enabled package whose name contains this app's
            // package name, such as one that adds a suffix, also counts as granted. The loop does
            // not stop at the first match, but the result is the same.
            if (packageName.contains(getPackageName())) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Shown from onCreate and again from onActivityResult each time the user returns without
     * granting access, so the prompt keeps coming back until access is granted.
     */
    private void setPermissionNotificationAccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification");
        builder.setMessage("You must enable Notification Access. \n Please allow permission")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The dialog is dismissed before the settings screen starts, so no old
                        // prompt remains when the result arrives and a new one may be shown.
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                        startActivityForResult(intent, CODE_NOTIFICATION_ACESS);
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Maps each row id to one action. Rows with a switch flip it here and leave saving to
     * onCheckedChanged, except the signal and battery rows, which save through showSignalStrength
     * and showBattery.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_ShareApp:
                Utility.shareLink(this);
                break;
            case R.id.rlt_RateApp:
                // The rate row reuses the back handling. Before the user has agreed to rate, it
                // shows the rating prompt; after that, it finishes the activity.
                onBackPressed();
                break;
            case R.id.rlt_preview:
                priviewClicked();
                break;
            case R.id.rlt_Enable_Screen:
                // Both branches write ISLOCK to the "SAVE" file directly. setChecked then runs
                // onCheckedChanged, which writes ISLOCK again through SharedPreferencesUtil.
                sharedPreferences = getSharedPreferences("SAVE", Context.MODE_PRIVATE);

                if (!swt_Enable_Screen.isChecked()) {
                    // Set before setChecked, so onCheckedChanged sees it during that same call and
                    // also opens the notification listener settings.
                    isFirtsApp = true;
                    swt_Enable_Screen.setChecked(true);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // commit writes synchronously. It runs after setChecked, so onCheckedChanged
                    // has already finished by the time this value is stored.
                    editor.putBoolean("ISLOCK", true).commit();
                } else {
                    swt_Enable_Screen.setChecked(false);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ISLOCK", false).commit();
                }
                break;
            // If the PIN switch is off, it is turned on first while setStartClicked tells
            // onCheckedChanged to skip its own PIN screen, so only changePinClicked opens one. For
            // example, with no PIN stored, the tap leads straight to SetPinActivity.
            case R.id.rlt_ChangePin:
                if (!swt_Pin.isChecked()) {
                    setStartClicked = false;
                    swt_Pin.setChecked(true);
                }
                changePinClicked();
                break;
            case R.id.rlt_Pin:
                if (!swt_Pin.isChecked()) {
                    swt_Pin.setChecked(true);
                } else {
                    swt_Pin.setChecked(false);
                }
                break;
            case R.id.rlt_WeatherSetting:
                // The weather row has no screen; it only shows the updating message.
                Toast.makeText(this, getResources().getString(R.string.updating), Toast.LENGTH_SHORT).show();
                break;
            case R.id.rlt_LockWallpaper:
                lockWallpagerClicked();
                break;
            case R.id.rlt_DateFormat:
                setDatetimeClicked();
                break;
            case R.id.rlt_SetTextSlide:
                setTextSlideDialog();
                break;
            case R.id.rlt_LockSound:
                if (!swt_LockSound.isChecked()) {
                    swt_LockSound.setChecked(true);
                } else {
                    swt_LockSound.setChecked(false);
                }

                break;
            case R.id.rlt_Vibration:
                if (!swt_Vibration.isChecked()) {
                    swt_Vibration.setChecked(true);
                } else {
                    swt_Vibration.setChecked(false);
                }

                break;
            case R.id.rlt_NotificationStatus:
                sharedPreferences = getSharedPreferences("SAVE", Context.MODE_PRIVATE);
                // The notification rows read the ACCESS flag from the "SAVE" file. While it is
                // false, the tap only shows the enable_noty message and changes nothing.
                boolean isAccess = sharedPreferences.getBoolean("ACCESS", false);
                if (isAccess) {
                    if (!swt_NotificationStatus.isChecked()) {
                        swt_NotificationStatus.setChecked(true);
                    } else {
                        swt_NotificationStatus.setChecked(false);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_noty), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rlt_ShowSignalStrength:
                sharedPreferences = getSharedPreferences("SAVE", Context.MODE_PRIVATE);
                boolean isAccessSignal = sharedPreferences.getBoolean("ACCESS", false);
                // Unlike the notification status row, this row saves its value through
                // showSignalStrength, not through onCheckedChanged.
                if (isAccessSignal)
                    showSignalStrength();
                else
                    Toast.makeText(this, "" + getResources().getString(R.string.enable_noty), Toast.LENGTH_SHORT).show();
                break;
            case R.id.rlt_ShowBattery:
                sharedPreferences = getSharedPreferences("SAVE", Context.MODE_PRIVATE);
                boolean isAccessBattery = sharedPreferences.getBoolean("ACCESS", false);
                if (isAccessBattery)
                    showBattery();
                else
                    Toast.makeText(this, "" + getResources().getString(R.string.enable_noty), Toast.LENGTH_SHORT).show();
                break;
            case R.id.rlt_TimeFormat:
                sharedPreferences = getSharedPreferences("SAVE", Context.MODE_PRIVATE);
                boolean isAccessTime = sharedPreferences.getBoolean("ACCESS", false);
                // When ACCESS is true, the time format row and the custom name row below take no
                // further action here.
                if (isAccessTime)
                    break;
                else
                    Toast.makeText(this, "" + getResources().getString(R.string.enable_noty), Toast.LENGTH_SHORT).show();
                break;
            case R.id.rlt_CustomName:
                sharedPreferences = getSharedPreferences("SAVE", Context.MODE_PRIVATE);
                boolean isAccessName = sharedPreferences.getBoolean("ACCESS", false);
                if (isAccessName)
                    break;
                else
                    Toast.makeText(this, "" + getResources().getString(R.string.enable_noty), Toast.LENGTH_SHORT).show();
                break;
            case R.id.rlt_Camera:
                if (swt_Camera.isChecked()) {
                    swt_Camera.setChecked(false);
                } else {
                    swt_Camera.setChecked(true);
                }

                break;
            case R.id.rlt_Policy:
                // Starts PolicyActivity without expecting a result.
                Intent i = new Intent(this, PolicyActivity.class);
                startActivity(i);
                break;
            case R.id.rlt_Email:
                Utility.sendMail(this);
                break;
            case R.id.rlt_timeLock:
                setTimeLock();
                break;
            case R.id.rlt_FaceMessage:
                // These three rows open store pages for other apps through openAppStore, which
                // needs only the package name.
                openAppStore(this, "dev.example.faketextsms");
                break;
            case R.id.rlt_ColorPhone:
                openAppStore(this, "com.example.colorcall");
                break;
            case R.id.rlt_lockScreenApp:
                openAppStore(this, "com.example.lockapp");
                break;
            default:
                break;
        }
    }

    /**
     * Tries the store app's market scheme first. If no installed app handles it, the
     * ActivityNotFoundException leads to the store's web page for the same package.
     */
    private void openAppStore(Context context, String packageApp) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageApp)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageApp)));
        }
    }

    /**
     * Shows eleven radio choices for the lock delay, stored under "TimeLock" as milliseconds in
     * text form. Picking one saves it, updates the tv_timeLock label and closes the dialog.
     */
    private void setTimeLock() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radio_timelock);
        // The window is transparent, so only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final CustomRadioIOS rdo_0s = (CustomRadioIOS) dialog.findViewById(R.id.rdo_0s);
        final CustomRadioIOS rdo_5s = (CustomRadioIOS) dialog.findViewById(R.id.rdo_5s);
        final CustomRadioIOS rdo_10s = (CustomRadioIOS) dialog.findViewById(R.id.rdo_10s);
        final CustomRadioIOS rdo_15s = (CustomRadioIOS) dialog.findViewById(R.id.rdo_15s);
        final CustomRadioIOS rdo_20s = (CustomRadioIOS) dialog.findViewById(R.id.rdo_20s);
        final CustomRadioIOS rdo_25s = (CustomRadioIOS) dialog.findViewById(R.id.rdo_25s);
        final CustomRadioIOS rdo_30s = (CustomRadioIOS) dialog.findViewById(R.id.rdo_30s);
        final CustomRadioIOS rdo_1m = (CustomRadioIOS) dialog.findViewById(R.id.rdo_1m);
        final CustomRadioIOS rdo_10m = (CustomRadioIOS) dialog.findViewById(R.id.rdo_10m);
        final CustomRadioIOS rdo_15m = (CustomRadioIOS) dialog.findViewById(R.id.rdo_15m);
        final CustomRadioIOS rdo_30m = (CustomRadioIOS) dialog.findViewById(R.id.rdo_30m);
        // Marks the saved choice before any listener is attached, so this restore neither saves
        // nor closes the dialog. A value outside the eleven leaves every radio unchecked.
        String timeLock = SharedPreferencesUtil.getpreferences(MainActivity.this, "TimeLock");
        if (timeLock.equalsIgnoreCase("0")) {
            rdo_0s.setChecked(true);
        } else if (timeLock.equalsIgnoreCase("5000")) {
            rdo_5s.setChecked(true);
        } else if (timeLock.equalsIgnoreCase("10000")) {
            rdo_10s.setChecked(true);
        } else if (timeLock.equalsIgnoreCase("15000")) {
            rdo_15s.setChecked(true);
        } else if (timeLock.equalsIgnoreCase("20000")) {
            rdo_20s.setChecked(true);
        } else if (timeLock.equalsIgnoreCase("25000")) {
            rdo_25s.setChecked(true);
        } else if (timeLock.equalsIgnoreCase("30000")) {
            rdo_30s.setChecked(true);
        } else if (timeLock.equalsIgnoreCase("60000")) {
            rdo_1m.setChecked(true);
        } else if (timeLock.equalsIgnoreCase("600000")) {
            // For example, "600000" ms is 10 × 60000 ms, which the 10-minute radio stands for.
            rdo_10m.setChecked(true);
        } else if (timeLock.equalsIgnoreCase("900000")) {
            rdo_15m.setChecked(true);
        } else if (timeLock.equalsIgnoreCase("1800000")) {
            rdo_30m.setChecked(true);
        }

        // Each listener cancels the dialog on any change, checked or not, but writes the
        // preference and the label only for the radio that became checked.
        rdo_0s.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.savePreferences(MainActivity.this, "TimeLock", "0");
                    tv_timeLock.setText("0s");
                }
                dialog.cancel();
            }
        });
        rdo_5s.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.savePreferences(MainActivity.this, "TimeLock", "5000");
                    tv_timeLock.setText("5s");
                }
                dialog.cancel();
            }
        });
        rdo_10s.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.savePreferences(MainActivity.this, "TimeLock", "10000");
                    tv_timeLock.setText("10s");
                }
                dialog.cancel();
            }
        });
        rdo_15s.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.savePreferences(MainActivity.this, "TimeLock", "15000");
                    tv_timeLock.setText("15s");
                }
                dialog.cancel();
            }
        });
        rdo_20s.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.savePreferences(MainActivity.this, "TimeLock", "20000");
                    tv_timeLock.setText("20s");
                }
                dialog.cancel();
            }
        });
        rdo_25s.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.savePreferences(MainActivity.this, "TimeLock", "25000");
                    tv_timeLock.setText("25s");
                }
                dialog.cancel();
            }
        });
        rdo_30s.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.savePreferences(MainActivity.this, "TimeLock", "30000");
                    tv_timeLock.setText("30s");
                }
                dialog.cancel();
            }
        });
        rdo_1m.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.savePreferences(MainActivity.this, "TimeLock", "60000");
                    tv_timeLock.setText("1m");
                }
                dialog.cancel();
            }
        });
        rdo_10m.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.savePreferences(MainActivity.this, "TimeLock", "600000");
                    tv_timeLock.setText("10m");
                }
                dialog.cancel();
            }
        });
        rdo_15m.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.savePreferences(MainActivity.this, "TimeLock", "900000");
                    tv_timeLock.setText("15m");
                }
                dialog.cancel();
            }
        });
        rdo_30m.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.savePreferences(MainActivity.this, "TimeLock", "1800000");
                    tv_timeLock.setText("30m");
                }
                dialog.cancel();
            }
        });
    }

    /**
     * Flips the stored "SIGNAL" flag. Only "No" (any case) counts as off, so any other stored
     * value becomes "No" on this tap; for example, "Yes" unchecks the switch and saves "No".
     * onCheckedChanged has no branch for this switch, so this is the only place the value is
     * saved.
     */
    private void showSignalStrength() {
        if (SharedPreferencesUtil.getpreferences(MainActivity.this, "SIGNAL").equalsIgnoreCase("No")) {
            swt_ShowSignalStrength.setChecked(true);
            SharedPreferencesUtil.savePreferences(MainActivity.this, "SIGNAL", "Yes");
        } else {
            swt_ShowSignalStrength.setChecked(false);
            SharedPreferencesUtil.savePreferences(MainActivity.this, "SIGNAL", "No");
        }
        // Tells in-process receivers registered for that action that a display flag changed.
        sendMessage();

    }

    /**
     * Local broadcasts stay inside this app's process. Receivers must match the action name, and
     * every change carries the same fixed text extra.
     */
    private void sendMessage() {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Follows the same rule as showSignalStrength for the "BATTERY" flag, including the broadcast
     * that announces the change.
     */
    private void showBattery() {
        if (SharedPreferencesUtil.getpreferences(MainActivity.this, "BATTERY").equalsIgnoreCase("No")) {
            swt_ShowBattery.setChecked(true);
            SharedPreferencesUtil.savePreferences(MainActivity.this, "BATTERY", "Yes");
        } else {
            swt_ShowBattery.setChecked(false);
            SharedPreferencesUtil.savePreferences(MainActivity.this, "BATTERY", "No");
        }
        sendMessage();
    }

    /**
     * Picks the branch by switch instance. The signal and battery switches are registered but have
     * no branch here, so their changes do nothing in this method.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Values are saved as the strings "Yes" and "No", which the rest of this class compares
        // case-insensitively.
        String str;
        if (isChecked) {
            str = "Yes";
        } else {
            str = "No";
        }

        if (buttonView == swt_Enable_Screen) {
            if (isChecked) {
                // True only after a tap on the enable row. In that case the lock screen is started
                // here and again by the lines below, which always run, and the notification
                // listener settings screen opens.
                if (isFirtsApp) {
                    SharedPreferencesUtil.savePreferences(MainActivity.this, "Start", str);
                    LockscreenController.getInstance(this).startLockscreenService();
                    SharedPreferencesUtil.setBoolean("ISLOCK", true);
                    Intent i = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(i);
                }
                // Runs for every turn-on, whether it comes from a tap or from the restore in
                // onContentChanged.
                SharedPreferencesUtil.savePreferences(MainActivity.this, "Start", str);
                LockscreenController.getInstance(this).startLockscreenService();
                SharedPreferencesUtil.setBoolean("ISLOCK", true);

            } else {
                // Turning the lock off stops the service first. If a passcode is set,
                // CheckPinActivity then opens with enable_lock and request code 11, which
                // onActivityResult has no branch for.
                SharedPreferencesUtil.savePreferences(MainActivity.this, "Start", str);
                LockscreenController.getInstance(this).stopLockscreenService();
                SharedPreferencesUtil.setBoolean("ISLOCK", false);
                if (SharedPreferencesUtil.getpreferences(MainActivity.this, "SetPasscode").equalsIgnoreCase("Yes")) {
                    Intent i = new Intent(MainActivity.this, CheckPinActivity.class);
                    i.putExtra("enable_lock", true);
                    startActivityForResult(i, 11);
                }
            }
        } else if (buttonView == swt_Pin) {
            // When setStartClicked is false, the change was made by code, so the flag is reset and
            // no PIN screen opens. When it is true, the user flipped the switch: turning it on
            // opens SetPinActivity, and turning it off opens CheckPinActivity with question_pin.
            if (isChecked) // is set passcode
            {
                if (setStartClicked) {
                    onClickedSetPin("Yes");
                } else {
                    setStartClicked = true;
                }
            } else // unset passcode
            {
                if (setStartClicked) {
                    onClickedSetPin("No");
                } else {
                    setStartClicked = true;
                }
            }


        } else if (buttonView == swt_LockSound) {
            // Both handlers save the choice and play a preview, a sound or a vibration, when the
            // switch turns on.
            setSoundClicked(str);
        } else if (buttonView == swt_Vibration) {
            setVibrationClicked(str);
        } else if (buttonView == swt_NotificationStatus) {
            // The switch is the status bar overlay's on/off.
            if (str.equalsIgnoreCase("Yes")) {
                SharedPreferencesUtil.savePreferences(MainActivity.this, "ENABLE_NOTY", "Yes");
                startService(new Intent(this, GetNotificationListener.class));
            } else {
                SharedPreferencesUtil.savePreferences(MainActivity.this, "ENABLE_NOTY", "No");
                stopService(new Intent(this, GetNotificationListener.class));
            }

        } else if (buttonView == swt_Camera) {
            // This branch is the only writer of "Camera". The restore in onContentChanged treats
            // any value other than "No" as on.
            if (str.equalsIgnoreCase("Yes"))
                SharedPreferencesUtil.savePreferences(MainActivity.this, "Camera", "Yes");
            else
                SharedPreferencesUtil.savePreferences(MainActivity.this, "Camera", "No");
        }
    }


    /**
     * Both "No" and "0" count as no PIN saved and lead to SetPinActivity. Any other stored value
     * must first be confirmed through CheckPinActivity with change_pin. Every PIN screen uses
     * request code 11.
     */
    private void changePinClicked() {
        if (SharedPreferencesUtil.getpreferences(MainActivity.this, "Passcode").equalsIgnoreCase("No") || SharedPreferencesUtil.getpreferences(MainActivity.this, "Passcode").equalsIgnoreCase("0")) {
            Intent i = new Intent(MainActivity.this, SetPinActivity.class);
            startActivityForResult(i, 11);
        } else {
            Intent i = new Intent(MainActivity.this, CheckPinActivity.class);
            i.putExtra("change_pin", true);
            startActivityForResult(i, 11);
        }
    }

    /**
     * Values other than "Yes" or "No" (any case) are ignored. "No" opens CheckPinActivity with
     * question_pin, and "Yes" opens SetPinActivity.
     */
    public void onClickedSetPin(String str) {
        if (str.equalsIgnoreCase("No")) {
            Log.d("SetPin", "no");
            Intent i = new Intent(MainActivity.this, CheckPinActivity.class);
            i.putExtra("question_pin", true);
            startActivityForResult(i, 11);

        } else if (str.equalsIgnoreCase("Yes")) {
            Log.d("SetPin", "yes");
            Intent i = new Intent(MainActivity.this, SetPinActivity.class);
            startActivityForResult(i, 11);

        }
    }

    /**
     * Called by the framework from setContentView in onCreate. It binds the views, attaches the
     * listeners, then restores each switch and label from preferences. Any value other than "Yes"
     * for Start, SetPasscode, Screen_Sound and Vibrate is written back as "No", so later reads
     * find one of the two strings.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // ===========relative========================
        rlt_Policy = (RelativeLayout) findViewById(R.id.rlt_Policy);
        rlt_Email = (RelativeLayout) findViewById(R.id.rlt_Email);
        rlt_preview = (RelativeLayout) findViewById(R.id.rlt_preview);
        rlt_Enable_Screen = (RelativeLayout) findViewById(R.id.rlt_Enable_Screen);
        rlt_Pin = (RelativeLayout) findViewById(R.id.rlt_Pin);
        rlt_ChangePin = (RelativeLayout) findViewById(R.id.rlt_ChangePin);
        rlt_WeatherSetting = (RelativeLayout) findViewById(R.id.rlt_WeatherSetting);
        rlt_LockWallpaper = (RelativeLayout) findViewById(R.id.rlt_LockWallpaper);
        rlt_DateFormat = (RelativeLayout) findViewById(R.id.rlt_DateFormat);
        rlt_SetTextSlide = (RelativeLayout) findViewById(R.id.rlt_SetTextSlide);
        rlt_LockSound = (RelativeLayout) findViewById(R.id.rlt_LockSound);
        rlt_Vibration = (RelativeLayout) findViewById(R.id.rlt_Vibration);
        rlt_NotificationStatus = (RelativeLayout) findViewById(R.id.rlt_NotificationStatus);
        rlt_ShowSignalStrength = (RelativeLayout) findViewById(R.id.rlt_ShowSignalStrength);
        rlt_ShowBattery = (RelativeLayout) findViewById(R.id.rlt_ShowBattery);
        rlt_TimeFormat = (RelativeLayout) findViewById(R.id.rlt_TimeFormat);
        rlt_CustomName = (RelativeLayout) findViewById(R.id.rlt_CustomName);
        rlt_Camera = (RelativeLayout) findViewById(R.id.rlt_Camera);
        rlt_timeLock = (RelativeLayout) findViewById(R.id.rlt_timeLock);
        rlt_ShareApp = (RelativeLayout) findViewById(R.id.rlt_ShareApp);
        rlt_RateApp = (RelativeLayout) findViewById(R.id.rlt_RateApp);
        // ===========swtbutton========================
        swt_Enable_Screen = (SwitchButton) findViewById(R.id.swt_Enable_Screen);
        swt_ShowBattery = (SwitchButton) findViewById(R.id.swt_ShowBattery);
        swt_Pin = (SwitchButton) findViewById(R.id.swt_Pin);
        swt_Vibration = (SwitchButton) findViewById(R.id.swt_Vibration);
        swt_LockSound = (SwitchButton) findViewById(R.id.swt_LockSound);
        swt_Camera = (SwitchButton) findViewById(R.id.swt_Camera);
        swt_NotificationStatus = (SwitchButton) findViewById(R.id.swt_NotificationStatus);
        swt_ShowSignalStrength = (SwitchButton) findViewById(R.id.swt_ShowSignalStrength);

        //color phone and face message
        rlt_FaceMessage = (RelativeLayout) findViewById(R.id.rlt_FaceMessage);
        rlt_ColorCall = (RelativeLayout) findViewById(R.id.rlt_ColorPhone);
        rlt_LockApp = (RelativeLayout) findViewById(R.id.rlt_lockScreenApp);

        // setListenner
        rlt_ColorCall.setOnClickListener(this);
        rlt_FaceMessage.setOnClickListener(this);
        rlt_LockApp.setOnClickListener(this);

        rlt_preview.setOnClickListener(this);
        rlt_Enable_Screen.setOnClickListener(this);
        rlt_Pin.setOnClickListener(this);
        rlt_ChangePin.setOnClickListener(this);
        rlt_WeatherSetting.setOnClickListener(this);
        rlt_LockWallpaper.setOnClickListener(this);
        rlt_DateFormat.setOnClickListener(this);
        rlt_SetTextSlide.setOnClickListener(this);
        rlt_LockSound.setOnClickListener(this);
        rlt_Camera.setOnClickListener(this);
        rlt_timeLock.setOnClickListener(this);
        rlt_Vibration.setOnClickListener(this);
        rlt_NotificationStatus.setOnClickListener(this);
        rlt_ShowSignalStrength.setOnClickListener(this);
        rlt_ShowBattery.setOnClickListener(this);
        rlt_TimeFormat.setOnClickListener(this);
        rlt_CustomName.setOnClickListener(this);
        rlt_ShareApp.setOnClickListener(this);
        rlt_RateApp.setOnClickListener(this);

        // Listeners are attached before the saved states are restored below. A restore that
        // changes a switch therefore runs onCheckedChanged, except for the sound and vibration
        // switches, whose listeners are attached after their restore so that opening the screen
        // neither plays the sound nor vibrates.
        swt_Enable_Screen.setOnCheckedChangeListener(this);
        swt_ShowBattery.setOnCheckedChangeListener(this);
        swt_Pin.setOnCheckedChangeListener(this);
        swt_Camera.setOnCheckedChangeListener(this);
        swt_NotificationStatus.setOnCheckedChangeListener(this);
        swt_ShowSignalStrength.setOnCheckedChangeListener(this);

        rlt_Policy.setOnClickListener(this);
        rlt_Email.setOnClickListener(this);

        // Must run before the TimeLock label below, because it binds tv_timeLock along with the
        // other labels.
        setTypeFont();
        // MediaPlayer.create returns a prepared player, so setSoundClicked can start it without
        // calling prepare.
        mMediaPlayer = MediaPlayer.create(this, R.raw.screen_sound);
        // Besides setting the switch, this starts or stops the lock screen service directly on
        // every creation, so the service follows the saved "Start" value even when the switch does
        // not change.
        if (SharedPreferencesUtil.getpreferences(MainActivity.this, "Start").equalsIgnoreCase("Yes")) {
            SharedPreferencesUtil.setBoolean("ISLOCK", true);
            SharedPreferencesUtil.savePreferences(MainActivity.this, "Start", "Yes");
            swt_Enable_Screen.setChecked(true);
            LockscreenController.getInstance(this).startLockscreenService();
        } else {
            SharedPreferencesUtil.setBoolean("ISLOCK", false);
            SharedPreferencesUtil.savePreferences(MainActivity.this, "Start", "No");
            swt_Enable_Screen.setChecked(false);
            LockscreenController.getInstance(this).stopLockscreenService();
        }
        // setStartClicked is cleared first, so restoring the switch to on does not open
        // SetPinActivity; onCheckedChanged resets the flag.
        if (SharedPreferencesUtil.getpreferences(MainActivity.this, "SetPasscode").equalsIgnoreCase("Yes")) {
            setStartClicked = false;
            swt_Pin.setChecked(true);
        } else {
            swt_Pin.setChecked(false);
            SharedPreferencesUtil.savePreferences(MainActivity.this, "SetPasscode", "No");
        }

        // These two switches have no listener yet, so restoring them has no side effects.
        if (SharedPreferencesUtil.getpreferences(MainActivity.this, "Screen_Sound").equalsIgnoreCase("Yes")) {
            swt_LockSound.setChecked(true);
        } else {
            swt_LockSound.setChecked(false);
            SharedPreferencesUtil.savePreferences(MainActivity.this, "Screen_Sound", "No");
        }

        if (SharedPreferencesUtil.getpreferences(MainActivity.this, "Vibrate").equalsIgnoreCase("Yes")) {
            swt_Vibration.setChecked(true);
        } else {
            swt_Vibration.setChecked(false);
            SharedPreferencesUtil.savePreferences(MainActivity.this, "Vibrate", "No");
        }
        swt_Vibration.setOnCheckedChangeListener(this);
        swt_LockSound.setOnCheckedChangeListener(this);

        // If this restore changes the switch, onCheckedChanged starts or stops the notification
        // listener service without the ACCESS check that a tap goes through.
        if (SharedPreferencesUtil.getpreferences(MainActivity.this, "ENABLE_NOTY").equalsIgnoreCase("Yes")) {
            swt_NotificationStatus.setChecked(true);
        } else {
            swt_NotificationStatus.setChecked(false);
        }
        // Here only "Yes" turns these switches on, while showSignalStrength and showBattery treat
        // any value except "No" as on.
        if (SharedPreferencesUtil.getpreferences(MainActivity.this, "SIGNAL").equalsIgnoreCase("Yes"))
            swt_ShowSignalStrength.setChecked(true);
        else
            swt_ShowSignalStrength.setChecked(false);
        if (SharedPreferencesUtil.getpreferences(MainActivity.this, "BATTERY").equalsIgnoreCase("Yes"))
            swt_ShowBattery.setChecked(true);
        else
            swt_ShowBattery.setChecked(false);
        // The camera switch is on unless the saved value is "No".
        if (SharedPreferencesUtil.getpreferences(MainActivity.this, "Camera").equalsIgnoreCase("No")) {
            swt_Camera.setChecked(false);
        } else {
            swt_Camera.setChecked(true);
        }
        // Uses the same millisecond-to-label table as setTimeLock; for example, "900000" ms is 15
        // × 60000 ms and reads "15m". An unknown value leaves the layout's own text.
        String timeLock = SharedPreferencesUtil.getpreferences(MainActivity.this, "TimeLock");
        if (timeLock.equalsIgnoreCase("0")) {
            tv_timeLock.setText("0s");
        } else if (timeLock.equalsIgnoreCase("5000")) {
            tv_timeLock.setText("5s");
        } else if (timeLock.equalsIgnoreCase("10000")) {
            tv_timeLock.setText("10s");
        } else if (timeLock.equalsIgnoreCase("15000")) {
            tv_timeLock.setText("15s");
        } else if (timeLock.equalsIgnoreCase("20000")) {
            tv_timeLock.setText("20s");
        } else if (timeLock.equalsIgnoreCase("25000")) {
            tv_timeLock.setText("25s");
        } else if (timeLock.equalsIgnoreCase("30000")) {
            tv_timeLock.setText("30s");
        } else if (timeLock.equalsIgnoreCase("60000")) {
            tv_timeLock.setText("1m");
        } else if (timeLock.equalsIgnoreCase("600000")) {
            tv_timeLock.setText("10m");
        } else if (timeLock.equalsIgnoreCase("900000")) {
            tv_timeLock.setText("15m");
        } else if (timeLock.equalsIgnoreCase("1800000")) {
            tv_timeLock.setText("30m");
        }

    }

    /**
     * If the service already has a live instance, that instance is asked to show the lock screen;
     * otherwise the service is only started.
     */
    public void priviewClicked() {
        if (GenneralLockScreenService.getInstance() != null) {
            GenneralLockScreenService.getInstance().visibleLock(true);
        } else {
            Intent mIntent = new Intent(MainActivity.this, GenneralLockScreenService.class);
            startService(mIntent);
        }
    }

    /**
     * "Yes" saves the setting and plays the screen sound once as a preview; "No" only saves.
     */
    public void setSoundClicked(String str) {
        if (str.equalsIgnoreCase("Yes")) {
            SharedPreferencesUtil.savePreferences(MainActivity.this, "Screen_Sound", "Yes");
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        } else {
            SharedPreferencesUtil.savePreferences(MainActivity.this, "Screen_Sound", "No");
        }
    }

    /**
     * Saves the setting and, when it turns on, vibrates once through DeviceUtil as a preview.
     */
    private void setVibrationClicked(String str) {

        if (str.equalsIgnoreCase("Yes")) {
            SharedPreferencesUtil.savePreferences(MainActivity.this, "Vibrate", "Yes");
            DeviceUtil.runVibrate(this);
        } else {
            SharedPreferencesUtil.savePreferences(MainActivity.this, "Vibrate", "No");
        }
    }

    /**
     * Offers two sources. The gallery pick returns under request code 1 and is applied in
     * onActivityResult, while the other entry opens SetWallpagerActivity without asking for a
     * result.
     */
    private void lockWallpagerClicked() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.set_wallpager_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextViewFontIOS tv_new_wallpager = (TextViewFontIOS) dialog.findViewById(R.id.tv_new_wallpager);
        TextViewFontIOS tv_wallpager_gallery = (TextViewFontIOS) dialog.findViewById(R.id.tv_wallpager_from_gallery);
        tv_wallpager_gallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // ACTION_PICK on the external image store returns a content URI, which
                // onActivityResult turns into a file path.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                MainActivity.this.startActivityForResult(galleryIntent, 1);
                dialog.dismiss();
            }
        });
        tv_new_wallpager.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent j = new Intent(MainActivity.this, SetWallpagerActivity.class);
                startActivity(j);
                dialog.dismiss();
            }
        });
    }

    private void setDatetimeClicked() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_format_datetime_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final CustomRadioIOS rdo_12h = (CustomRadioIOS) dialog.findViewById(R.id.rdo_12h);
        final CustomRadioIOS rdo_24h = (CustomRadioIOS) dialog.findViewById(R.id.rdo_24h);
        // "TimeFormat" set to "Yes" means 12-hour, and any other value shows 24-hour as selected.
        if (SharedPreferencesUtil.getpreferences(MainActivity.this, "TimeFormat").equalsIgnoreCase("Yes")) {
            rdo_12h.setChecked(true);
        } else {
            rdo_24h.setChecked(true);
        }
        // Attached after the initial check, so opening the dialog neither saves nor closes it.
        rdo_12h.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.savePreferences(MainActivity.this, "TimeFormat", "Yes");

                }
                dialog.cancel();
            }
        });
        rdo_24h.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.savePreferences(MainActivity.this, "TimeFormat", "No");

                }
                dialog.cancel();
            }
        });
    }


    /**
     * Edits the text stored under "name"; a stored "0" shows the built-in default text instead.
     */
    private void setTextSlideDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.set_text_slide_dialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final EditText edt_inputtext = (EditText) dialog.findViewById(R.id.edt_inputtext);
        TextViewFontIOS tv_cancel = (TextViewFontIOS) dialog.findViewById(R.id.tv_cancel);
        TextViewFontIOS tv_done = (TextViewFontIOS) dialog.findViewById(R.id.tv_Done);
        if (SharedPreferencesUtil.getpreferences(MainActivity.this, "name")
                .equalsIgnoreCase("0")) {
            edt_inputtext.setText("> Slide to unlock");
        } else {
            edt_inputtext.setText(SharedPreferencesUtil.getpreferences(MainActivity.this,
                    "name"));
        }
        tv_done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is saved as it stands, so an empty field stores an empty
                // string.
                String str = edt_inputtext.getText().toString().trim();
                SharedPreferencesUtil.savePreferences(MainActivity.this, "name", str);
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Handles four kinds of return: the gallery pick (1), notification access, writing system
     * settings and drawing over other apps. The PIN screens' request code 11 has no branch here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs a successful result with data, so a cancelled pick changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String path = Utility.getImagePathFromUri(MainActivity.this, selectedImage);
            SharedPreferencesUtil.savePreferences(MainActivity.this, "ImagePath", path);
            // "imageid" is saved as "0" together with the path, and Utility.onRunning then
            // receives that path.
            SharedPreferencesUtil.savePreferences(MainActivity.this, "imageid", "0");
            Utility.onRunning(this, path);
        }
        // Shows the prompt again while access is still missing; once access is granted, the
        // listener is rebound.
        if (requestCode == CODE_NOTIFICATION_ACESS) {
            if (!isNotificationAccessGiven()) {
                setPermissionNotificationAccess();
            } else {
                tryReconnectService();
            }

        }
        // Do something when users return from write setting settings page
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The write settings prompt repeats while canWrite stays false.
            if (requestCode == CODE_WRITE_SETTINGS_PERMISSION)
                if (!Settings.System.canWrite(this)) {
                    setPermissionWriteSetting();
                }

            // Do something when users return from appear on top
            if (requestCode == CODE_APPEAR_ON_TOP) {
                // The lock screen service starts on return from the overlay screen whether or not
                // the user granted the permission.
                startService(new Intent(this, GenneralLockScreenService.class));
            }
        }
    }

    /**
     * Called once notification access is granted. It runs the component toggle below and then,
     * from Android N, also calls requestRebind.
     */
    public void tryReconnectService() {
        toggleNotificationListenerService();
        // requestRebind exists only from Android N, so older systems rely on the component toggle
        // alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(new ComponentName(getApplicationContext(), NotificationListener.class));
        }
    }

    // Disable and re-enable the listener component so the system binds it again
    private void toggleNotificationListenerService() {
        // DONT_KILL_APP keeps this process alive while the component's state changes.
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Uses the "check" int in the "lockscreen" preferences. 0 means the user has never agreed to
     * rate, so a prompt appears; any other value finishes the activity at once.
     */
    @Override
    public void onBackPressed() {
        final SharedPreferences.Editor editor = getSharedPreferences("lockscreen",
                MODE_PRIVATE).edit();
        int check = getSharedPreferences("lockscreen", MODE_PRIVATE).getInt("check",
                0);
        if (check == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please go to the Play Store and rate your 5 favorite apps");
            // "Later" finishes the activity but leaves check at 0, so the prompt returns on the
            // next back press.
            builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            });
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only "Yes" sets check to 1, and it opens the store without finishing this
                    // screen.
                    editor.putInt("check", 1);
                    editor.commit();
                    rateMyApplication();
                }
            });
            builder.create().show();
        } else
            finish();
    }

    /**
     * Opens this app's own store entry. If no app handles the market scheme, the exception is
     * printed and nothing opens.
     */
    private void rateMyApplication() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the labels, including tv_timeLock used by setTimeLock and onContentChanged, and
     * applies fontSan to them. The font file is read from assets on each call.
     */
    private void setTypeFont() {
        fontSan = Typeface.createFromAsset(getAssets(),
                "fonts/fontsan.otf");
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_Policy = (TextView) findViewById(R.id.tv_Policy);
        // tv_Support is bound to the view whose id is tv_Email.
        tv_Support = (TextView) findViewById(R.id.tv_Email);
        tv_Policy.setTypeface(fontSan);
        tv_Support.setTypeface(fontSan);
        tv_setting.setTypeface(fontSan);
        tv_preview = (TextView) findViewById(R.id.tv_preview);
        tv_Enable_Screen = (TextView) findViewById(R.id.tv_Enable_Screen);
        tv_Pin = (TextView) findViewById(R.id.tv_Pin);
        tv_ChangePin = (TextView) findViewById(R.id.tv_ChangePin);
        tv_WeatherSetting = (TextView) findViewById(R.id.tv_WeatherSetting);
        setting_lock_screen = (TextView) findViewById(R.id.setting_lock_screen);
        tv_LockWallpaper = (TextView) findViewById(R.id.tv_LockWallpaper);
        tv_DateFormat = (TextView) findViewById(R.id.tv_DateFormat);
        tv_SetTextSlide = (TextView) findViewById(R.id.tv_SetTextSlide);
        tv_LockSound = (TextView) findViewById(R.id.tv_LockSound);
        tv_Vibration = (TextView) findViewById(R.id.tv_Vibration);
        setting_noti = (TextView) findViewById(R.id.setting_noti);
        tv_NotificationStatus = (TextView) findViewById(R.id.tv_NotificationStatus);
        tv_ShowSignalStrength = (TextView) findViewById(R.id.tv_ShowSignalStrength);
        tv_ShowBattery = (TextView) findViewById(R.id.tv_ShowBattery);
        tv_TimeFormat = (TextView) findViewById(R.id.tv_TimeFormat);
        tv_CustomName = (TextView) findViewById(R.id.tv_CustomName);
        setting_more = (TextView) findViewById(R.id.setting_more);
        tv_ShareApp = (TextView) findViewById(R.id.tv_ShareApp);
        tv_RateApp = (TextView) findViewById(R.id.tv_RateApp);
        tv_Camera = (TextView) findViewById(R.id.tv_Camera);
        tv_timeLock = (TextView) findViewById(R.id.tv_timeLock);
        tv_titletimeLock = (TextView) findViewById(R.id.tv_titletimeLock);
        tv_setting.setTypeface(fontSan);
        tv_preview.setTypeface(fontSan);
        tv_Enable_Screen.setTypeface(fontSan);
        tv_Pin.setTypeface(fontSan);
        tv_ChangePin.setTypeface(fontSan);
        tv_WeatherSetting.setTypeface(fontSan);
        setting_lock_screen.setTypeface(fontSan);
        tv_LockWallpaper.setTypeface(fontSan);
        tv_DateFormat.setTypeface(fontSan);
        tv_SetTextSlide.setTypeface(fontSan);
        tv_LockSound.setTypeface(fontSan);
        tv_Vibration.setTypeface(fontSan);
        setting_noti.setTypeface(fontSan);
        tv_NotificationStatus.setTypeface(fontSan);
        tv_ShowSignalStrength.setTypeface(fontSan);
        tv_ShowBattery.setTypeface(fontSan);
        tv_TimeFormat.setTypeface(fontSan);
        tv_CustomName.setTypeface(fontSan);
        setting_more.setTypeface(fontSan);
        tv_ShareApp.setTypeface(fontSan);
        tv_RateApp.setTypeface(fontSan);
        tv_Camera.setTypeface(fontSan);
        tv_timeLock.setTypeface(fontSan);
        tv_titletimeLock.setTypeface(fontSan);
    }

    /**
     * Frees the player created in onContentChanged once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }

    }
}
