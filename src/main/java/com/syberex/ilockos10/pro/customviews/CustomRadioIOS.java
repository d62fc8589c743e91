/*
 * A plain RadioButton subclass with only the XML constructor, so layouts can inflate it.
 */
package com.syberex.ilockos10.pro.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CustomRadioIOS extends RadioButton {

    public CustomRadioIOS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
