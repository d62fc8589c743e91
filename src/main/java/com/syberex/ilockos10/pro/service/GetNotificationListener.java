/*
 * Draws a replacement status bar as an overlay window and keeps its carrier name, signal bars,
 * battery, charging, Wi-Fi, airplane and Bluetooth icons current from system broadcasts and a
 * phone state listener. It also hosts a slide-down panel with a two-tab ViewPager of notification
 * models. onCreate registers the system receivers and calls createNoti, which inflates the layout,
 * adds it to the WindowManager and looks up every view. onStartCommand then attaches the pager
 * adapter, registers NotificationReceiver and broadcasts a "list" request; each reply is parsed
 * off the main thread and rebuilds the adapter. The window switches between a status-bar-height
 * layout (params) and a full-screen one (paramsAfter) as the panel is dragged open and closed.
 */
package com.syberex.ilockos10.pro.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.syberex.ilockos10.pro.NotificationListener;
import com.syberex.ilockos10.pro.R;
import com.syberex.ilockos10.pro.adapters.ViewPagerAdapterSevice;
import com.syberex.ilockos10.pro.libs.ToolbarPanelLayoutRelaytive;
import com.syberex.ilockos10.pro.libs.ToolbarPanelListenerRelative;
import com.syberex.ilockos10.pro.models.Model;
import com.syberex.ilockos10.pro.ultils.SharedPreferencesUtil;
import com.syberex.ilockos10.pro.ultils.Utility;

import java.util.ArrayList;
import java.util.List;

public class GetNotificationListener extends Service {

    private TextView tv_mobi;
    /**
     * img_batt1 to img_batt4 are the four signal-strength bars set by MyPhoneStateListener, not
     * battery icons; img_batter is the battery icon.
     */
    private ImageView img_batter, img_bluetooth, img_plane, img_charging, img_arrow, img_batt1, img_batt2, img_batt3, img_batt4, img_wifi;
    private TextView tv_batter, tv_today, tv_noti;
    private LinearLayout ln_phone_waves;
    private RelativeLayout rlt_arrow;
    private TelephonyManager telephonyManager;
    /**
     * Kept in a field so onDestroy can pass the same listener with LISTEN_NONE to stop the
     * callbacks.
     */
    private MyPhoneStateListener signalListener;

    private RelativeLayout layoutStatusbar, viewAdd;
    private boolean checkParamView;
    private NotificationReceiver nReceiver;
    private View mRootView;
    private GridView gridView;
    /**
     * params sizes the overlay to the status-bar height, and paramsAfter sizes it to the full
     * screen while the panel is open; both are applied to the same view through updateViewLayout.
     */
    WindowManager.LayoutParams params = null;
    WindowManager.LayoutParams paramsAdd = null;
    WindowManager.LayoutParams paramsAfter = null;
    private WindowManager wm;
    private WindowManager wmViewAdd;
    ViewPagerAdapterSevice viewPagerAdapterSevice;
    ViewPager viewPager;
    /**
     * Notification models shown by the pager. Each NotificationReceiver reply replaces the whole
     * list, and a reply without a "seri" extra sets it to null.
     */
    private ArrayList<Model> modelList;
    private ToolbarPanelLayoutRelaytive toolbarPanelLayout;
    private SharedPreferences sharedPreferences;

