/*
 * Runs a full-screen lock screen as an overlay window from a started service. onCreate registers
 * broadcast receivers and phone listeners, then, while the shared WindowManager is null, inflates
 * a three-page vertical pager, adds it as an overlay and fills in its status row, clock and
 * blurred wallpaper. Swiping the pager drives the unlock: settling on page 0 without a passcode
 * hides the overlay, settling on page 2 opens the camera, and page 1 is where the pager rests. The
 * receivers for battery, charging, Wi-Fi, airplane mode, Bluetooth and the minute tick keep the
 * icons and clock current. The call-state listener hides the overlay during calls and afterwards
 * restores it from the saved "LIGHT_NOW" preference, and onDestroy releases what onCreate took.
 */
package com.syberex.ilockos10.pro.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syberex.ilockos10.pro.R;
import com.syberex.ilockos10.pro.adapters.LockScreenViewPagerAdapter;
import com.syberex.ilockos10.pro.callbacks.OnHomePressedListener;
import com.syberex.ilockos10.pro.customviews.BlurringViewiLockScreen;
import com.syberex.ilockos10.pro.customviews.ProgressBlurViewInLockScreen;
import com.syberex.ilockos10.pro.customviews.VerticalViewPager;
import com.syberex.ilockos10.pro.layouts.CameraLockScreenDefault;
import com.syberex.ilockos10.pro.layouts.ControlPage0Layout;
import com.syberex.ilockos10.pro.layouts.LockScreenLayout;
import com.syberex.ilockos10.pro.layouts.MusicPage1Layout;
import com.syberex.ilockos10.pro.ultils.DeviceUtil;
import com.syberex.ilockos10.pro.ultils.ILockMainActivity;
import com.syberex.ilockos10.pro.ultils.LoadLockScreenFromAssetTask;
import com.syberex.ilockos10.pro.ultils.LoadLockScreenStringPathTask;
import com.syberex.ilockos10.pro.ultils.LoadPhotoFromResIdTask;
import com.syberex.ilockos10.pro.ultils.LockscreenUtil;
import com.syberex.ilockos10.pro.ultils.SharedPreferencesUtil;
import com.syberex.ilockos10.pro.ultils.Utility;
import com.romainpiel.shimmer.Shimmer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GenneralLockScreenService extends Service {

    /**
     * Fetched from the base context the first time initView runs and kept, so later calls reuse
     * it.
     */
    private LayoutInflater mInflater = null;
    /**
     * Shared by every instance. onCreate builds and attaches the overlay only while this is null,
     * so a second onCreate does not add a second view; onDestroy removes the view and clears it.
     */
    public static WindowManager mWindowManager;
    /**
     * Static copy of the running service, set in onCreate. It is the Context used by the
     * receivers, by InitDataTask and by every preference call.
     */
    private static Context mContext;
    /**
     * Set in onCreate and cleared in onDestroy; getInstance returns it.
     */
    public static GenneralLockScreenService genneralLockScreenService;
    /**
     * Built in initState and passed to addView. While it is null, attachLockScreenView does
     * nothing.
     */
    private WindowManager.LayoutParams mParams;
    /**
     * The inflated pager layout. initView inflates only while it is null, and visibleLock rebuilds
     * the overlay when it or the pager is missing.
     */
    private View mLockscreenView = null;
    private SharedPreferences sharedPreferences;
    /**
     * Keyguard state read from LockscreenUtil in initState.
     */
    private boolean mIsLockEnable = false;
    private LockScreenViewPagerAdapter LockScreenAdapter;
    /**
     * Three-page vertical pager. Page 1 is the resting page, and scrollViewpager acts when the
     * pager settles on page 0 or page 2.
     */
    public VerticalViewPager vpg_layout_lockscreen_bettery;
    /**
     * homeKeyClicked forwards the home and recent-apps keys to this listener while it is non-null.
     */
    private OnHomePressedListener mListener;
    private LockScreenViewPagerAdapter lockScreenViewPagerAdapter;
    /**
     * Last page reported by onPageSelected. It starts at 1 to match the pager's first item, and
     * scrollViewpager brings the date row back only while it is 1.
     */
    private int page = 1;

    // calling state
    private boolean isCalling = false;

    /**
     * Replaced by a new instance on every clock refresh in InitDataTask.
     */
    private Shimmer shimmer;
    private static ViewGroup mContainer;
    // set
    private LinearLayout lnl_inforDay;
    private LinearLayout ln_battery;

    private FrameLayout frl_lock_screen_background;
    /**
     * Receives each loaded wallpaper bitmap through setBitmapBackground.
     */
    private ProgressBlurViewInLockScreen giv_lockscreen_blurbackground;
    /**
     * Blur layer shown over the background. setupData starts it fully transparent, and
     * scrollViewpager raises its alpha as the pager moves toward page 0 while a passcode is set.
     */
    private BlurringViewiLockScreen blurring_view;
    // layout_lockscreen_infor_day
    private ImageView img_wifi, img_dropdown, img_plane, img_bluetooth, img_charging, img_batter;
    /**
     * img_batt1 to img_batt4 are the four signal bars. MyPhoneStateListener shows from none of
     * them to all four, depending on GSM strength.
     */
    private ImageView img_batt1;
    private ImageView img_batt2;
    private ImageView img_batt3;
    private ImageView img_batt4;

    // layout_lockscreen_bettery
    private TextView tv_batter, txv_layout_unlock_time, txv_layout_unlock_am, txv_layout_unlock_day, tv_mobi;
    /**
     * Clock and date strings. InitDataTask.doInBackground writes them and its onPostExecute puts
     * them on screen.
     */
    private String dayOfMonthText, timeText, amPmText, monthText, weekdayText;
    /**
     * Screen width in pixels, read in setupData.
     */
    private int screenWidth;

    // Time Formart
    private RelativeLayout.LayoutParams mParamsInforHour;
    /**
     * Both are loaded from assets on every clock refresh. Clock1 is used for the time and Clock2
     * for the date line.
     */
    private Typeface mTypefaceClock1, mTypefaceClock2;
    // title mobi
    private TelephonyManager telephonyManager;
    /**
     * Both listeners are kept in fields so onDestroy can pass each one to listen with LISTEN_NONE.
     */
    private MyPhoneStateListener signalListener;
    private MyPhoneStateCallingListener callingListener;
    // back ground
    private Bitmap mBitmap;

    /**
     * Returns the running service, or null before onCreate and after onDestroy.
     */
    public static GenneralLockScreenService getInstance() {
        return genneralLockScreenService;
    }

    @Override
    public void onCreate() {

        // Battery
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Charging
        registerReceiver(ChargingOnReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        // The plug and unplug broadcasts only toggle the charging icon. The level image comes from
        // mBatInfoReceiver.
        registerReceiver(ChargingOffReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
        // Wifi
        IntentFilter intentFilterWifi = new IntentFilter();
        // A single receiver handles both connectivity changes and Wi-Fi on/off. It reads the
        // current state from WifiManager on each call.
        intentFilterWifi.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilterWifi.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(StrengthWifi, intentFilterWifi);
        // Airplane
        registerReceiver(ActionAirPlane, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // Blutooth
        registerReceiver(mReceiverBlutooth, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        // Time formart
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // This broadcast carries a "reason" extra that homeKeyClicked checks for the home and
        // recent-apps keys. Every receiver above may fire before setupData has found its views, so
        // each one checks its views for null and returns early.
        registerReceiver(homeKeyClicked, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // The "SAVE" preferences hold MOBINAME, SIGNAL and BATTERY, which are read by setNameMobi
        // and setVisility.
        sharedPreferences = getSharedPreferences("SAVE", MODE_PRIVATE);
        mContext = this;
        genneralLockScreenService = this;
        // SharedPreferencesUtil must be initialised before attachLockScreenView and the steps
        // after it, which read preferences through it.
        SharedPreferencesUtil.init(mContext);
        // Nothing is built while mWindowManager is already set. In that case this instance's view
        // fields stay null and the null-guarded updates below change nothing.
        if (mWindowManager == null) {
            // The order matters. initState supplies mParams and the WindowManager, initView
            // supplies the view, and attachLockScreenView needs all three.
            initState();
            initView();
            attachLockScreenView();
        }

        // visibleLock later switches this flag between "Yes" and "No".
        SharedPreferencesUtil.savePreferences(mContext, "VIEWSERVICE_RUNNING", "Yes");

        // These apply the SIGNAL/BATTERY visibility and the carrier name, and do nothing while the
        // views they set are still null.
        setVisility();
        setNameMobi();
        // Charging at start is read from the sticky battery intent, because the plug broadcasts
        // only report later changes. For example, with USB plugged in, the charging icon shows and
        // the level image becomes the charging fill.
        if (img_charging != null) {
            if (isPhonePluggedIn(this)) {
                img_charging.setVisibility(View.VISIBLE);
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_fill_charging));
            }
        }

        // call in
        callingListener = new MyPhoneStateCallingListener();
        // Call-state changes go to callingListener, which hides the overlay during calls.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(callingListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Starts GSM signal updates and stores the TelephonyManager that onDestroy uses to stop
        // both listeners.
        getSignalStrengths();

        super.onCreate();
    }

    /**
     * The service is only started, never bound; returning null refuses binding.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reads the keyguard state, picks the overlay window type and builds full-screen window
     * parameters. The WindowManager is fetched only if the shared field is still empty.
     */
    private void initState() {
        mIsLockEnable = LockscreenUtil.getInstance(mContext).isStandardKeyguardState();

        int type;
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY for windows drawn over other
        // apps; TYPE_PHONE covers older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // MATCH_PARENT in both directions with FLAG_LAYOUT_IN_SCREEN covers the whole screen.
        // TRANSLUCENT gives the window an alpha channel, so the background fade set in
        // scrollViewpager can show through.
        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                type, // depends on the Android version
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    /**
     * Inflates the pager layout once; a later call keeps the existing view.
     */
    private void initView() {

        if (mInflater == null) {
            mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (mLockscreenView == null) {
            // With a null parent the root's XML layout params are dropped, and the window size
            // comes from mParams at addView.
            mLockscreenView = mInflater.inflate(R.layout.layout_lockscreen_viewpager, null);

        }
    }

    /**
     * Hides the navigation and status bars on the overlay. IMMERSIVE keeps them hidden while the
     * user touches the screen, and the LAYOUT flags lay the content out as if the bars were
     * absent. Any exception, such as one from a null view, is printed and does not reach the
     * caller.
     */
    public void hideNavigationBar() {
        try {
            mLockscreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
                    // nav
                    // bar

                    | View.SYSTEM_UI_FLAG_IMMERSIVE // stay hidden
                    // when user
                    // interacts with
                    // activity
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows or hides the overlay without touching preferences or the pager page, unlike
     * visibleLock. Showing also collapses LockScreenLayout's sliding panel when that layout
     * exists. The hide branch expects the view to be inflated.
     */
    public void visibleLockNormal(boolean mBoolean) {
        if (mBoolean == true) {
            if (mLockscreenView != null) {
                mLockscreenView.setVisibility(View.VISIBLE);
            }

            if (LockScreenLayout.getInstance() != null) {
                LockScreenLayout.getInstance().mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
            hideNavigationBar();
        } else {
            mLockscreenView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when the window manager, the view and the parameters all exist. settingLockView
     * wires the pager before setupData looks up the other views and starts the clock and wallpaper
     * loads.
     */
    private void attachLockScreenView() {
        if (mWindowManager != null && mLockscreenView != null && mParams != null) {
            hideNavigationBar();
            mWindowManager.addView(mLockscreenView, mParams);
            // Lets the overlay take focus in touch mode.
            mLockscreenView.setFocusableInTouchMode(true);
            settingLockView();
            setupData();
        }
    }

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as hidden. The view must already be
     * inflated.
     */
    public boolean getVisible() {
        return (mLockscreenView.getVisibility() == View.VISIBLE);

    }

    // start Lockscreen viewpager
    @SuppressLint("NewApi")
    private void setupData() {

        // Looks up the status, clock and background views in the attached layout, then starts a
        // clock refresh and a wallpaper load. These fields stay null until this runs, which is why
        // the receivers and listeners test them.
        tv_mobi = (TextView) mLockscreenView.findViewById(R.id.tv_mobi);
        tv_batter = (TextView) mLockscreenView.findViewById(R.id.tv_batter);// number
        img_wifi = (ImageView) mLockscreenView.findViewById(R.id.img_wifi);
        img_plane = (ImageView) mLockscreenView.findViewById(R.id.img_plane);
        img_bluetooth = (ImageView) mLockscreenView.findViewById(R.id.img_bluetooth);
        img_charging = (ImageView) mLockscreenView.findViewById(R.id.img_charging);
        img_batter = (ImageView) mLockscreenView.findViewById(R.id.img_batter);
        ln_battery = (LinearLayout) mLockscreenView.findViewById(R.id.ln_battery);

        img_batt1 = (ImageView) mLockscreenView.findViewById(R.id.img_batt1);
        img_batt2 = (ImageView) mLockscreenView.findViewById(R.id.img_batt2);
        img_batt3 = (ImageView) mLockscreenView.findViewById(R.id.img_batt3);
        img_batt4 = (ImageView) mLockscreenView.findViewById(R.id.img_batt4);

        txv_layout_unlock_time = (TextView) mLockscreenView.findViewById(R.id.txv_layout_unlock_time);
        txv_layout_unlock_am = (TextView) mLockscreenView.findViewById(R.id.txv_layout_unlock_am);
        txv_layout_unlock_day = (TextView) mLockscreenView.findViewById(R.id.txv_layout_unlock_day);

        lnl_inforDay = (LinearLayout) mLockscreenView.findViewById(R.id.lnl_inforDay);

        frl_lock_screen_background = (FrameLayout) mLockscreenView.findViewById(R.id.frl_lock_screen_background);

        blurring_view = (BlurringViewiLockScreen) mLockscreenView.findViewById(R.id.blurring_view);
        giv_lockscreen_blurbackground = (ProgressBlurViewInLockScreen) mLockscreenView.findViewById(R.id.giv_lockscreen_blurbackground);

        // Time Formart
        mParamsInforHour = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // call Init Data
        new InitDataTask().execute();
        // Set Blur BackGround
        setupBackGroundLockScreen();

        // Read here and kept in the field; none of the methods below read it.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The blur starts invisible, so page 1 shows the plain background.
        blurring_view.setAlpha(0);

    }

    /**
     * True locks and false unlocks, and the choice is recorded in preferences. During a call, the
     * listener sets isCalling before calling here, so "LIGHT_NOW" keeps "LOCK". When the call
     * ends, the idle state reads "LOCK" and locks again.
     */
    public void visibleLock(boolean mBoolean) {
        if (mBoolean == true) {

            if (!isCalling) {
                SharedPreferencesUtil.savePreferences(mContext, "LIGHT_NOW", "LOCK");
            }
            SharedPreferencesUtil.savePreferences(mContext, "VIEWSERVICE_RUNNING", "Yes");

            // An existing overlay is shown again at page 1 with an opaque background, undoing any
            // fade left by a drag toward page 0. Without one, the view is inflated and attached,
            // which succeeds only if initState has supplied mParams and the WindowManager.
            if (mLockscreenView != null && vpg_layout_lockscreen_bettery != null) {
                mLockscreenView.setVisibility(View.VISIBLE);
                vpg_layout_lockscreen_bettery.setCurrentItem(1);
                frl_lock_screen_background.setAlpha(1);
            } else {
                initView();
                attachLockScreenView();

            }
            // The clock text is refreshed on every show.
            new InitDataTask().execute();
            hideNavigationBar();
        } else {

            if (!isCalling) {
                SharedPreferencesUtil.savePreferences(mContext, "LIGHT_NOW", "UNLOCK");
            }

            SharedPreferencesUtil.savePreferences(mContext, "VIEWSERVICE_RUNNING", "No");
            // Hiding also returns the pager to page 1 and clears the blur, so the next show starts
            // from the resting page. The view must already be inflated.
            mLockscreenView.setVisibility(View.GONE);
            if (vpg_layout_lockscreen_bettery != null) {
                vpg_layout_lockscreen_bettery.setCurrentItem(1);
            }

            if (blurring_view != null) {
                blurring_view.setAlpha(0);
            }

        }
    }

    /**
     * Moves the pager to page 0. What happens there depends on SetPasscode and is handled in
     * scrollViewpager.
     */
    public void showPassCodeScreen() {
        if (vpg_layout_lockscreen_bettery != null) {
            vpg_layout_lockscreen_bettery.setCurrentItem(0);
        }
    }

    /**
     * Wires the pager: the adapter is built with the service, the pager starts at page 1, and
     * scroll events go to scrollViewpager. visibleLock reuses the overlay only once this has set
     * the pager field.
     */
    private void settingLockView() {

        vpg_layout_lockscreen_bettery = (VerticalViewPager) mLockscreenView.findViewById(R.id.vpg_layout_lockscreen_bettery);
        LockScreenAdapter = new LockScreenViewPagerAdapter(GenneralLockScreenService.this);
        vpg_layout_lockscreen_bettery.setAdapter(LockScreenAdapter);

        vpg_layout_lockscreen_bettery.setCurrentItem(1);
        vpg_layout_lockscreen_bettery.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Clamps the offset to the range 0 to 1 so the alpha values derived from it stay
                // valid; for example, 1.2 becomes 1.
                if (positionOffset < 0) {
                    positionOffset = 0f;
                }
                if (positionOffset > 1) {
                    positionOffset = 1f;
                }

                scrollViewpager(position, positionOffset, positionOffsetPixels);
                Log.d("setOnPageChangeListener", "position: " + positionOffsetPixels);
                Log.d("setOnPageChangeListener", "Offset: " + positionOffset);

            }

            @Override
            public void onPageSelected(int position) {
                // Records the settled page, which scrollViewpager checks before bringing the date
                // row back.
                page = position;
            }
        });

        vpg_layout_lockscreen_bettery.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    /**
     * position is the page at or before the current scroll, and offset is the fraction moved
     * toward the next page. Dragging from page 1 toward page 0 reports position 0 with an offset
     * falling from 1 to 0. An offset and a pixel count of 0 mean the pager has settled exactly on
     * position.
     */
    @SuppressLint("NewApi")
    private void scrollViewpager(int position, float positionOffset, int positionOffsetPixels) {

        // The date row is hidden whenever page 0 is partly in view, and shown again only once
        // onPageSelected has recorded page 1.
        if (position == 0) {

            lnl_inforDay.setVisibility(View.GONE);
        } else {
            if (page == 1) {
                lnl_inforDay.setVisibility(View.VISIBLE);
            }

        }

        if (position == 0) {
            // Without a passcode, the background alpha follows the offset and fades as the drag
            // nears page 0: at offset 0.25 it is 25% opaque. With a passcode, the blur rises
            // instead: at offset 0.25 its alpha is 0.75, and it reaches full blur on page 0.
            if (SharedPreferencesUtil.getpreferences(mContext, "SetPasscode").equalsIgnoreCase("No")) {
                frl_lock_screen_background.setAlpha(positionOffset);
            } else {
                blurring_view.setAlpha(1f - positionOffset);
            }

            // Settling on page 0 without a passcode is the unlock. It plays the sound and vibrates
            // if those are enabled, finishes ILockMainActivity if it is running, and hides the
            // overlay. With a passcode, nothing happens here.
            if (positionOffset == 0 && positionOffsetPixels == 0) {

                if (SharedPreferencesUtil.getpreferences(mContext, "SetPasscode").equalsIgnoreCase("No")) {
                    if (SharedPreferencesUtil.getpreferences(mContext, "Screen_Sound").equalsIgnoreCase("Yes")) {
                        // MediaPlayer.create returns null when it cannot create the player. The
                        // completion listener releases the player after it plays once.
                        final MediaPlayer mp = MediaPlayer.create(mContext, R.raw.screen_sound);
                        if (mp != null) {
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.release();
                                }
                            });
                            mp.start();
                        }
                    }
                    if (SharedPreferencesUtil.getpreferences(mContext, "Vibrate").equalsIgnoreCase("Yes")) {
                        DeviceUtil.runVibrate(mContext);
                    }
                    if (ILockMainActivity.getInstance() != null) {
                        ILockMainActivity.getInstance().onFinish();
                    }
                    // visibleLock(false) also resets the pager to page 1 and clears the blur.
                    visibleLock(false);
                }

            }

        } else if (position == 1) {

            // Settling on page 1 without a passcode restores the opaque background and clears the
            // blur, undoing a drag toward page 0 that the user let go.
            if (positionOffset == 0 && positionOffsetPixels == 0) {
                if (SharedPreferencesUtil.getpreferences(mContext, "SetPasscode").equalsIgnoreCase("No")) {
                    frl_lock_screen_background.setAlpha(1);
                    blurring_view.setAlpha(0f);
                }
            }

        } else if (position == 2) {
            // camera page
            if (positionOffset == 0 && positionOffsetPixels == 0) {
                // Settling on page 2 opens the camera through CameraLockScreenDefault's instance.
                CameraLockScreenDefault.getInstance().openCamera();
            }

        }

    }

    /**
     * registerReceiver with a null receiver registers nothing and returns the last
     * ACTION_BATTERY_CHANGED intent. The result is true for an AC or USB plug or a charging
     * status; for example, a wireless plug counts only through the charging status.
     */
    private boolean isPhonePluggedIn(Context context) {

        boolean charging = false;

        final Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The -1 default matches no constant, so a missing extra counts as not charging.
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean statusCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharging = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        if (acCharge)
            charging = true;
        else if (usbCharging)
            charging = true;
        else if (statusCharging)
            charging = true;

        return charging;
    }

    // Set Network
    private void setNameMobi() {
        // Saved carrier name, defaulting to the current operator name from Utility.getGSMMobile.
        String name = sharedPreferences.getString("MOBINAME", Utility.getGSMMobile(this));

        if (tv_mobi != null) {

            // There are three cases. An empty saved name with an operator present shows the
            // operator name. No operator shows the no-SIM text, whatever was saved. Otherwise the
            // saved name is shown.
            if (name.equalsIgnoreCase("") && !Utility.getGSMMobile(this).equalsIgnoreCase("")) {
                tv_mobi.setText("" + Utility.getGSMMobile(this));
            } else if (Utility.getGSMMobile(this).equalsIgnoreCase("")) {
                tv_mobi.setText(getResources().getString(R.string.no_sim));
            } else {
                tv_mobi.setText("" + name);

            }

        }

    }

    // Set Back Ground Lockscreen
    public void setupBackGroundLockScreen() {

        // A non-"0" imageid loads that asset. Otherwise ImagePath decides: empty or "0" means the
        // built-in wallpaper resource, and any other value is a file path. Each callback stores
        // mBitmap, hands it to the blurred background view and points every blur view at the
        // background frame. The page layouts are reached through their getInstance, so they must
        // exist by the time the bitmap arrives.
        if (!SharedPreferencesUtil.getpreferences(mContext, "imageid").equalsIgnoreCase("0")) {

            String image = SharedPreferencesUtil.getpreferences(mContext, "imageid");
            new LoadLockScreenFromAssetTask(mContext, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {

                @Override
                public void onPostExecute(Bitmap photoBitmap) {

                    mBitmap = photoBitmap;
                    giv_lockscreen_blurbackground.setBitmapBackground(photoBitmap);
                    blurring_view.setBlurredView(frl_lock_screen_background);

                    // Setup BackGround Setting
                    ControlPage0Layout.getInstance().mBlurringView.setBlurredView(frl_lock_screen_background);

                    // Only this branch sets the notification blur radius, to 20; the other two
                    // branches keep its current radius.
                    LockScreenLayout.getInstance().blurring_view_inoty.setBlurRadius(20);
                    LockScreenLayout.getInstance().blurring_view_inoty.setBlurredView(frl_lock_screen_background);
                    MusicPage1Layout.getInstance().blurring_view_control_music.setBlurredView(frl_lock_screen_background);

                }
            }).execute(image);

        } else {
            // path stays null when ImagePath is empty, and then the default wallpaper is loaded.
            String path = null;

            if (!SharedPreferencesUtil.getpreferences(mContext, "ImagePath").equalsIgnoreCase("")) {

                path = SharedPreferencesUtil.getpreferences(mContext, "ImagePath");
            }

            // A stored "0" is treated like an empty path.
            if (path == null || path.equals("0")) {
                new LoadPhotoFromResIdTask(mContext, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap photoBitmap) {

                        mBitmap = photoBitmap;
                        giv_lockscreen_blurbackground.setBitmapBackground(photoBitmap);
                        blurring_view.setBlurredView(frl_lock_screen_background);

                        ControlPage0Layout.getInstance().mBlurringView.setBlurredView(frl_lock_screen_background);

                        LockScreenLayout.getInstance().blurring_view_inoty.setBlurredView(frl_lock_screen_background);
                        MusicPage1Layout.getInstance().blurring_view_control_music.setBlurredView(frl_lock_screen_background);
                    }
                }).execute(R.drawable.wallpager_09);
            } else {
                // Any other ImagePath value is handed to the task as a path string.
                new LoadLockScreenStringPathTask(mContext, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap photoBitmap) {

                        mBitmap = photoBitmap;
                        giv_lockscreen_blurbackground.setBitmapBackground(mBitmap);
                        blurring_view.setBlurredView(frl_lock_screen_background);

                        ControlPage0Layout.getInstance().mBlurringView.setBlurredView(frl_lock_screen_background);

                        LockScreenLayout.getInstance().blurring_view_inoty.setBlurredView(frl_lock_screen_background);
                        MusicPage1Layout.getInstance().blurring_view_control_music.setBlurredView(frl_lock_screen_background);

                    }
                }).execute(path);
            }

        }

    }

    /**
     * Updates the percentage text and picks a level image from the level extra. The steps are 0–4,
     * 5–9, and then tens up to 89.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (tv_batter == null)
                return;
            // A missing level reads as 0 and shows the 5-percent image. A level below 0 or above
            // 100 matches no branch and leaves the image as it was.
            int level = intent.getIntExtra("level", 0);
            tv_batter.setText(level + "%");
            if ((level >= 0) && (level < 5)) {

                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_5percent));
            } else if ((level >= 5) && (level < 10)) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_10percent));
            } else if ((level >= 10) && (level < 20)) {

                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_20percent));

            } else if ((level >= 20) && (level < 30)) {

                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_30percent));

            } else if ((level >= 30) && (level < 40)) {

                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_40percent));

            } else if ((level >= 40) && (level < 50)) {

                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_50percent));

            } else if ((level >= 50) && (level < 60)) {

                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_60percent));

            } else if ((level >= 60) && (level < 70)) {

                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_70percent));

            } else if ((level >= 70) && (level < 80)) {

                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_80percent));

            } else if ((level >= 80) && (level < 90)) {

                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_90percent));

            } else if ((level >= 90) && (level < 100)) {

                // Levels 90 to 99 reuse the 90-percent image, and only exactly 100 shows the full
                // one. For example, level 95 shows pin_90percent.
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_90percent));

            } else if ((level == 100)) {

                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_fill));

            }

        }
    };

    // Visility Battery
    private void setVisility() {

        // Both default to shown. SIGNAL toggles the whole ln_battery row, and BATTERY toggles only
        // the percentage text.
        boolean signal = sharedPreferences.getBoolean("SIGNAL", true);
        boolean batter = sharedPreferences.getBoolean("BATTERY", true);

        if (ln_battery != null) {
            if (signal == true) {

                ln_battery.setVisibility(View.VISIBLE);

            } else {
                ln_battery.setVisibility(View.GONE);
            }
        }

        if (tv_batter != null) {

            if (batter == true) {

                tv_batter.setVisibility(View.VISIBLE);

            } else {
                tv_batter.setVisibility(View.GONE);
            }
        }

    }

    // Get Signal Mobile
    private void getSignalStrengths() {
        signalListener = new MyPhoneStateListener();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Keeps the listener subscribed until onDestroy sends LISTEN_NONE through this same field.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Maps the reported GSM strength to a number of bars: 0 hides them all, 1–5 shows one, 6–10
     * two, 11–15 three, and anything higher four. For example, 12 shows three bars.
     */
    private class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            // Until setupData has found all four bars, there is nothing to update.
            if (img_batt1 == null || img_batt2 == null || img_batt3 == null || img_batt4 == null) {

                return;
            }

            if (signalStrength.getGsmSignalStrength() == 0) {
                img_batt1.setVisibility(View.GONE);
                img_batt2.setVisibility(View.GONE);
                img_batt3.setVisibility(View.GONE);
                img_batt4.setVisibility(View.GONE);

            } else if (signalStrength.getGsmSignalStrength() > 0 && signalStrength.getGsmSignalStrength() <= 5) {

                img_batt1.setVisibility(View.VISIBLE);
                img_batt2.setVisibility(View.GONE);
                img_batt3.setVisibility(View.GONE);
                img_batt4.setVisibility(View.GONE);

            } else if (signalStrength.getGsmSignalStrength() > 5 && signalStrength.getGsmSignalStrength() <= 10) {

                img_batt1.setVisibility(View.VISIBLE);
                img_batt2.setVisibility(View.VISIBLE);
                img_batt3.setVisibility(View.GONE);
                img_batt4.setVisibility(View.GONE);

            } else if (signalStrength.getGsmSignalStrength() > 10 && signalStrength.getGsmSignalStrength() <= 15) {

                img_batt1.setVisibility(View.VISIBLE);
                img_batt2.setVisibility(View.VISIBLE);
                img_batt3.setVisibility(View.VISIBLE);
                img_batt4.setVisibility(View.GONE);

            } else {

                img_batt1.setVisibility(View.VISIBLE);
                img_batt2.setVisibility(View.VISIBLE);
                img_batt3.setVisibility(View.VISIBLE);
                img_batt4.setVisibility(View.VISIBLE);

            }

        }
    }

    // Handle event call
    public class MyPhoneStateCallingListener extends PhoneStateListener {

        /**
         * Ringing or off-hook hides the overlay and marks the call. Idle clears the mark and
         * restores whatever "LIGHT_NOW" holds. visibleLock leaves "LIGHT_NOW" alone while
         * isCalling is true, so the flag is set before visibleLock(false) in the call branches.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {

            case TelephonyManager.CALL_STATE_IDLE:
                isCalling = false;
                // Any value other than "LOCK" leads to the unlock branch.
                if (SharedPreferencesUtil.getpreferences(mContext, "LIGHT_NOW").equalsIgnoreCase("LOCK")) {
                    visibleLock(true);
                } else {
                    visibleLock(false);
                }

                Log.d("DEBUG", "IDLE");
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                isCalling = true;
                visibleLock(false);
                Log.d("DEBUG", "OFFHOOK");
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                isCalling = true;
                visibleLock(false);
                Log.d("DEBUG", "RINGING");
                break;
            default:
                break;
            }
        }
    }

    // Broadcast Charing
    private BroadcastReceiver ChargingOnReceiver = new BroadcastReceiver() {
        // Only the icon changes; the level image waits for the next battery broadcast.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (img_charging != null) {
                img_charging.setVisibility(View.VISIBLE);
            }
        }
    };
    private BroadcastReceiver ChargingOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (img_charging != null) {
                // INVISIBLE keeps the icon's space in the layout, so the rest of the row does not
                // shift.
                img_charging.setVisibility(View.INVISIBLE);
            }
        }
    };

    // Broadcast Wifi
    private BroadcastReceiver StrengthWifi = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent pIntent) {
            // The state comes from WifiManager rather than the intent extras, so both registered
            // actions are handled the same way.
            WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
            int state = wifiManager.getWifiState();
            if (img_wifi == null) {
                return;
            }
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                img_wifi.setVisibility(View.VISIBLE);
                // The image changes only for a scan result whose BSSID matches the connected one;
                // with no match, the previous image stays.
                for (ScanResult result : wifiManager.getScanResults()) {
                    if (result.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())) {

                        // 101 levels make the level a percentage of the signal, 0 to 100.
                        int arcValue = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 101);
                        // Only exactly 100 gets the full icon. 75–99, 50–74 and 25–49 step down,
                        // and below 25 the image is left unchanged. For example, a level of 80
                        // shows wifi_black_2.
                        if (arcValue >= 100) {
                            img_wifi.setImageResource(R.drawable.wifi_black_3);
                        } else if (arcValue >= 75) {
                            img_wifi.setImageResource(R.drawable.wifi_black_2);
                        } else if (arcValue >= 50) {
                            img_wifi.setImageResource(R.drawable.wifi_black_1);
                        } else if (arcValue >= 25) {
                            img_wifi.setImageResource(R.drawable.wifi_black_0);
                        }

                    }
                }

            } else {
                img_wifi.setVisibility(View.GONE);
            }
        }
    };

    // Broadcast Airplane
    private BroadcastReceiver ActionAirPlane = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (img_plane == null || tv_mobi == null) {
                return;
            }
            // AIRPLANE_MODE_ON moved from Settings.System to Settings.Global in API 17, so the
            // lookup follows the platform version. Either way, a nonzero value shows the plane and
            // hides the carrier name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                Boolean isEnabled = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
                if (isEnabled) {
                    img_plane.setVisibility(View.VISIBLE);
                    tv_mobi.setVisibility(View.GONE);
                } else {
                    img_plane.setVisibility(View.GONE);
                    tv_mobi.setVisibility(View.VISIBLE);
                }

            } else {
                Boolean isEnabled = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                if (isEnabled) {
                    img_plane.setVisibility(View.VISIBLE);
                    tv_mobi.setVisibility(View.GONE);
                } else {
                    img_plane.setVisibility(View.GONE);
                    tv_mobi.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    // Broadcast Blutooth
    private final BroadcastReceiver mReceiverBlutooth = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (img_bluetooth == null) {
                return;
            }
            // Only the settled OFF and ON states change the icon. The turning states and the ERROR
            // default leave it as it is.
            if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    img_bluetooth.setVisibility(View.GONE);
                    break;
                case BluetoothAdapter.STATE_ON:
                    img_bluetooth.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    };

    // Handle Time

    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            final String action = intent.getAction();
            // TIME_TICK arrives once a minute and only reaches receivers registered at runtime,
            // like this one. Each tick starts a new InitDataTask.
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                // Update UI

                new InitDataTask().execute();

            }
        }
    };

    /**
     * Builds the clock and date strings on a background thread, then writes them to the TextViews
     * in onPostExecute, which AsyncTask runs on the main thread. It writes service fields
     * directly, so each run replaces the previous strings and typefaces.
     */
    private class InitDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // The fonts are loaded from assets again on every run.
            shimmer = new Shimmer();
            mTypefaceClock1 = Typeface.createFromAsset(mContext.getAssets(), "fonts/normal-font.ttf");
            mTypefaceClock2 = Typeface.createFromAsset(mContext.getAssets(), "fonts/bold-font.ttf");

            Calendar c = Calendar.getInstance();
            // The day of the month has no padding, for example "5".
            dayOfMonthText = "" + c.get(Calendar.DAY_OF_MONTH);

            // Time formart
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm");
            timeText = sdf.format(date); // 12 hour format
            Log.d("thunt_str4", "str4: " + timeText);
            SimpleDateFormat sdfAM = new SimpleDateFormat("a");
            amPmText = sdfAM.format(date); // AM PM

            // Load Time Formart

            if (SharedPreferencesUtil.getpreferences(mContext, "TimeFormat").equalsIgnoreCase("Yes")) {
                // "Yes" produces the same 12-hour values as the defaults above. Any value other
                // than "Yes" or "No" also keeps those 12-hour defaults.
                Date date1 = new Date();
                SimpleDateFormat sdf1 = new SimpleDateFormat("h:mm");
                timeText = sdf1.format(date1); // 12 hour format
                SimpleDateFormat sdfAM1 = new SimpleDateFormat("a");
                amPmText = sdfAM1.format(date1); // AM PM
            }

            if (SharedPreferencesUtil.getpreferences(mContext, "TimeFormat").equalsIgnoreCase("No")) {
                Date date1 = new Date();
                // "HH" counts hours 00..23, so five past midnight shows "00:05". The AM/PM label is
                // emptied in this mode.
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                timeText = sdf1.format(date1); // 24 hour format
                amPmText = "";

            }

            // The two-digit month, for example "03", and the full weekday name in the default
            // locale.
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("MM"); // month number
            monthText = simpleDateformat.format(c.getTime());

            SimpleDateFormat simpleDateformat1 = new SimpleDateFormat("EEEE"); // full day-of-week name
            // Formatted from a fresh Date, while the day and month come from the Calendar taken
            // earlier.
            weekdayText = simpleDateformat1.format(new Date());

            // Stores onsound as true in the "dovui" preferences on every refresh. commit writes
            // synchronously, here on the background thread.
            addStateSound(mContext, true);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The Handler is created inside onPostExecute, so it is bound to the main looper, and
            // the runnable runs after the current message.
            Handler handler = new Handler();

            handler.post(new Runnable() {

                @Override
                public void run() {

                    // run() is called on the Thread rather than start(), so the body executes at
                    // once on the current thread, the main thread, where views may be changed.
                    new Thread(new Runnable() {

                        @SuppressLint("NewApi")
                        @Override
                        public void run() {

                            txv_layout_unlock_time.setTypeface(mTypefaceClock1);

                            // For Vietnamese, the day comes before the month and the date line
                            // keeps its current typeface; otherwise the month comes first in the
                            // bold font. For example, weekday "Tuesday", month "03" and day "5"
                            // give "Tuesday, 03 5", or "Tuesday, 5 03" for Vietnamese.
                            boolean languageSecond = Locale.getDefault().getLanguage().equals("vi");
                            txv_layout_unlock_time.setText(timeText);
                            txv_layout_unlock_am.setText(amPmText);

                            if (!languageSecond) {
                                txv_layout_unlock_day.setText(weekdayText + ", " + monthText + " " + dayOfMonthText);
                                txv_layout_unlock_day.setTypeface(mTypefaceClock2);
                            } else {
                                txv_layout_unlock_day.setText(weekdayText + ", " + dayOfMonthText + " " + monthText);
                            }
                        }
                    }).run();
                }
            });

        }

        /**
         * The parameter shadows the service's mContext, and muted is stored under the key
         * "onsound".
         */
        public void addStateSound(Context mContext, boolean muted) {
            SharedPreferences wmbPreference = mContext.getSharedPreferences("dovui", MODE_PRIVATE);
            SharedPreferences.Editor editor = wmbPreference.edit();
            editor.putBoolean("onsound", muted);
            editor.commit();

        }

    }

    // Home Button
    private BroadcastReceiver homeKeyClicked = new BroadcastReceiver() {
        // Forwards the home key to onHomePressed and the recent-apps key to onHomeLongPressed. Any
        // other reason, a missing reason or a null mListener does nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (mListener != null) {
                        if (reason.equals("homekey")) {
                            mListener.onHomePressed();
                        } else if (reason.equals("recentapps")) {
                            mListener.onHomeLongPressed();
                        }
                    }
                }
            }
        }
    };

    /**
     * Gives back what onCreate took: the receivers, the phone listeners and the overlay, so that
     * a service created again in the same process builds and attaches its own.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(mBatInfoReceiver);
        unregisterReceiver(ChargingOnReceiver);
        unregisterReceiver(ChargingOffReceiver);
        unregisterReceiver(StrengthWifi);
        unregisterReceiver(ActionAirPlane);
        unregisterReceiver(mReceiverBlutooth);
        unregisterReceiver(timeReceiver);
        unregisterReceiver(homeKeyClicked);
        // Both phone listeners are stopped through the TelephonyManager stored by
        // getSignalStrengths.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        telephonyManager.listen(callingListener, PhoneStateListener.LISTEN_NONE);
        // The view is non-null only if this instance inflated it, and removeView takes the overlay
        // off the screen.
        if (mLockscreenView != null) {
            mWindowManager.removeView(mLockscreenView);
        }
        mWindowManager = null;
        genneralLockScreenService = null;
        super.onDestroy();
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. onStartCommand is
     * then called again, possibly with a null intent, which this method does not read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

}
