/*
 * Loads fonts/fontsan.otf from the assets in the constructor, so every instance, from code or XML,
 * gets it; the typeface is loaded anew for each view.
 */
package com.syberex.ilockos10.pro.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's own font.
 */
public class TextViewFontIOS extends TextView {

    public TextViewFontIOS(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/fontsan.otf"));
    }
}
