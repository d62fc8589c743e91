/*
 * A control-panel view with toggles for Wi-Fi, Bluetooth, mute, auto-rotation and airplane mode,
 * sliders for ring volume and screen brightness, a night-shift switch, a torch button and
 * shortcuts to camera, calculator and alarm. getUIFromXML inflates it and stores the context,
 * parent and instance in static fields; openLayout adds the view to that parent and closeLayout
 * removes it, so getUIFromXML must run first. onFinishInflate binds the child views, reads the
 * current system states and wires the listeners. Checkbox changes go through onCheckedChanged to
 * SlideStaskFunction, and taps go through onClick. The torch uses one static Camera that getCamera
 * and startFlashLight open and startFlashLight releases.
 */
package com.syberex.ilockos10.pro.layouts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syberex.ilockos10.pro.R;
import com.syberex.ilockos10.pro.customviews.BlurringViewiLockScreen;
import com.syberex.ilockos10.pro.service.GenneralLockScreenService;
import com.syberex.ilockos10.pro.service.ServiceNightService;
import com.syberex.ilockos10.pro.ultils.ControllOrStartSystemActivity;
import com.syberex.ilockos10.pro.ultils.PreferencesNightShift;
import com.syberex.ilockos10.pro.ultils.SlideStaskFunction;

import java.io.IOException;

public class ControlPage0Layout extends RelativeLayout implements View.OnClickListener, CheckBox.OnCheckedChangeListener {

    /**
     * These statics are shared by all instances and replaced on each getUIFromXML call, so
     * getInstance returns the last inflated view.
     */
    public static ControlPage0Layout layout;
    public static Context mContext;
    public static ViewGroup mViewGroup;
    public static BlurringViewiLockScreen mBlurringView;


    private LinearLayout llnightshift;
    private TextView txtnight;

    private CheckBox cbxWifi, cbxBlutooth, cbxMute, cbxOrientation;
    private CheckBox ivAirplane;
    public ImageView imgSlideUpArrow, imgFlash, imgTimer, imgCaculator, imgCameraSlide;
    private FrameLayout slideup_cameraheight;
    private SeekBar skb_layout_slideup_brightness, skb_layout_slideup_music;
    /**
     * Static, so the open camera outlives any one view; null means no camera is currently held.
     * getCamera fills params, but startFlashLight reads its own copy.
     */
    static Camera.Parameters params;
    private static Camera camera;
    private boolean hasFlash;
    /**
     * Starts false and is flipped only by the flash tap, so the first successful tap turns the
     * torch on; it is not read back from the camera.
     */
    private boolean isFlashOn;
    private PreferencesNightShift preferencesNightShift;
    boolean isEnabled;

    public ControlPage0Layout(Context context) {
        super(context);
    }

    public ControlPage0Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlPage0Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ControlPage0Layout getUIFromXML(Context context, ViewGroup viewGroup) {
        // mContext is set before inflating because onFinishInflate runs during inflate and reads
        // mContext for the AudioManager and the brightness setting.
        mContext = context;
        mViewGroup = viewGroup;
        // attachToRoot is false; the view enters mViewGroup only when openLayout calls addView.
        layout = (ControlPage0Layout) LayoutInflater.from(context).inflate(R.layout.control_page0_layout, viewGroup, false);
        return layout;
    }

    public static ControlPage0Layout getInstance() {
        return layout;
    }

    /**
     * Adding a view that already has a parent throws IllegalStateException, so each openLayout
     * call must be paired with a closeLayout before the next one.
     */
    public void openLayout() {
        initData();
        requestFocus();
        requestLayout();
    }

    private void initData() {
        mViewGroup.addView(this);
    }

