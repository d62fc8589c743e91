/*
 * Runs a six-digit PIN entry screen that compares what the user types against a stored or
 * passed-in passcode and acts on the result. setUpData reads the launching intent to pick one of
 * four modes and the reference passcode, and onContentChanged binds the keypad and dot views. Each
 * digit tap goes through onClickedNum, which appends to mCPasscode and calls FeelDot to fill the
 * next dot. The sixth digit makes FeelDot call onClickedDone. A match performs the mode's action
 * and finishes with a result code, while a mismatch shakes the dot row, vibrates and clears the
 * entry.
 */
package com.syberex.ilockos10.pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syberex.ilockos10.pro.customviews.CustomShapeNum;
import com.syberex.ilockos10.pro.layouts.PasscodeScreenLayout;
import com.syberex.ilockos10.pro.ultils.DeviceUtil;
import com.syberex.ilockos10.pro.ultils.LockscreenController;
import com.syberex.ilockos10.pro.ultils.SharedPreferencesUtil;

public class CheckPinActivity extends BaseActivity implements View.OnClickListener {
    private Button btnActivitySetcpasscodeNum0;
    private CustomShapeNum btnActivitySetcpasscodeNum1;
    private CustomShapeNum btnActivitySetcpasscodeNum2;
    private CustomShapeNum btnActivitySetcpasscodeNum3;
    private CustomShapeNum btnActivitySetcpasscodeNum4;
    private CustomShapeNum btnActivitySetcpasscodeNum5;
    private CustomShapeNum btnActivitySetcpasscodeNum6;
    private CustomShapeNum btnActivitySetcpasscodeNum7;
    private CustomShapeNum btnActivitySetcpasscodeNum8;
    private CustomShapeNum btnActivitySetcpasscodeNum9;
    private ImageView imgActivitySetcpasscodeDot1;
    private ImageView imgActivitySetcpasscodeDot2;
    private ImageView imgActivitySetcpasscodeDot3;
    private ImageView imgActivitySetcpasscodeDot4;
    private ImageView imgActivitySetcpasscodeDot5;
    private ImageView imgActivitySetcpasscodeDot6;
    private Intent intent;
    /**
     * Digits typed so far. It grows by one per key tap and is reset to empty after a failed
     * comparison.
     */
    private String mCPasscode = "";
    /**
     * Reference passcode the entry is compared with. It is read from preferences under "Passcode"
     * in the question_pin, enable_lock and change_pin modes, and otherwise taken from the intent's
     * "Passcode" extra.
     */
    private String mPasscode = "";
    private RelativeLayout rllActivitySetcpasscodePass;
    private TextView txvActivitySetcpasscodeCancel;
    private boolean isQuestionPin = false;
    private boolean isEnableLock = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView triggers onContentChanged, so the views and listeners are bound before
        // setUpData runs.
        setContentView(R.layout.layout_checkpin_activity);
        setUpData();
    }

    private void setUpData() {
        this.intent = getIntent();
        // The extras are tested in this order, so an intent carrying several flags takes the first
        // match. onClickedDone repeats the same order.
        if (this.intent.getBooleanExtra("question_pin", false)) {
            this.isQuestionPin = true;
            this.mPasscode = SharedPreferencesUtil.getpreferences(this, "Passcode");
        } else if (this.intent.getBooleanExtra("enable_lock", false)) {
            this.isEnableLock = true;
            this.mPasscode = SharedPreferencesUtil.getpreferences(this, "Passcode");
        } else if (this.intent.getBooleanExtra("change_pin", false)) {
            // change_pin sets no flag field, so onClickedDone rereads the extra instead.
            this.mPasscode = SharedPreferencesUtil.getpreferences(this, "Passcode");
        } else {
            this.isQuestionPin = false;
            // With no mode extra, the screen confirms a code passed in as the "Passcode" extra. If
            // that extra is absent, mPasscode is null and equalsIgnoreCase returns false, so every
            // entry is rejected.
            this.mPasscode = getIntent().getStringExtra("Passcode");
        }
    }

    /**
     * Binds the six dots and the keypad. The zero key is looked up as a plain Button while keys 1
     * to 9 are CustomShapeNum, and all keys plus cancel share this activity as their listener.
     */
    public void onContentChanged() {
        super.onContentChanged();
        this.rllActivitySetcpasscodePass = (RelativeLayout) findViewById(R.id.rll_activity_setcpasscode_pass);
        this.imgActivitySetcpasscodeDot1 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot1);
        this.imgActivitySetcpasscodeDot2 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot2);
        this.imgActivitySetcpasscodeDot3 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot3);
        this.imgActivitySetcpasscodeDot4 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot4);
        this.imgActivitySetcpasscodeDot5 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot5);
        this.imgActivitySetcpasscodeDot6 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot6);
        this.btnActivitySetcpasscodeNum1 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num1);
        this.btnActivitySetcpasscodeNum2 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num2);
        this.btnActivitySetcpasscodeNum3 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num3);
        this.btnActivitySetcpasscodeNum4 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num4);
        this.btnActivitySetcpasscodeNum5 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num5);
        this.btnActivitySetcpasscodeNum6 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num6);
        this.btnActivitySetcpasscodeNum7 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num7);
        this.btnActivitySetcpasscodeNum8 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num8);
        this.btnActivitySetcpasscodeNum9 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num9);
        this.btnActivitySetcpasscodeNum0 = (Button) findViewById(R.id.btn_activity_setcpasscode_num0);
        this.txvActivitySetcpasscodeCancel = (TextView) findViewById(R.id.txv_activity_setcpasscode_cancel);
        this.btnActivitySetcpasscodeNum1.setOnClickListener(this);
        this.btnActivitySetcpasscodeNum2.setOnClickListener(this);
        this.btnActivitySetcpasscodeNum3.setOnClickListener(this);
        this.btnActivitySetcpasscodeNum4.setOnClickListener(this);
        this.btnActivitySetcpasscodeNum5.setOnClickListener(this);
        this.btnActivitySetcpasscodeNum6.setOnClickListener(this);
        this.btnActivitySetcpasscodeNum7.setOnClickListener(this);
        this.btnActivitySetcpasscodeNum8.setOnClickListener(this);
        this.btnActivitySetcpasscodeNum9.setOnClickListener(this);
        this.btnActivitySetcpasscodeNum0.setOnClickListener(this);
        this.txvActivitySetcpasscodeCancel.setOnClickListener(this);
    }

    /**
     * Identifies the source by reference comparison with the bound fields. A view that matches
     * none of them is ignored.
     */
    public void onClick(View v) {
        if (v == this.btnActivitySetcpasscodeNum1) {
            onClickedNum("1");
        } else if (v == this.btnActivitySetcpasscodeNum2) {
            onClickedNum("2");
        } else if (v == this.btnActivitySetcpasscodeNum3) {
            onClickedNum("3");
        } else if (v == this.btnActivitySetcpasscodeNum4) {
            onClickedNum("4");
        } else if (v == this.btnActivitySetcpasscodeNum5) {
            onClickedNum("5");
        } else if (v == this.btnActivitySetcpasscodeNum6) {
            onClickedNum("6");
        } else if (v == this.btnActivitySetcpasscodeNum7) {
            onClickedNum("7");
        } else if (v == this.btnActivitySetcpasscodeNum8) {
            onClickedNum("8");
        } else if (v == this.btnActivitySetcpasscodeNum9) {
            onClickedNum("9");
        } else if (v == this.btnActivitySetcpasscodeNum0) {
            onClickedNum("0");
        } else if (v == this.txvActivitySetcpasscodeCancel) {
            OnClickedCancel();
        }
    }

    /**
     * Updates only the dot for the current length, relying on digits arriving one at a time. For
     * example, after "12" dots 1 and 2 are already filled, and typing "3" fills dot 3 alone.
     * Length 0 resets all six dots to the empty circle, and lengths above 6 change nothing.
     */
    private void FeelDot(String str) {
        Bitmap bm;
        if (str.length() == 0) {
            bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.shape_circle_pin)).getBitmap();
            this.imgActivitySetcpasscodeDot1.setImageBitmap(bm);
            this.imgActivitySetcpasscodeDot2.setImageBitmap(bm);
            this.imgActivitySetcpasscodeDot3.setImageBitmap(bm);
            this.imgActivitySetcpasscodeDot4.setImageBitmap(bm);
            this.imgActivitySetcpasscodeDot5.setImageBitmap(bm);
            this.imgActivitySetcpasscodeDot6.setImageBitmap(bm);
        }
        if (str.length() == 1) {
            bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            this.imgActivitySetcpasscodeDot1.setImageBitmap(bm);
        }
        if (str.length() == 2) {
            bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            this.imgActivitySetcpasscodeDot2.setImageBitmap(bm);
        }
        if (str.length() == 3) {
            bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            this.imgActivitySetcpasscodeDot3.setImageBitmap(bm);
        }
        if (str.length() == 4) {
            bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            this.imgActivitySetcpasscodeDot4.setImageBitmap(bm);
        }
        if (str.length() == 5) {
            bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            this.imgActivitySetcpasscodeDot5.setImageBitmap(bm);
        }
        if (str.length() == 6) {
            bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            this.imgActivitySetcpasscodeDot6.setImageBitmap(bm);
            // Reaching six digits submits the entry automatically; there is no separate done key.
            onClickedDone();
        }
    }

    public void onClickedNum(String str) {
        // Entry normally stops at six because onClickedDone either finishes or clears mCPasscode.
        // This guard only shows a toast and drops the digit once more than six are held.
        if (this.mCPasscode.length() > 6) {
            Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
            return;
        }
        this.mCPasscode += str;
        FeelDot(this.mCPasscode);
    }

    /**
     * Each branch compares mCPasscode with mPasscode, and equalsIgnoreCase behaves like equals for
     * digit strings. Every successful branch returns, so only a mismatch in any mode reaches the
     * shake-and-reset steps at the end.
     */
    public void onClickedDone() {
        if (this.isQuestionPin) {
            // A correct PIN in question_pin mode removes the passcode. The "SetPasscode",
            // "Passcode" and "Start" preferences are set to "No", the lock service is stopped and
            // ISLOCK is cleared.
            if (this.mCPasscode.equalsIgnoreCase(this.mPasscode)) {
                SharedPreferencesUtil.savePreferences(this, "SetPasscode", "No");
                SharedPreferencesUtil.savePreferences(this, "Passcode", "No");
                SharedPreferencesUtil.savePreferences(this, "Start", "No");
                LockscreenController.getInstance(this).stopLockscreenService();
                SharedPreferencesUtil.setBoolean("ISLOCK", false);
                // The PasscodeScreenLayout singleton may not exist. When it does, buildData is
                // called so it reflects the changed preferences.
                if (PasscodeScreenLayout.getInstance() != null) {
                    PasscodeScreenLayout.getInstance().buildData();
                }
                Toast.makeText(this, getResources().getString(R.string.pass_removed), Toast.LENGTH_SHORT).show();
                // Result 11 marks success for the caller, while 10 is used for cancel and 12 for
                // back.
                setResult(11, getIntent());
                finish();
                return;
            }
        } else if (this.intent.getBooleanExtra("change_pin", false)) {
            if (this.mCPasscode.equalsIgnoreCase(this.mPasscode)) {
                // A correct current PIN in change_pin mode hands over to SetPinActivity without
                // setting a result.
                startActivity(new Intent(this, SetPinActivity.class));
                finish();
                return;
            }
        } else if (this.intent.getBooleanExtra("enable_lock", false)) {
            if (this.mCPasscode.equalsIgnoreCase(this.mPasscode)) {
                // Unlike question_pin, enable_lock leaves "SetPasscode" and "Passcode" untouched
                // and only clears "Start", stops the lock service and clears ISLOCK.
                SharedPreferencesUtil.savePreferences(this, "Start", "No");
                LockscreenController.getInstance(this).stopLockscreenService();
                SharedPreferencesUtil.setBoolean("ISLOCK", false);
                if (PasscodeScreenLayout.getInstance() != null) {
                    PasscodeScreenLayout.getInstance().buildData();
                }
                setResult(11, getIntent());
                finish();
                return;
            }
        } else if (this.mCPasscode.equalsIgnoreCase(this.mPasscode)) {
            SharedPreferencesUtil.savePreferences(this, "SetPasscode", "Yes");
            SharedPreferencesUtil.savePreferences(this, "Passcode", this.mCPasscode);
            if (PasscodeScreenLayout.getInstance() != null) {
                PasscodeScreenLayout.getInstance().buildData();
            }
            setResult(11, getIntent());
            finish();
            return;
        }
        // Reached on any mismatch. Clearing mCPasscode and calling FeelDot with an empty string
        // empties all six dots for a fresh attempt.
        animShake(this, this.rllActivitySetcpasscodePass);
        this.mCPasscode = "";
        FeelDot(this.mCPasscode);
    }

    /**
     * The cancel link returns result 10 with the launching intent.
     */
    public void OnClickedCancel() {
        setResult(10, getIntent());
        finish();
    }

    /**
     * Back is reported as 12, distinct from cancel. Because super is not called, the default back
     * handling does not run and finish closes the screen instead.
     */
    public void onBackPressed() {
        setResult(12, getIntent());
        finish();
    }

    /**
     * Plays the shake animation on the given view and vibrates through DeviceUtil.
     */
    private void animShake(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_shake));
        DeviceUtil.runVibrate(context);
    }

    /**
     * Returns true unconditionally for this screen.
     */
    protected boolean isShowAd() {
        return true;
    }
}
