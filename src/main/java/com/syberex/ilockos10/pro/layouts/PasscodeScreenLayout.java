/*
 * Implements a six-digit passcode pad that is inflated into a host ViewGroup, attached by
 * openLayout and detached by closeLayout. Digit and clear taps arrive through one shared listener
 * and build up in strPasscode. Each change goes to checkPassInput, which redraws the six entry
 * dots and, once six digits are in, compares the entry with the stored passcode. A match hides the
 * lock through the lock-screen service, finishes the main activity and advances an interstitial-ad
 * counter; a mismatch shakes the dots and clears the entry. Context, host group and current
 * instance live in static fields set by the inflating factory.
 */
package com.syberex.ilockos10.pro.layouts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syberex.ilockos10.pro.R;
import com.syberex.ilockos10.pro.customviews.CustomButtonIOS;
import com.syberex.ilockos10.pro.customviews.CustomShapeNum;
import com.syberex.ilockos10.pro.service.GenneralLockScreenService;
import com.syberex.ilockos10.pro.ultils.ControllOrStartSystemActivity;
import com.syberex.ilockos10.pro.ultils.DeviceUtil;
import com.syberex.ilockos10.pro.ultils.ILockMainActivity;
import com.syberex.ilockos10.pro.ultils.SharedPreferencesUtil;
import com.syberex.ilockos10.pro.ultils.SharedPrefsUtils;
import com.syberex.ilockos10.pro.ultils.Utility;

public class PasscodeScreenLayout extends RelativeLayout {

    /**
     * Set only by getLayoutFromXml, not by the constructors. It is used for preferences, toasts,
     * vibration, sound and starting activities.
     */
    public static Context mContext = null;

    private RelativeLayout rlt_layout_passcode_showhide, rlt_layout_show_passcode_pass,rlt_lout_dot;
    private TextView tv_layout_enter_passcode;
    private ImageView img_layout_passcode_shape1, img_layout_passcode_shape2, img_layout_passcode_shape3, img_layout_passcode_shape4, img_layout_passcode_shape5, img_layout_passcode_shape6;

    private CustomShapeNum btn_layout_passcode_number1,btn_layout_passcode_number2, btn_layout_passcode_number3, btn_layout_passcode_number4, btn_layout_passcode_number5;
    private CustomShapeNum btn_layout_passcode_number6, btn_layout_passcode_number7, btn_layout_passcode_number8, btn_layout_passcode_number9;
    private CustomButtonIOS btn_layout_passcode_number0;
    private TextView txv_layout_passcode_emergency, txv_layout_passcode_clear;

    /**
     * Digits typed so far. It is reset to empty on clear, after a successful unlock and after a
     * mismatch.
     */
    private String strPasscode = "";

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, normally
     * the UI thread. checkPassInput posts its dot redraw and code check through it.
     */
    private Handler mHandler = new Handler();

    protected InterstitialAd mInterstitialAd;