    public void closeLayout() {
        mViewGroup.removeView(this);
        clearFocus();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imgSlideUpArrow = (ImageView) findViewById(R.id.img_layout_slideup_arrow);
        cbxWifi = (CheckBox) findViewById(R.id.ckb_layout_slideup_wifi);
        cbxBlutooth = (CheckBox) findViewById(R.id.ckb_layout_slideup_bluetooth);
        cbxMute = (CheckBox) findViewById(R.id.ckb_layout_slideup_mute);
        cbxOrientation = (CheckBox) findViewById(R.id.ckb_layout_slideup_orientation);
        imgFlash = (ImageView) findViewById(R.id.imv_layout_slideup_flash);
        imgTimer = (ImageView) findViewById(R.id.imv_layout_slideup_timmer);
        imgCaculator = (ImageView) findViewById(R.id.imv_layout_slideup_calculator);
        imgCameraSlide = (ImageView) findViewById(R.id.imv_layout_slideup_camera);
        mBlurringView = (BlurringViewiLockScreen) findViewById(R.id.blurring_view);
        skb_layout_slideup_brightness = (SeekBar) findViewById(R.id.skb_layout_slideup_brightness);
        skb_layout_slideup_music = (SeekBar) findViewById(R.id.skb_layout_slideup_music);
        ivAirplane = (CheckBox) findViewById(R.id.ivAirplane);
        preferencesNightShift =new PreferencesNightShift(getContext());

        imgSlideUpArrow.setOnClickListener(this);
        imgFlash.setOnClickListener(this);
        imgTimer.setOnClickListener(this);
        imgCaculator.setOnClickListener(this);
        imgCameraSlide.setOnClickListener(this);

        final AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Returning here skips everything below. The brightness slider, the night-shift click
        // handler, the restored toggle states and the toggles' listeners are then never set up.
        if (am == null) {
            return;
        }

        // The slider's range equals the ring stream's index range, so progress is used directly as
        // the volume index; for example, with a stream maximum of 7, the slider runs from 0 to 7.
        // The progress is set before the listener, so showing the current volume does not write it
        // back.
        skb_layout_slideup_music.setMax(am.getStreamMaxVolume(AudioManager.STREAM_RING));
        skb_layout_slideup_music.setProgress(am.getStreamVolume(AudioManager.STREAM_RING));
        skb_layout_slideup_music.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Flags 0 changes the volume without showing the system volume panel or playing a
                // sound.
                am.setStreamVolume(AudioManager.STREAM_RING, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // 255 matches the 0–255 range of SCREEN_BRIGHTNESS, so a slider position is written
        // unchanged. If the setting cannot be read, the slider stays at its default position.
        skb_layout_slideup_brightness.setMax(255);
        try {
            skb_layout_slideup_brightness.setProgress(Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        skb_layout_slideup_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int brightness, boolean b) {
                // Without permission to write settings, each change opens the system screen for
                // granting it and leaves brightness unchanged; any failure to start that screen is
                // ignored.
                if (!hasWriteSettingsPermission()) {
                    try {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                    }
                } else {
                    changeScreenBrightness(mContext, brightness);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        llnightshift = (LinearLayout) findViewById(R.id.ll_night_shift);
        txtnight = (TextView) findViewById(R.id.txt_night_shift);
        llnightshift.setOnClickListener(this);

        // The toggles show the current states before their listeners are set, so restoring a
        // state applies nothing and, for airplane mode, shows no passcode screen.
        if (SlideStaskFunction.isWifiEnble(getContext())) {
            cbxWifi.setChecked(true);
        }
        if (SlideStaskFunction.isBluetoothEnable(getContext())) {
            cbxBlutooth.setChecked(true);
        }
        if (SlideStaskFunction.isAutoOrientaitonEnable(getContext())) {
            cbxOrientation.setChecked(true);
        }
        if (SlideStaskFunction.isSilentEnable(getContext())) {
            cbxMute.setChecked(true);
        }
        if (SlideStaskFunction.isPlaneEnable(getContext())) {
            ivAirplane.setChecked(true);
        }
        ivAirplane.setOnCheckedChangeListener(this);
        cbxWifi.setOnCheckedChangeListener(this);
        cbxBlutooth.setOnCheckedChangeListener(this);
        cbxMute.setOnCheckedChangeListener(this);
        cbxOrientation.setOnCheckedChangeListener(this);
    }


    /**
     * Manual mode is written first because in automatic mode the system keeps adjusting brightness
     * itself and would override the written value.
     */
    private void changeScreenBrightness(Context mContext, int brightness) {
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * Before Android M there is no runtime grant for writing settings and canWrite does not exist,
     * so true is returned.
     */
    private boolean hasWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(mContext);
        }
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_night_shift:
                // The stored night mode decides the direction. The service and brightness mode are
                // switched together, the mode only where writing settings is allowed, and the
                // label is only updated here.
                if (preferencesNightShift.getNightMode()){
                    getContext().stopService(new Intent(getContext(), ServiceNightService.class));
                    if (hasWriteSettingsPermission()) {
                        android.provider.Settings.System.putInt(getContext().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    }
                    preferencesNightShift.setNightMode(false);
                    txtnight.setText(" OFF");
                }else {
                    getContext().startService(new Intent(getContext(), ServiceNightService.class));
                    if (hasWriteSettingsPermission()) {
                        android.provider.Settings.System.putInt(getContext().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    }
                    preferencesNightShift.setNightMode(true);
                    txtnight.setText(" ON");
                }
                break;

            // Each shortcut below follows one pattern. If ControllOrStartSystemActivity already
            // has an instance, that instance builds the screen. Otherwise the activity is started
            // in a new task, with key_start set to camera, calculator or alarm.
            case R.id.imv_layout_slideup_camera:
                if (ControllOrStartSystemActivity.getInstance() != null) {
                    ControllOrStartSystemActivity.getInstance().buildCamera();
                } else {
                    Intent intent = new Intent(mContext, ControllOrStartSystemActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("key_start", "camera");
                    mContext.startActivity(intent);
                }
                break;
            case R.id.imv_layout_slideup_calculator:

                if (ControllOrStartSystemActivity.getInstance() != null) {
                    ControllOrStartSystemActivity.getInstance().buildCalculator();
                } else {
                    Intent intent = new Intent(mContext, ControllOrStartSystemActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("key_start", "calculator");
                    mContext.startActivity(intent);
                }
                break;
            case R.id.imv_layout_slideup_timmer:
                if (ControllOrStartSystemActivity.getInstance() != null) {
                    ControllOrStartSystemActivity.getInstance().buildAlarmclock();
                } else {
                    Intent intent = new Intent(mContext, ControllOrStartSystemActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("key_start", "alarm");
                    mContext.startActivity(intent);
                }
                break;
            case R.id.imv_layout_slideup_flash:
                // If Camera.open fails, getCamera ignores the error and leaves camera null, and
                // the tap only tells that there is no flash.
                getCamera();
                // checkFlashship reports whether the device has a flash at all, while camera is
                // null when no camera could be opened; either case ends the tap here.
                if (!checkFlashship(mContext) || camera == null) {
                    Toast.makeText(mContext, "no flash!", Toast.LENGTH_SHORT).show();
                } else {
                    // isFlashOn decides the direction. For example, on the first tap it is false,
                    // so the icon becomes flash_on, the torch is switched on and the flag becomes
                    // true.
                    if (isFlashOn) {

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        imgFlash.setImageResource(R.drawable.flash_off);
                                    }
                                }).run();
                            }
                        });
                        // startFlashLight(false) releases the camera and sets it to null, so on
                        // the next tap getCamera opens it again before the torch is switched on.
                        startFlashLight(false);
                        isFlashOn = false;

                    } else {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgFlash.setImageResource(R.drawable.flash_on);
                                    }
                                }).run();
                            }
                        });
                        startFlashLight(true);
                        isFlashOn = true;
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The sender is identified by reference against the bound checkboxes; unmatched buttons
        // are ignored.
        if (buttonView == cbxWifi) {
            Log.d("SlideUp","SlideUp: cbxWifi");
            SlideStaskFunction.toggleWiFi(mContext, isChecked);
        } else if (buttonView == cbxBlutooth) {
            SlideStaskFunction.setBluetooth(isChecked);
        } else if (buttonView == cbxOrientation) {
            SlideStaskFunction.setAutoOrientationEnabled(mContext, isChecked);
        } else if (buttonView == cbxMute) {
            Log.d("SlideUp","SlideUp: cbxMute");
            SlideStaskFunction.setSilentEnable(mContext, isChecked);
        } else if (buttonView == ivAirplane) {
            Log.d("SlideUp","SlideUp: ivAirplane");
            // The passcode screen is shown before the airplane change is applied. This needs
            // GenneralLockScreenService.getInstance to return an instance whenever the airplane
            // box changes.
            GenneralLockScreenService.getInstance().showPassCodeScreen();
            SlideStaskFunction.OnClickAirplane(mContext, isChecked);
        }
    }

    /**
     * Opens the camera only when none is held, so repeated taps reuse one Camera. Camera.open
     * takes the first back-facing camera, and it throws a RuntimeException when that camera is in
     * use or cannot be opened.
     */
    public static void getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
            } catch (RuntimeException e) {

            }
        }
    }

    /**
     * The device feature is queried again on every call, and the result is kept in hasFlash.
     */
    public Boolean checkFlashship(Context context) {
        hasFlash = context.getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        return hasFlash;
    }

    /**
     * true sets FLASH_MODE_TORCH and starts a preview on a SurfaceTexture that is never displayed,
     * because the Camera API only runs a preview with a target surface. false turns the flash off
     * and stops the preview, then releases the camera so that other apps can open it; the next
     * tap opens it again.
     */
    public void startFlashLight(boolean turnOn) {

        if (camera == null) {
            camera = Camera.open();
        }

        // This local params hides the static field, so the copy that getCamera stored is neither
        // used nor updated here.
        Camera.Parameters params = camera.getParameters();
        if (turnOn) {
            Log.i("info", "torch is turn on!");
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            SurfaceTexture surfaceTexture = new SurfaceTexture(0);
            try {
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
            }
            camera.startPreview();

        } else {
            Log.i("info", "torch is turn off!");

            // Turning the flash mode off before stopPreview and release leaves the torch dark when
            // the camera is handed back.
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

}
