/*
 * Builds the lock-screen view, keeps its status row current and adds it to or removes it from a
 * host container. The static getLayoutFromXml stores the context and parent, then inflates the
 * layout. onFinishInflate then finds the child views, registers receivers for battery, charging,
 * Wi-Fi, Bluetooth and notification broadcasts, and starts a signal-strength listener. Those
 * callbacks update the icons and grids. openLayout attaches the view to the stored parent and
 * closeLayout detaches it and unregisters every receiver and the listener. The static fields let
 * other code reach the single current instance.
 */
package com.syberex.ilockos10.pro.layouts;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syberex.ilockos10.pro.NotificationListener;
import com.syberex.ilockos10.pro.R;
import com.syberex.ilockos10.pro.adapters.ControlIOSAdapter;
import com.syberex.ilockos10.pro.adapters.GridViewAdapter;
import com.syberex.ilockos10.pro.callbacks.BlurCallBacks;
import com.syberex.ilockos10.pro.customviews.BlurringViewiLockScreen;
import com.syberex.ilockos10.pro.customviews.VerticalViewPager;
import com.syberex.ilockos10.pro.libs.ToolbarPanelLayout;
import com.syberex.ilockos10.pro.libs.ToolbarPanelListener;
import com.syberex.ilockos10.pro.models.Model;
import com.syberex.ilockos10.pro.service.GenneralLockScreenService;
import com.syberex.ilockos10.pro.ultils.ControllOrStartSystemActivity;
import com.syberex.ilockos10.pro.ultils.SharedPreferencesUtil;
import com.syberex.ilockos10.pro.ultils.Utility;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lock-screen root view: it acts as its own click and checked-change listener and keeps the system
 * listeners alive between onFinishInflate and closeLayout.
 */
