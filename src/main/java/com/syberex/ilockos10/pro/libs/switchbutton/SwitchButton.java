/*
 * A platform Switch subclass with only the XML constructor, so layouts can inflate it as a stock
 * Switch.
 */
package com.syberex.ilockos10.pro.libs.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The settings screen's on/off switch.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