    /**
     * One listener serves the ten digit keys and the clear and emergency labels. It tells them
     * apart by reference comparison with the fields bound in onFinishInflate, so a click from any
     * other view does nothing.
     */
    public View.OnClickListener numberPassClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == btn_layout_passcode_number1) {
                numberClicked("1");
            } else if (v == btn_layout_passcode_number2) {
                numberClicked("2");
            } else if (v == btn_layout_passcode_number3) {
                numberClicked("3");
            } else if (v == btn_layout_passcode_number4) {
                numberClicked("4");
            } else if (v == btn_layout_passcode_number5) {
                numberClicked("5");
            } else if (v == btn_layout_passcode_number6) {
                numberClicked("6");
            } else if (v == btn_layout_passcode_number7) {
                numberClicked("7");
            } else if (v == btn_layout_passcode_number8) {
                numberClicked("8");
            } else if (v == btn_layout_passcode_number9) {
                numberClicked("9");
            } else if (v == btn_layout_passcode_number0) {
                numberClicked("0");
            } else if (v == txv_layout_passcode_clear) {
                onClickedClear();
            } else if (v == txv_layout_passcode_emergency) {
                OnClickedEmergency();
            }
        }
    };

    public PasscodeScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasscodeScreenLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PasscodeScreenLayout(Context context) {
        super(context);
    }

    public static ViewGroup mViewGroup;

    public static PasscodeScreenLayout mPasscodeScreen;

    /**
     * Inflates layout_setpin with attachToRoot false, so the view joins the host only when
     * openLayout runs. It stores the context, the host group and the new instance statically,
     * replacing any earlier instance; call it before openLayout, closeLayout or getInstance.
     */
    public static PasscodeScreenLayout getLayoutFromXml(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
        mPasscodeScreen = (PasscodeScreenLayout) LayoutInflater.from(context).inflate(R.layout.layout_setpin, viewGroup, false);
        return mPasscodeScreen;
    }

    /**
     * Returns the instance created by the latest getLayoutFromXml call, or null if that factory
     * has not run.
     */
    public static PasscodeScreenLayout getInstance() {
        return mPasscodeScreen;
    }

    /**
     * The SetPasscode value is matched ignoring case, so "no", "NO" and "0" all hide the
     * container; any other value shows it. It runs on every openLayout, so a changed preference
     * takes effect the next time the pad opens.
     */
    public void buildData() {
        if (SharedPreferencesUtil.getpreferences(mContext, "SetPasscode").equalsIgnoreCase("No")
                || SharedPreferencesUtil.getpreferences(mContext, "SetPasscode").equalsIgnoreCase("0")) {
            rlt_layout_passcode_showhide.setVisibility(View.GONE);
        } else {
            rlt_layout_passcode_showhide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * initData attaches the view to mViewGroup before focus and layout are requested. Call this
     * only after getLayoutFromXml, and not twice without closeLayout in between, because addView
     * throws for a view that already has a parent.
     */
    public void openLayout() {
        initData();
        requestFocus();
        requestLayout();
    }

    /**
     * Detaches the view from the host group. Digits already typed stay in strPasscode.
     */
    public void closeLayout() {
        mViewGroup.removeView(this);
        clearFocus();
    }

    /**
     * When the device has on-screen navigation keys, the emergency and clear labels get a 35dp
     * bottom margin, converted to pixels. The margins are set before addView, so the first layout
     * pass already uses them. The lock-screen service instance must exist, because its window
     * manager is passed to the soft-key check.
     */
    private void initData() {
        if (Utility.hasSoftKeys(mContext, GenneralLockScreenService.getInstance().mWindowManager)) {
            LayoutParams params = (LayoutParams) txv_layout_passcode_emergency.getLayoutParams();
            params.bottomMargin = (int) Utility.dipToPx(mContext, 35);
            txv_layout_passcode_emergency.setLayoutParams(params);
            LayoutParams params1 = (LayoutParams) txv_layout_passcode_clear.getLayoutParams();
            params1.bottomMargin = (int) Utility.dipToPx(mContext, 35);
            txv_layout_passcode_clear.setLayoutParams(params1);
        }
        mViewGroup.addView(this);
        buildData();
    }

    /**
     * Appends the digit while the buffer holds six characters or fewer; otherwise it only shows
     * the Digit_Only_4 toast. After appending, checkPassInput redraws the dots. A Vibrate
     * preference of Yes, in any case, triggers runVibrateDot.
     */
    public void numberClicked(String num) {
        if (strPasscode.length() > 6) {
            Toast.makeText(mContext, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();

        } else {
            strPasscode = strPasscode + num;
            checkPassInput(strPasscode);
            if (SharedPreferencesUtil.getpreferences(mContext, "Vibrate").equalsIgnoreCase("Yes")) {
                DeviceUtil.runVibrateDot(mContext);
            }
        }
    }

    /**
     * Emptying the entry makes checkPassInput reset all six dots. Clearing uses runVibrate rather
     * than the per-digit runVibrateDot when Vibrate is Yes.
     */
    private void onClickedClear() {
        strPasscode = "";
        checkPassInput(strPasscode);
        if (SharedPreferencesUtil.getpreferences(mContext, "Vibrate").equalsIgnoreCase("Yes")) {
            DeviceUtil.runVibrate(mContext);
        }

    }
    /**
     * A running ControllOrStartSystemActivity is reused to build the emergency dialer. Otherwise
     * that activity is started with the key_start extra set to emergency. FLAG_ACTIVITY_NEW_TASK
     * is needed because mContext need not be an Activity, and Android rejects startActivity from a
     * non-Activity context without it.
     */
    private void OnClickedEmergency() {
        if (ControllOrStartSystemActivity.getInstance() != null) {
            ControllOrStartSystemActivity.getInstance().buildEmergencyDialer();
        } else {
            Intent i = new Intent(mContext, ControllOrStartSystemActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("key_start", "emergency");
            mContext.startActivity(i);
        }

    }

    /**
     * Because run() is called on the inner Thread object rather than start(), the body executes on
     * the handler's thread, which is what lets it change the ImageViews. Only the dot at the new
     * length is filled, since earlier dots were filled by earlier calls. Example: typing 1, 2, 3
     * produces calls with lengths 1, 2 and 3, filling shape1, shape2 and shape3 in turn.
     */
    private void checkPassInput(final String passcode) {
        mHandler.post(new Runnable() {

            public void run() {
                new Thread(new Runnable() {

                    public void run() {
                        // Length zero sets all six dots back to the empty-circle bitmap. Clear,
                        // unlock and mismatch all reset the display this way.
                        if (passcode.length() == 0) {
                            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.shape_circle_pin)).getBitmap();
                            img_layout_passcode_shape1.setImageBitmap(bm);
                            img_layout_passcode_shape2.setImageBitmap(bm);
                            img_layout_passcode_shape3.setImageBitmap(bm);
                            img_layout_passcode_shape4.setImageBitmap(bm);
                            img_layout_passcode_shape5.setImageBitmap(bm);
                            img_layout_passcode_shape6.setImageBitmap(bm);
                        }
                        if (passcode.length() == 1) {
                            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape1.setImageBitmap(bm);
                        }
                        if (passcode.length() == 2) {
                            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape2.setImageBitmap(bm);
                        }
                        if (passcode.length() == 3) {
                            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape3.setImageBitmap(bm);
                        }
                        if (passcode.length() == 4) {
                            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape4.setImageBitmap(bm);
                        }
                        if (passcode.length() == 5) {
                            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape5.setImageBitmap(bm);
                        }
                        if (passcode.length() == 6) {
                            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape6.setImageBitmap(bm);

                            // At six digits, the current strPasscode is compared with the stored
                            // Passcode preference, ignoring case.
                            if (strPasscode.equalsIgnoreCase(SharedPreferencesUtil.getpreferences(mContext, "Passcode"))) {
                                if (SharedPreferencesUtil.getpreferences(mContext, "Screen_Sound").equalsIgnoreCase("Yes")) {
                                    // The unlock sound plays only when Screen_Sound is Yes.
                                    // MediaPlayer.create can return null, which is checked, and
                                    // each player releases itself when playback completes.
                                    MediaPlayer mPlayer = MediaPlayer.create(mContext, R.raw.screen_sound);
                                    if (mPlayer != null) {
                                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer player) {
                                                player.release();
                                            }
                                        });
                                        mPlayer.start();
                                    }
                                }

                                // On a match, the entry and dots are cleared before the lock is
                                // hidden, so the pad is empty when shown again. The service and
                                // the main activity are each null-checked because either may not
                                // be running.
                                strPasscode = "";
                                checkPassInput(strPasscode);
                                if (GenneralLockScreenService.getInstance() != null) {
                                    GenneralLockScreenService.getInstance().visibleLock(false);
                                }
                                if (ILockMainActivity.getInstance() != null) {
                                    ILockMainActivity.getInstance().onFinish();
                                }
                                // Each successful unlock goes through showAd, which counts unlocks
                                // and decides whether to request an interstitial.
                                showAd(getContext());
                            } else {
                                // On a mismatch, the dot row shakes, the device vibrates if
                                // enabled, and the entry is cleared so six fresh digits can be
                                // typed. If the animation or the vibration throws, the exception
                                // is swallowed and the entry is not cleared.
                                try {
                                    animShake(mContext, rlt_layout_show_passcode_pass);
                                    if (SharedPreferencesUtil.getpreferences(mContext, "Vibrate").equalsIgnoreCase("Yes")) {
                                        DeviceUtil.runVibrate(mContext);
                                    }
                                    strPasscode = "";
                                    checkPassInput(strPasscode);
                                } catch (Exception e) {
                                }

                            }
                        }
                    }
                }).run();
            }
        });
    }

    /**
     * Loads the anim_shake animation resource and plays it on the given view. It is used on the
     * dot row after a wrong code.
     */
    private void animShake(Context context, View view) {

        Animation shake = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
        view.startAnimation(shake);

    }

    /**
     * Runs once the XML children exist. It binds each child by id and registers numberPassClick on
     * the ten digit keys and the two labels. The casts require CustomShapeNum for keys 1 to 9 and
     * CustomButtonIOS for 0, and a missing id makes setOnClickListener throw.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rlt_layout_passcode_showhide = (RelativeLayout) findViewById(R.id.rlt_layout_passcode_showhide);
        rlt_layout_show_passcode_pass = (RelativeLayout) findViewById(R.id.rlt_layout_show_passcode_pass);
        rlt_lout_dot = (RelativeLayout) findViewById(R.id.rlt_lout_dot);
        tv_layout_enter_passcode = (TextView) findViewById(R.id.tv_layout_enter_passcode);
        img_layout_passcode_shape1 = (ImageView) findViewById(R.id.img_layout_passcode_shape1);
        img_layout_passcode_shape2 = (ImageView) findViewById(R.id.img_layout_passcode_shape2);
        img_layout_passcode_shape3 = (ImageView) findViewById(R.id.img_layout_passcode_shape3);
        img_layout_passcode_shape4 = (ImageView) findViewById(R.id.img_layout_passcode_shape4);
        img_layout_passcode_shape5 = (ImageView) findViewById(R.id.img_layout_passcode_shape5);
        img_layout_passcode_shape6 = (ImageView) findViewById(R.id.img_layout_passcode_shape6);
        btn_layout_passcode_number1 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number1);
        btn_layout_passcode_number2 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number2);
        btn_layout_passcode_number3 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number3);
        btn_layout_passcode_number4 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number4);
        btn_layout_passcode_number5 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number5);
        btn_layout_passcode_number6 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number6);
        btn_layout_passcode_number7 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number7);
        btn_layout_passcode_number8 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number8);
        btn_layout_passcode_number9 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number9);
        btn_layout_passcode_number0 = (CustomButtonIOS) findViewById(R.id.btn_layout_passcode_number0);
        txv_layout_passcode_emergency = (TextView) findViewById(R.id.txv_layout_passcode_emergency);
        txv_layout_passcode_clear = (TextView) findViewById(R.id.txv_layout_passcode_clear);

        btn_layout_passcode_number1.setOnClickListener(numberPassClick);
        btn_layout_passcode_number2.setOnClickListener(numberPassClick);
        btn_layout_passcode_number3.setOnClickListener(numberPassClick);
        btn_layout_passcode_number4.setOnClickListener(numberPassClick);
        btn_layout_passcode_number5.setOnClickListener(numberPassClick);
        btn_layout_passcode_number6.setOnClickListener(numberPassClick);
        btn_layout_passcode_number7.setOnClickListener(numberPassClick);
        btn_layout_passcode_number8.setOnClickListener(numberPassClick);
        btn_layout_passcode_number9.setOnClickListener(numberPassClick);
        btn_layout_passcode_number0.setOnClickListener(numberPassClick);
        txv_layout_passcode_emergency.setOnClickListener(numberPassClick);
        txv_layout_passcode_clear.setOnClickListener(numberPassClick);

    }

    /**
     * Counts unlocks in a persisted integer under the key ad. Example: a stored 0 becomes 1, 1
     * becomes 2, and at 2 an interstitial is requested instead. The counter returns to 0 only in
     * onAdLoaded, so if loading fails it stays at 2 and the next unlock requests an ad again.
     */
    private void showAd(final Context context) {
        int count = SharedPrefsUtils.getIntegerPreference(context, "ad", 0);
        if (count == 2) {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // The ad is shown as soon as it finishes loading, and the counter is reset
                    // only then.
                    mInterstitialAd.show();
                    SharedPrefsUtils.setIntegerPreference(context, "ad", 0);
                }
            });
        } else {
            count = count + 1;
            SharedPrefsUtils.setIntegerPreference(context, "ad", count);
        }
    }
}
