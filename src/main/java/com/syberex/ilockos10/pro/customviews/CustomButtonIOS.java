/*
 * A plain Button subclass with only the XML constructor, so layouts can inflate it.
 */
package com.syberex.ilockos10.pro.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButtonIOS extends Button {

    public CustomButtonIOS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
