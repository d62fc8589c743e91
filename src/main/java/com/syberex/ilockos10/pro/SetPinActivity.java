/*
 * First step of setting a six-digit PIN. Each key press appends a digit to mPasscode and fills the
 * next of six dots, and the sixth digit starts CheckPinActivity with the code in the "Passcode"
 * extra under request code 11. That screen's result is relayed to this activity's caller: codes 10
 * and 11 are passed on with the incoming intent and close this screen, and pressing back also
 * returns 10. Clear empties the code and resets every dot.
 */
package com.syberex.ilockos10.pro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syberex.ilockos10.pro.customviews.CustomShapeNum;

/**
 * The activity is the click listener for all eleven keys, and onClick tells them apart by view
 * identity.
 */
public class SetPinActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgActivitySetpasscodeDot1;
    private ImageView imgActivitySetpasscodeDot2;
    private ImageView imgActivitySetpasscodeDot3;
    private ImageView imgActivitySetpasscodeDot4;
    private ImageView imgActivitySetpasscodeDot5;
    private ImageView imgActivitySetpasscodeDot6;
    private CustomShapeNum btnActivitySetpasscodeNum1;
    private CustomShapeNum btnActivitySetpasscodeNum2;
    private CustomShapeNum btnActivitySetpasscodeNum3;
    private CustomShapeNum btnActivitySetpasscodeNum4;
    private CustomShapeNum btnActivitySetpasscodeNum5;
    private CustomShapeNum btnActivitySetpasscodeNum6;
    private CustomShapeNum btnActivitySetpasscodeNum7;
    private CustomShapeNum btnActivitySetpasscodeNum8;
    private CustomShapeNum btnActivitySetpasscodeNum9;
    private Button btnActivitySetpasscodeNum0;
    private TextView txvActivitySetpasscodeClear;

    /**
     * The digits entered so far, at most six; one is appended per press, and only clear resets it.
     */
    private String mPasscode = "";

    @Override
    protected boolean isShowAd() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setpin_activity);
        setUpdata();
    }

    private void setUpdata() {

    }

    /**
     * onContentChanged runs from setContentView, so the views exist here; until onCreate calls
     * setContentView, every view field is null.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        imgActivitySetpasscodeDot1 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot1);
        imgActivitySetpasscodeDot2 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot2);
        imgActivitySetpasscodeDot3 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot3);
        imgActivitySetpasscodeDot4 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot4);
        imgActivitySetpasscodeDot5 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot5);
        imgActivitySetpasscodeDot6 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot6);
        btnActivitySetpasscodeNum1 = (CustomShapeNum) findViewById(R.id.btn_activity_setpasscode_num1);
        btnActivitySetpasscodeNum2 = (CustomShapeNum) findViewById(R.id.btn_activity_setpasscode_num2);
        btnActivitySetpasscodeNum3 = (CustomShapeNum) findViewById(R.id.btn_activity_setpasscode_num3);
        btnActivitySetpasscodeNum4 = (CustomShapeNum) findViewById(R.id.btn_activity_setpasscode_num4);
        btnActivitySetpasscodeNum5 = (CustomShapeNum) findViewById(R.id.btn_activity_setpasscode_num5);
        btnActivitySetpasscodeNum6 = (CustomShapeNum) findViewById(R.id.btn_activity_setpasscode_num6);
        btnActivitySetpasscodeNum7 = (CustomShapeNum) findViewById(R.id.btn_activity_setpasscode_num7);
        btnActivitySetpasscodeNum8 = (CustomShapeNum) findViewById(R.id.btn_activity_setpasscode_num8);
        btnActivitySetpasscodeNum9 = (CustomShapeNum) findViewById(R.id.btn_activity_setpasscode_num9);
        // The zero key is a plain Button while the other digits are CustomShapeNum; onClick
        // compares references, so the type difference does not matter there.
        btnActivitySetpasscodeNum0 = (Button) findViewById(R.id.btn_activity_setpasscode_num0);
        txvActivitySetpasscodeClear = (TextView) findViewById(R.id.txv_activity_setpasscode_clear);

        btnActivitySetpasscodeNum1.setOnClickListener(this);
        btnActivitySetpasscodeNum2.setOnClickListener(this);
        btnActivitySetpasscodeNum3.setOnClickListener(this);
        btnActivitySetpasscodeNum4.setOnClickListener(this);
        btnActivitySetpasscodeNum5.setOnClickListener(this);
        btnActivitySetpasscodeNum6.setOnClickListener(this);
        btnActivitySetpasscodeNum7.setOnClickListener(this);
        btnActivitySetpasscodeNum8.setOnClickListener(this);
        btnActivitySetpasscodeNum9.setOnClickListener(this);
        btnActivitySetpasscodeNum0.setOnClickListener(this);
        txvActivitySetpasscodeClear.setOnClickListener(this);


    }

    /**
     * Views other than the eleven keys fall through every branch and are ignored.
     */
    @Override
    public void onClick(View view) {
        //        when click number or clear
        if (view == btnActivitySetpasscodeNum1)
            onClickedNum("1");
        else if (view == btnActivitySetpasscodeNum2)
            onClickedNum("2");
        else if (view == btnActivitySetpasscodeNum3)
            onClickedNum("3");
        else if (view == btnActivitySetpasscodeNum4)
            onClickedNum("4");
        else if (view == btnActivitySetpasscodeNum5)
            onClickedNum("5");
        else if (view == btnActivitySetpasscodeNum6)
            onClickedNum("6");
        else if (view == btnActivitySetpasscodeNum7)
            onClickedNum("7");
        else if (view == btnActivitySetpasscodeNum8)
            onClickedNum("8");
        else if (view == btnActivitySetpasscodeNum9)
            onClickedNum("9");
        else if (view == btnActivitySetpasscodeNum0)
            onClickedNum("0");
        else if (view == txvActivitySetpasscodeClear)
            onClickedClear();

    }

    /**
     * Fills only the dot at the new length and relies on earlier presses for the dots before it;
     * for "12", only dot 2 is set here, since dot 1 was set on the previous press. A length of 0
     * redraws all six dots as empty.
     */
    private void FeelDot(String passcode) {
        if (passcode.length() == 0) {
            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.shape_circle_pin)).getBitmap();
            imgActivitySetpasscodeDot1.setImageBitmap(bm);
            imgActivitySetpasscodeDot2.setImageBitmap(bm);
            imgActivitySetpasscodeDot3.setImageBitmap(bm);
            imgActivitySetpasscodeDot4.setImageBitmap(bm);
            imgActivitySetpasscodeDot5.setImageBitmap(bm);
            imgActivitySetpasscodeDot6.setImageBitmap(bm);
        }
        if (passcode.length() == 1) {
            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            imgActivitySetpasscodeDot1.setImageBitmap(bm);
        }
        if (passcode.length() == 2) {
            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            imgActivitySetpasscodeDot2.setImageBitmap(bm);
        }
        if (passcode.length() == 3) {
            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            imgActivitySetpasscodeDot3.setImageBitmap(bm);
        }
        if (passcode.length() == 4) {
            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            imgActivitySetpasscodeDot4.setImageBitmap(bm);
        }
        if (passcode.length() == 5) {
            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            imgActivitySetpasscodeDot5.setImageBitmap(bm);
        }
        if (passcode.length() == 6) {
            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            imgActivitySetpasscodeDot6.setImageBitmap(bm);
            // Reaching six digits moves on at once, with no separate confirm press.
            onClickedNext();
        }
    }

    public void onClickedNum(String number) {
        // A press after six digits shows the toast and leaves the code unchanged; this happens
        // when CheckPinActivity returns a code other than 10 or 11, because the screen then stays
        // open with six digits until clear is pressed.
        if (mPasscode.length() >= 6) {
            Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
            return;
        }
        mPasscode += number;
        FeelDot(mPasscode);


    }

    public void onClickedClear() {
        // Clear drops every digit, not just the last one.
        mPasscode = "";
        FeelDot(mPasscode);
    }

    public void onClickedNext() {
        // The method is public, so this length check guards direct calls; FeelDot calls it only at
        // exactly six digits.
        if (mPasscode.length() < 6) {
            Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, CheckPinActivity.class);
        intent.putExtra("Passcode", mPasscode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // onActivityResult does not check this request code and acts on the result code alone.
        startActivityForResult(intent, 11);


    }

    @Override
    public void onBackPressed() {
        // Returns result 10 with the original intent, the same code relayed when CheckPinActivity
        // returns 10.
        setResult(10, getIntent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancel, leaves this screen open with the entered
        // digits kept.
        if (resultCode == 10) {
            setResult(10, getIntent());
            finish();
        } else if (resultCode == 11) {
            setResult(11, getIntent());
            finish();
        }
    }
}