    /**
     * formatTime holds the "FORMATTIME" preference that onStartCommand reads to pick the clock
     * pattern.
     */
    private String formatTime = "", bluetooth = "";
    int checkid = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("DevLog", "DevLog: onCreate");
        try {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so mBatInfoReceiver gets the current
            // level right away instead of waiting for the next change.
            registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registerReceiver(ChargingOnReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
            registerReceiver(ChargingOffReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
            // One receiver handles both connectivity changes and Wi-Fi on/off changes, because
            // StrengthWifi reads the live WifiManager state on either one.
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

            registerReceiver(StrengthWifi, intentFilter);
            registerReceiver(ActionAirPlane, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
            registerReceiver(mReceiverBlutooth, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            // Must be assigned before createNoti runs, because setNameMobi in createNoti reads the
            // carrier name from this preferences file.
            sharedPreferences = getSharedPreferences("SAVE", MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try block, so a failure to add the overlay window is not caught here.
        createNoti();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Relies on createNoti having run: layoutStatusbar and modelList come from there. On the
        // first start modelList is the empty list created in createNoti, so the pager is empty
        // until a reply arrives.
        viewPagerAdapterSevice = new ViewPagerAdapterSevice(this, modelList);
        viewPager = (ViewPager) layoutStatusbar.findViewById(R.id.viewPager);
        viewPager.setAdapter(viewPagerAdapterSevice);
        viewPager.setCurrentItem(0);
        // The null check means repeated start commands register the notification receiver only
        // once.
        if (nReceiver == null) {
            nReceiver = new NotificationReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
            // Only senders that hold NotificationListener.PERMISSION_NOTIFY can deliver to this
            // receiver.
            registerReceiver(nReceiver, intentFilter, NotificationListener.PERMISSION_NOTIFY, null);
        }
        // Asks the notification listener for the current list. The answer comes back on the same
        // action and is handled by NotificationReceiver.
        Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        i.putExtra("command", "list");
        sendBroadcast(i);
        // "Time_24" is used when no format has been saved.
        formatTime = sharedPreferences.getString("FORMATTIME", "Time_24");
        TextClock textClock = (TextClock) layoutStatusbar.findViewById(R.id.text_clock);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/fontsan.otf");
        tv_noti.setTypeface(type);
        tv_today.setTypeface(type);
        tv_mobi.setTypeface(type);
        tv_batter.setTypeface(type);
        // TextClock picks its 24-hour or 12-hour pattern from the system clock setting, so each
        // branch changes only the pattern for that mode. Any other stored value leaves TextClock's
        // defaults in place.
        if (formatTime.equalsIgnoreCase("Time_24")) {
            textClock.setFormat24Hour("HH:mm");
        } else if (formatTime.equalsIgnoreCase("Time_12")) {
            textClock.setFormat12Hour("hh:mm");
        } else if (formatTime.equalsIgnoreCase("Time_12a")) {
            textClock.setFormat12Hour("hh:mm a");
        }
        textClock.setTypeface(type);
        // Returns Service's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    private void createNoti() {
        checkParamView = false;
        // Converts 25dp to pixels and rounds up. For example, at density 2.75 this gives 68.75,
        // which becomes 69 px.
        final int statusBarHeight = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);
        layoutStatusbar = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_statusbar_switch, null, false);
        // TYPE_SYSTEM_ERROR puts the view above ordinary app windows. FLAG_NOT_FOCUSABLE leaves
        // key input with the app underneath, and FLAG_NOT_TOUCH_MODAL passes touches outside the
        // window through to it.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                statusBarHeight,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The view is added before its children are looked up. Until paramsAfter is applied, the
        // window height of statusBarHeight clips everything below the status row, including the
        // panel.
        wm.addView(layoutStatusbar, params);

        img_batt1 = (ImageView) layoutStatusbar.findViewById(R.id.img_batt1);
        img_batt2 = (ImageView) layoutStatusbar.findViewById(R.id.img_batt2);
        img_batt3 = (ImageView) layoutStatusbar.findViewById(R.id.img_batt3);
        img_batt4 = (ImageView) layoutStatusbar.findViewById(R.id.img_batt4);
        img_wifi = (ImageView) layoutStatusbar.findViewById(R.id.img_wifi);

        img_batter = (ImageView) layoutStatusbar.findViewById(R.id.img_batter);
        img_bluetooth = (ImageView) layoutStatusbar.findViewById(R.id.img_bluetooth);
        img_plane = (ImageView) layoutStatusbar.findViewById(R.id.img_plane);
        img_charging = (ImageView) layoutStatusbar.findViewById(R.id.img_charging);
        tv_mobi = (TextView) layoutStatusbar.findViewById(R.id.tv_mobi);
        tv_batter = (TextView) layoutStatusbar.findViewById(R.id.tv_batter);
        ln_phone_waves = (LinearLayout) layoutStatusbar.findViewById(R.id.ln_phone_waves);

        RelativeLayout statusView = (RelativeLayout) layoutStatusbar.findViewById(R.id.status_bar_layout);

        viewPager = (ViewPager) layoutStatusbar.findViewById(R.id.viewPager);
        tv_today = (TextView) layoutStatusbar.findViewById(R.id.tv_today);
        tv_noti = (TextView) layoutStatusbar.findViewById(R.id.tv_noti);
        img_arrow = (ImageView) layoutStatusbar.findViewById(R.id.img_arrow);
        rlt_arrow = (RelativeLayout) layoutStatusbar.findViewById(R.id.rlt_arrow);
        toolbarPanelLayout = (ToolbarPanelLayoutRelaytive) layoutStatusbar.findViewById(R.id.sliding_down_toolbar_layout);
        // The tab click also restyles the tabs directly, because onPageSelected fires only when
        // the page actually changes.
        tv_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                setCurrentItem1();
            }
        });
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                setCurrentItem0();
            }
        });

        // Both status rows, the normal one and the one shown while sliding, are forced to the same
        // pixel height as the overlay window.
        RelativeLayout.LayoutParams currentParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusView.setLayoutParams(currentParams);
        RelativeLayout statusViewAfter = (RelativeLayout) layoutStatusbar.findViewById(R.id.status_bar_layout_when_slide);
        statusViewAfter.setLayoutParams(new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, statusBarHeight));
        // Full-screen version of the same window, applied while the panel is touched or open so it
        // has room to expand.
        paramsAfter = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        // This changes the shared params object after addView. It only takes effect when params is
        // reapplied by updateViewLayout, on panel close or in onDestroy.
        params.gravity = Gravity.TOP;
        // A non-null empty list, so onStartCommand can build the adapter before any notification
        // reply has arrived.
        modelList = new ArrayList<>();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the default branch exists: page 0 styles the today tab, and any other page
                // styles the notification tab.
                switch (position) {

                    default:
                        if (position == 0) {
                            setCurrentItem0();
                        } else {
                            setCurrentItem1();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Every touch event on the arrow (down, move or up) reapplies paramsAfter. Returning true
        // consumes the event.
        rlt_arrow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Expand the overlay to full screen before the panel is dragged open
                wm.updateViewLayout(layoutStatusbar, paramsAfter);
                // On devices with on-screen navigation keys, the arrow is moved 100dp up from the
                // bottom and given a fixed height of 250 px.
                if (Utility.hasSoftKeys(GetNotificationListener.this, wm)) {
                    RelativeLayout.LayoutParams relativeLp = (RelativeLayout.LayoutParams) rlt_arrow.getLayoutParams();
                    relativeLp.bottomMargin = (int) Utility.dipToPx(GetNotificationListener.this, 100.0F);
                    relativeLp.height = 250;
                    rlt_arrow.setLayoutParams(relativeLp);
                }
                return true;
            }
        });
        // When the panel closes, the window shrinks back to params. While it stays full screen it
        // covers the whole display, so outside touches have nowhere to pass through.
        toolbarPanelLayout.setToolbarPanelListener(new ToolbarPanelListenerRelative() {
            @Override
            public void onPanelOpened(RelativeLayout panel, View secondaryPanel) {
                rlt_arrow.setBackgroundColor(getResources().getColor(R.color.color_bg_rlt_arrow));
                img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_slide));
                toolbarPanelLayout.openPanel();
            }

            @Override
            public void onPanelClosed(RelativeLayout panel, View secondaryPanel) {
                rlt_arrow.setBackgroundColor(Color.TRANSPARENT);
                img_arrow.setBackgroundColor(Color.TRANSPARENT);
                wm.updateViewLayout(layoutStatusbar, params);
            }

            @Override
            public void onPanelSlide(RelativeLayout panel, View secondaryPanel, float slideOffset) {

            }

        });
        // Any component that sends "custom-event-name" through LocalBroadcastManager makes the
        // service re-read the visibility preferences without restarting.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("custom-event-name"));
        setVisility();
        setNameMobi();
        setCurrentItem0();
        // Sets the initial charging state. The power connected/disconnected receivers only fire on
        // a later change. mBatInfoReceiver replaces this drawable on its next broadcast.
        if (isPhonePluggedIn(this)) {
            img_charging.setVisibility(View.VISIBLE);
            img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_fill_charging));
        }
        // Started last, after the bar views it updates have been looked up.
        getSignalStrengths();

    }

    /**
     * Today tab selected: it gets the checked background and dark text, while the notification tab
     * gets the plain background and light text. setCurrentItem1 is the mirror image.
     */
    private void setCurrentItem0() {
        tv_today.setBackgroundResource(R.drawable.custom_leftshap_arrowchecked);
        tv_noti.setBackgroundResource(R.drawable.custom_rightshap_arrow);
        tv_noti.setTextColor(Color.parseColor("#ffffff"));
        tv_today.setTextColor(Color.parseColor("#000000"));
    }

    private void setCurrentItem1() {
        tv_noti.setBackgroundResource(R.drawable.custom_rightshap_arrowchecked);
        tv_today.setBackgroundResource(R.drawable.custom_leftshap_arrow);
        tv_today.setTextColor(Color.parseColor("#ffffff"));
        tv_noti.setTextColor(Color.parseColor("#000000"));
    }

    private void setNameMobi() {
        // The default is the GSM carrier name from Utility. A stored empty string also falls back
        // to it, so only a non-empty saved name overrides the carrier.
        String namemobi = sharedPreferences.getString("MOBINAME", Utility.getGSMMobile(this));
        if (namemobi.equalsIgnoreCase("")) {
            tv_mobi.setText("" + Utility.getGSMMobile(this));
        } else {
            tv_mobi.setText("" + namemobi);
        }

    }

    /**
     * Public so mMessageReceiver can call it again. Any stored value other than "Yes" (compared
     * case-insensitively), including an unset one, hides the view. Only the signal bars and the
     * battery percentage text are affected; the battery icon stays.
     */
    public void setVisility() {

        if (SharedPreferencesUtil.getpreferences(this, "SIGNAL").equalsIgnoreCase("Yes")) {
            ln_phone_waves.setVisibility(View.VISIBLE);
        } else {
            ln_phone_waves.setVisibility(View.GONE);
        }
        if (SharedPreferencesUtil.getpreferences(this, "BATTERY").equalsIgnoreCase("Yes")) {
            tv_batter.setVisibility(View.VISIBLE);
        } else {
            tv_batter.setVisibility(View.GONE);
        }
    }

    private void getSignalStrengths() {
        signalListener = new MyPhoneStateListener();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_SIGNAL_STRENGTHS delivers callbacks to onSignalStrengthsChanged until onDestroy
        // passes LISTEN_NONE.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Maps the GSM signal value to bars: 0 shows none, 1 to 5 one bar, 6 to 10 two, and 11 to 15
     * three. Any value outside 0 to 15 shows all four. For example, 12 gives three bars.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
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

    private boolean isPhonePluggedIn(Context context) {
        boolean charging = false;
        // Passing a null receiver with the battery filter returns the last sticky battery intent
        // without registering anything.
        final Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A default of -1 matches none of the BatteryManager constants, so a missing extra counts
        // as not charging.
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean batteryCharge = status == BatteryManager.BATTERY_STATUS_CHARGING;
        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        // Returns true for a USB or AC plug, or if the status reports charging. Any other plug
        // type counts only through the charging status.
        if (usbCharge) {
            return true;
        }
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        if (acCharge) {
            return true;
        }
        if (batteryCharge) {
            return true;
        }
        return charging;
    }

    @Override
    public void onDestroy() {
        // Undoes each registration made in onCreate, onStartCommand and createNoti, then stops the
        // phone state callbacks.
        unregisterReceiver(mBatInfoReceiver);
        unregisterReceiver(ChargingOffReceiver);
        unregisterReceiver(ChargingOnReceiver);
        unregisterReceiver(mReceiverBlutooth);
        unregisterReceiver(ActionAirPlane);
        unregisterReceiver(StrengthWifi);
        unregisterReceiver(nReceiver);
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        Log.d("DevTrace", "wm.removeView(layoutStatusbar);");
        // params is reapplied to the window before the view is removed from the WindowManager.
        wm.updateViewLayout(layoutStatusbar, params);
        wm.removeView(layoutStatusbar);

        super.onDestroy();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setVisility();
        }
    };
    /**
     * Sets the percentage text and picks an icon in 10-point buckets. For example, 47 gives
     * pin_50percent, and both 85 and 95 give pin_90percent. Only exactly 100 gives battery_fill,
     * and values outside 0 to 100 leave the icon unchanged.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "level" is the BatteryManager level extra. A missing extra reads as 0, which selects
            // the 5 percent icon.
            int level = intent.getIntExtra("level", 0);
            tv_batter.setText(level + "%");

            if (level >= 0 && level < 5) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_5percent));
            } else if (level >= 5 && level < 10) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_10percent));
            } else if (level >= 10 && level < 20) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_20percent));
            } else if (level >= 20 && level < 30) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_30percent));
            } else if (level >= 30 && level < 40) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_40percent));
            } else if (level >= 40 && level < 50) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_50percent));
            } else if (level >= 50 && level < 60) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_60percent));
            } else if (level >= 60 && level < 70) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_70percent));
            } else if (level >= 70 && level < 80) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_80percent));
            } else if (level >= 80 && level < 90) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_90percent));
            } else if (level >= 90 && level < 100) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_90percent));
            } else if (level == 100) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_fill));
            }

        }
    };

    private BroadcastReceiver ChargingOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            img_charging.setVisibility(View.VISIBLE);
        }
    };
    private BroadcastReceiver ChargingOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // INVISIBLE hides the charging icon but keeps its space, so the neighbouring icons do
            // not shift.
            img_charging.setVisibility(View.INVISIBLE);
        }
    };
    private BroadcastReceiver StrengthWifi = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on each connectivity or Wi-Fi state broadcast. When Wi-Fi is off, the icon is
            // removed from the layout.
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                img_wifi.setVisibility(View.VISIBLE);
                List<ScanResult> results = wifiManager.getScanResults();
                // Searches the cached scan results for the connected network's BSSID. If it is not
                // among them, the icon keeps its previous image.
                for (ScanResult result : results) if (result.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())) {
                    // 101 levels make the level a percentage of the signal, 0 to 100.
                    int percent = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 101);
                    // 100 selects wifi_black_3, 75 to 99 wifi_black_2, 50 to 74 wifi_black_1, and
                    // 25 to 49 wifi_black_0. For example, 80 gives wifi_black_2, and anything
                    // below 25 leaves the previous image.
                    if (percent >= 100) {
                        img_wifi.setImageResource(R.drawable.wifi_black_3);
                    }
                    else if (percent >= 75) {
                        img_wifi.setImageResource(R.drawable.wifi_black_2);
                    }
                    else if (percent >= 50) {
                        img_wifi.setImageResource(R.drawable.wifi_black_1);
                    }
                    else if (percent >= 25) {
                        img_wifi.setImageResource(R.drawable.wifi_black_0);
                    }
                }
            } else {
                img_wifi.setVisibility(View.GONE);
            }
        }
    };
    private BroadcastReceiver ActionAirPlane = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Below API 17 the setting is read through Settings.System, and from API 17 on through
            // Settings.Global; both branches use the same key constant. When airplane mode is on,
            // the plane icon replaces the carrier name.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (Settings.System.getInt(context.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
                    img_plane.setVisibility(View.VISIBLE);
                    tv_mobi.setVisibility(View.GONE);
                } else {
                    img_plane.setVisibility(View.GONE);
                    tv_mobi.setVisibility(View.VISIBLE);
                }
            } else {
                if (Settings.Global.getInt(context.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
                    img_plane.setVisibility(View.VISIBLE);
                    tv_mobi.setVisibility(View.GONE);
                } else {
                    img_plane.setVisibility(View.GONE);
                    tv_mobi.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    private final BroadcastReceiver mReceiverBlutooth = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                // Only STATE_ON and STATE_OFF change the icon. Transitional states and the ERROR
                // default leave it as it was.
                switch (bluetoothState) {
                    case BluetoothAdapter.STATE_ON:
                        img_bluetooth.setVisibility(View.VISIBLE);
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        img_bluetooth.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

        }
    };

    /**
     * Each broadcast starts one AsyncTask. onPreExecute and onPostExecute run on the main thread,
     * and doInBackground reads the extra off it, writing the shared modelList field.
     */
    class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            new AsyncGetNotificationBroadcast().execute(intent);
        }

        class AsyncGetNotificationBroadcast extends AsyncTask<Intent, Void, Void> {

            @Override
            protected void onPreExecute() {
                try {
                    // Looks the pager up again from the overlay layout before the list is read.
                    viewPager = (ViewPager) layoutStatusbar.findViewById(R.id.viewPager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Intent... params) {

                try {
                    // Unchecked cast of the "seri" extra. A missing extra gives null. A wrong type
                    // throws before the assignment, so modelList keeps its old value.
                    modelList = (ArrayList<Model>) params[0].getSerializableExtra("seri");
                    if (modelList != null && modelList.size() != 0){
                        Log.e("bao nhieu ", "co "+modelList.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A null list leaves the current adapter alone. An empty non-null list still
                // replaces it.
                if (modelList != null) {
                    // setAdapter starts the pager over, so the current page is read first and
                    // restored after the new adapter is set.
                    int page = viewPager.getCurrentItem();
                    viewPagerAdapterSevice = new ViewPagerAdapterSevice(GetNotificationListener.this, modelList);
                    viewPager.setAdapter(viewPagerAdapterSevice);
                    viewPager.setCurrentItem(page);
                }
            }
        }
    }

}