public class LockScreenLayout extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private ImageView img_layout_unlock_camera;
    /**
     * Set by getLayoutFromXml before inflation. onFinishInflate reads mContext, so inflating this
     * layout any other way, before mContext is set, fails on the first registerReceiver call.
     */
    public static Context mContext;

    public static LockScreenLayout mLayoutLockScreen;
    public static ViewGroup mViewGroup;
    /**
     * Inflates without attaching (the last argument is false), so the view is not yet in
     * viewGroup. openLayout adds it later. Each call replaces the stored instance, context and
     * parent.
     */
    public static LockScreenLayout getLayoutFromXml(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
        mLayoutLockScreen = (LockScreenLayout) LayoutInflater.from(context).inflate(R.layout.layout_lockscreen, viewGroup,false);
        return mLayoutLockScreen;
    }
    /**
     * Returns the view from the most recent getLayoutFromXml call, or null if that has not run.
     */
    public static LockScreenLayout getInstance(){
        return mLayoutLockScreen;
    }
    public LockScreenLayout(Context context) {
        super(context);

    }



    public LockScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public LockScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private TextView tv_mobi, tv_batter;
    private ImageView img_wifi, img_bluetooth, img_batter, img_charging;
    private ImageView img_batt1, img_batt2, img_batt3, img_batt4;
    private LinearLayout ln_battery;
    private SharedPreferences sharedPreferences;
    private ImageView ic_arrow;
    private RelativeLayout rlt_slide_camera;
    private ImageView img_arrow;
    private ShimmerTextView stvLayoutUnlock;
    private Shimmer shimmer;
    private ControlIOSAdapter ControlAdapter;
    public static Camera camera;
    private ImageView img_dropdown;
    private NotificationReceiver nReceiver;
    private GridView gridViewNotification, grid_notification_statusbar;
    private VerticalViewPager slide_up_viewpager;
    private BlurCallBacks blurCallBacks;
    private List<Model> mModelList;
    private GridViewAdapter notiAdapter;
    private boolean checkState = false;
    public static BlurringViewiLockScreen blurring_view_inoty;
    public SlidingUpPanelLayout mSlidingUpPanel;
    private ToolbarPanelLayout toolbarPanelLayout;
    private ImageView unlock_slideup;
    /**
     * Runs once the XML children exist. It wires every child view, starts the system listeners,
     * fills the status row from the current state and asks for the notification list. The
     * receivers registered here stay active until closeLayout unregisters them.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        mSlidingUpPanel = (SlidingUpPanelLayout) findViewById(R.id.slu_layout_unlock);
        gridViewNotification = (GridView) findViewById(R.id.gridViewNotification);
        stvLayoutUnlock = (ShimmerTextView) findViewById(R.id.stv_layout_unlock);
        toolbarPanelLayout = (ToolbarPanelLayout) findViewById(R.id.sliding_down_toolbar_layout);
        unlock_slideup = (ImageView) findViewById(R.id.img_layout_unlock_slideup);
        grid_notification_statusbar = (GridView) findViewById(R.id.grid_notification_statusbar);
        rlt_slide_camera = (RelativeLayout) findViewById(R.id.rlt_slide_camera);
        blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_inoty);
        slide_up_viewpager = (VerticalViewPager) findViewById(R.id.slide_up_viewpager);
        img_layout_unlock_camera = (ImageView) findViewById(R.id.img_layout_unlock_camera);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so mBatInfoReceiver gets the current level
        // right away and the battery text fills in without waiting for a change.
        mContext.registerReceiver(mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        mContext.registerReceiver(ChargingOnReceiver,
                new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        mContext.registerReceiver(ChargingOffReceiver,
                new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
        // One receiver handles both connectivity and Wi-Fi state changes, because StrengthWifi
        // re-reads the adapter state itself and does not use the intent's contents.
        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(StrengthWifi, filter);
        mContext.registerReceiver(mReceiverBlutooth, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // The vertical pager shows the control panel pages and starts on the first one.
        ControlAdapter=new ControlIOSAdapter(mContext);
        slide_up_viewpager.setAdapter(ControlAdapter);
        slide_up_viewpager.setCurrentItem(0);
        // Same view id as img_arrow below, so ic_arrow and img_arrow refer to one ImageView. This
        // click handler only logs.
        ic_arrow = (ImageView) findViewById(R.id.img_arrow);
        ic_arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Sliding","onOpened");
            }
        });
        unlock_slideup.setOnClickListener(this);

        // This listener is replaced further down: a view keeps only its last OnClickListener, so
        // camera clicks go to the anonymous handler and not to onClick.
        img_layout_unlock_camera.setOnClickListener(this);

        // The unlock hint text shimmers in a cycle lasting 2000 ms.
        shimmer = new Shimmer();
        shimmer.setDuration(2000);
        shimmer.start(stvLayoutUnlock);

        img_arrow = (ImageView) findViewById(R.id.img_arrow);
        // The arrow gets a translucent black background while the toolbar panel slides or is open,
        // and a transparent one when closed. Its icon switches between the slide and slide-up
        // drawables.
        toolbarPanelLayout.setToolbarPanelListener(new ToolbarPanelListener() {

            @Override
            public void onPanelSlide(ImageView arrowView, View contentView, float offset) {
                img_arrow.setBackgroundColor(Color.parseColor("#8d000000"));
            }

            @Override
            public void onPanelOpened(ImageView arrowView, View contentView) {
                img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_slide));
                // On devices with on-screen navigation keys the arrow is lifted 100 dp so the keys
                // do not cover it. Closing the panel does not reset this margin.
                if(Utility.hasSoftKeys(mContext, GenneralLockScreenService.getInstance().mWindowManager)){
                    RelativeLayout.LayoutParams params = (LayoutParams) img_arrow.getLayoutParams();
                    params.bottomMargin = (int)Utility.dipToPx(mContext, 100);
                    img_arrow.setLayoutParams(params);
                }
                img_arrow.setBackgroundColor(Color.parseColor("#8d000000"));
            }

            @Override
            public void onPanelClosed(ImageView arrowView, View contentView) {
                img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_slideup));
                img_arrow.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        // The "SAVE" preferences must be loaded before setNameMobi, which reads the carrier name
        // from them.
        sharedPreferences = mContext.getSharedPreferences("SAVE", mContext.MODE_PRIVATE);
        tv_mobi = (TextView) findViewById(R.id.tv_mobi_noti);
        tv_batter = (TextView) findViewById(R.id.tv_batter_noti);
        img_wifi = (ImageView) findViewById(R.id.img_wifi_noti);
        img_bluetooth = (ImageView) findViewById(R.id.img_bluetooth_noti);
        img_charging = (ImageView) findViewById(R.id.img_charging_noti);
        img_batter = (ImageView) findViewById(R.id.img_batter_noti);
        ln_battery = (LinearLayout) findViewById(R.id.ln_battery_noti);
        img_batt1 = (ImageView) findViewById(R.id.img_batt1_noti);
        img_batt2 = (ImageView) findViewById(R.id.img_batt2_noti);
        img_batt3 = (ImageView) findViewById(R.id.img_batt3_noti);
        img_batt4 = (ImageView) findViewById(R.id.img_batt4_noti);

        // Must run after tv_mobi and sharedPreferences are assigned above.
        setNameMobi();
        // Starts the listener that draws the signal bars. closeLayout stops it.
        getSignalStrengths();
        // Shows the charging badge at once if the device is already plugged in, because
        // ChargingOnReceiver only fires on later plug events.
        if (isPhonePluggedIn(mContext)){
            img_charging.setVisibility(VISIBLE);
            img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_fill_charging));
        }

        // receive notifications

        nReceiver = new NotificationReceiver();

        // Passing NotificationListener.PERMISSION_NOTIFY means only senders holding that
        // permission can deliver notification lists to nReceiver.
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        mContext.registerReceiver(nReceiver,filter1, NotificationListener.PERMISSION_NOTIFY, null);

        // send listing request

        Intent i1 = new Intent();
        // Sends the "list" command so the notification service replies with its current list,
        // which fills the grids without waiting for a new notification.
        i1.setAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        i1.putExtra("command","list");
        mContext.sendBroadcast(i1);
        // The camera shortcut shows only when the "Camera" preference equals "Yes", ignoring case.
        // Any other value hides it but keeps its space, since the view is INVISIBLE and not GONE.
        if(SharedPreferencesUtil.getpreferences(mContext,"Camera").equalsIgnoreCase("Yes")){
            img_layout_unlock_camera.setVisibility(VISIBLE);
        }else {
            img_layout_unlock_camera.setVisibility(INVISIBLE);
        }

        // If the camera activity is already running, it is reused through its static instance.
        // Otherwise it is started with the extra key_start set to "camera".
        img_layout_unlock_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ControllOrStartSystemActivity.getInstance() != null){
                    ControllOrStartSystemActivity.getInstance().buildCamera();
                }else {
                    Intent intent = new Intent(mContext, ControllOrStartSystemActivity.class);
                    // mContext need not be an Activity, and starting an activity from a
                    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("key_start", "camera");
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_layout_unlock_slideup :

                break;
            default:
                break;
        }
    }

    /**
     * Needs GenneralLockScreenService to be running, because the soft-key check reads its window
     * manager. With soft keys, the camera row is raised 43 dp and the unlock text 75 dp so both
     * sit above the navigation bar.
     */
    public void openLayout() {
        if (Utility.hasSoftKeys(mContext, GenneralLockScreenService.getInstance().mWindowManager)) {
            RelativeLayout.LayoutParams params = (LayoutParams) rlt_slide_camera.getLayoutParams();
            params.bottomMargin = (int) Utility.dipToPx(mContext, 43F);
            rlt_slide_camera.setLayoutParams(params);
            RelativeLayout.LayoutParams paramTv = (LayoutParams) stvLayoutUnlock.getLayoutParams();
            paramTv.bottomMargin = (int) Utility.dipToPx(mContext, 75F);
            stvLayoutUnlock.setLayoutParams(paramTv);
        }
        // Adding the view to the parent a second time without closeLayout in between throws, since
        // a view can have only one parent.
        mViewGroup.addView(this);
        requestFocus();
        requestLayout();
        // A "name" preference of "0", in any case, means no custom text, so the default press-home
        // string is shown. Any other value is shown as is.
        if(SharedPreferencesUtil.getpreferences(mContext, "name").equalsIgnoreCase("0")){
            stvLayoutUnlock.setText(getResources().getString(R.string.press_home_to_unlock));
        }else {
            stvLayoutUnlock.setText(SharedPreferencesUtil.getpreferences(mContext, "name"));
        }
    }

    /**
     * Undoes onFinishInflate: it removes the view and unregisters all six receivers and the signal
     * listener. A second call without re-inflating throws, because unregisterReceiver rejects
     * receivers that are already unregistered.
     */
    public void closeLayout() {
        mViewGroup.removeView(this);
        clearFocus();
        mContext.unregisterReceiver(mBatInfoReceiver);
        mContext.unregisterReceiver(ChargingOnReceiver);
        mContext.unregisterReceiver(ChargingOffReceiver);
        mContext.unregisterReceiver(StrengthWifi);
        mContext.unregisterReceiver(mReceiverBlutooth);
        mContext.unregisterReceiver(nReceiver);
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Shows the Bluetooth icon only while the adapter is on.
     */
    private final BroadcastReceiver mReceiverBlutooth = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Transitional states such as turning on or off, and the ERROR default, match no
                // case and leave the icon as it was.
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        img_bluetooth.setVisibility(GONE);
                        break;

                    case BluetoothAdapter.STATE_ON:
                        img_bluetooth.setVisibility(VISIBLE);
                        break;
                }
            }
        }
    };

    private BroadcastReceiver ChargingOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            img_charging.setVisibility(VISIBLE);
        }
    };
    private BroadcastReceiver ChargingOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            img_charging.setVisibility(INVISIBLE);
        }
    };
    /**
     * Shows the Wi-Fi icon while Wi-Fi is enabled and picks the bar image from the connected
     * network's signal. Every other Wi-Fi state hides the icon.
     */
    private BroadcastReceiver StrengthWifi = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            int state = wifiManager.getWifiState();
            switch (state){
                case WifiManager.WIFI_STATE_ENABLED:
                    // The scan results are searched only to find the entry whose BSSID matches the
                    // current connection. If none matches, the icon stays visible with its
                    // previous image.
                    List<ScanResult> results = wifiManager.getScanResults();
                    img_wifi.setVisibility(VISIBLE);
                    for(ScanResult result : results){
                        if(result.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())){
                            // 101 levels make the level a percentage of the signal, 0 to 100.
                            int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 101);
                            // For example, a level of 80 falls through to the second branch and
                            // shows wifi_black_2. Levels below 25 match no branch and leave the
                            // image unchanged.
                            if (level >= 100){
                                img_wifi.setImageResource(R.drawable.wifi_black_3);
                            }else if (level >= 75){
                                img_wifi.setImageResource(R.drawable.wifi_black_2);
                            }else if (level >= 50){
                                img_wifi.setImageResource(R.drawable.wifi_black_1);
                            }else if (level >= 25){
                                img_wifi.setImageResource(R.drawable.wifi_black_0);
                            }

                        }
                    }
                    break;
                default:
                    img_wifi.setVisibility(GONE);
                    break;
            }
        }
    };

    /**
     * Registers for signal-strength changes. The TelephonyManager and listener are kept in fields
     * so closeLayout can pass LISTEN_NONE for the same listener.
     */
    private void getSignalStrengths() {
        signalListener = new MyPhoneStateListener();
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    private TelephonyManager telephonyManager;
    private MyPhoneStateListener signalListener;

    /**
     * Maps the GSM signal value to zero to four visible bars, in steps of five.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // Worked example: a value of 12 fails the first two ranges and lands in 11 to 15, so
            // bars one to three show and bar four is hidden.
            if (signalStrength.getGsmSignalStrength() == 0){
                img_batt1.setVisibility(GONE);
                img_batt2.setVisibility(GONE);
                img_batt3.setVisibility(GONE);
                img_batt4.setVisibility(GONE);
            }else if (signalStrength.getGsmSignalStrength() >0 && signalStrength.getGsmSignalStrength() <= 5){
                img_batt1.setVisibility(VISIBLE);
                img_batt2.setVisibility(GONE);
                img_batt3.setVisibility(GONE);
                img_batt4.setVisibility(GONE);
            }else if (signalStrength.getGsmSignalStrength() > 5 && signalStrength.getGsmSignalStrength() <= 10){
                img_batt1.setVisibility(VISIBLE);
                img_batt2.setVisibility(VISIBLE);
                img_batt3.setVisibility(GONE);
                img_batt4.setVisibility(GONE);
            }else if (signalStrength.getGsmSignalStrength() > 10 && signalStrength.getGsmSignalStrength() <= 15){
                img_batt1.setVisibility(VISIBLE);
                img_batt2.setVisibility(VISIBLE);
                img_batt3.setVisibility(VISIBLE);
                img_batt4.setVisibility(GONE);
            }else {
                img_batt1.setVisibility(VISIBLE);
                img_batt2.setVisibility(VISIBLE);
                img_batt3.setVisibility(VISIBLE);
                img_batt4.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Writes the battery percentage and picks one of the pin images for it.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // A missing "level" extra reads as 0, which shows "0%" and the 5 percent image.
            int level = intent.getIntExtra("level", 0);
            tv_batter.setText(level + "%");
            // Each branch covers a ten-point band except the first two. For example, 47 matches 40
            // to 49 and shows pin_50percent. 100 alone gets battery_fill, and values outside 0 to
            // 100 leave the image unchanged.
            if(level>=0 && level <5){
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_5percent));
            }else if(level >= 5 && level <10){
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_10percent));
            }else if(level >= 10 && level < 20){
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_20percent));
            }else if(level >= 20 && level < 30){
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_30percent));
            }else if(level >= 30 && level < 40){
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_40percent));
            }else if(level >= 40 && level < 50){
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_50percent));
            }else if(level >= 50 && level < 60){
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_60percent));
            }else if(level >= 60 && level < 70){
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_70percent));
            }else if(level >= 70 && level < 80){
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_80percent));
            }else if(level >= 80 && level <90){
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_90percent));
            }else if(level >= 90 && level < 100){
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_90percent));
            }else if(level == 100){
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_fill));
            }
        }
    };

    /**
     * Shows the stored carrier name, or Utility.getGSMMobile as the fallback. Whenever
     * getGSMMobile returns an empty string, the no-SIM text is shown instead, whatever is stored.
     */
    private void setNameMobi() {
        String name = sharedPreferences.getString("MOBINAME", Utility.getGSMMobile(mContext));
        // With no stored name, the current getGSMMobile value is shown if it is non-empty.
        if (name.equalsIgnoreCase("")) {
            if (!Utility.getGSMMobile(mContext).equalsIgnoreCase("")) {
                tv_mobi.setText("" + Utility.getGSMMobile(mContext));
            } else {
                tv_mobi.setText(getResources().getString(R.string.no_sim));
            }
        } else if (Utility.getGSMMobile(mContext).equalsIgnoreCase("")) {
            tv_mobi.setText(getResources().getString(R.string.no_sim));
        } else {
            tv_mobi.setText("" + name);
        }

    }

    /**
     * Receives notification lists from the listener service and moves the extraction off the main
     * thread.
     */
    class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A new task is made for each broadcast, because an AsyncTask can run only once.
            new AsyncGetNotificationBroadcast().execute(intent);
        }

        class AsyncGetNotificationBroadcast extends AsyncTask<Intent, Void, Void> {

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the background step, so the list is reset to
                // empty first.
                mModelList = new ArrayList<>();
                super.onPreExecute();
            }

            @SuppressWarnings("unchecked")
            @Override
            protected Void doInBackground(Intent... params) {
                try {
                    // If the extra is missing, getSerializableExtra returns null and the grids
                    // keep their current adapter. If the cast throws, the empty list from
                    // onPreExecute remains.
                    mModelList = (ArrayList<Model>) params[0].getSerializableExtra("seri");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread, so the grids can be changed here. Both grids share one
                // adapter over the same list.
                super.onPostExecute(result);
                // An empty list empties the grid.
                if (mModelList != null ) {
                    notiAdapter = new GridViewAdapter(mContext, mModelList);
                    gridViewNotification.setAdapter(notiAdapter);
                    grid_notification_statusbar.setAdapter(notiAdapter);
                }

            }

        }

    }
    /**
     * Reads the sticky battery intent by registering a null receiver, which returns the last
     * broadcast without keeping any registration.
     */
    private boolean isPhonePluggedIn(Context context){
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;

        // True when plugged into USB or AC, or when the status says charging. For example, a
        // wireless plug reporting "full" gives false, while AC with a full battery gives true.
        return usbCharge ? true :  acCharge ? true : charging;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
