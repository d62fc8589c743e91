/*
 * Centre-cropping scales the bitmap until it covers the view and cuts the overflow evenly from
 * both sides, so no empty bands show.
 */
package com.syberex.ilockos10.pro.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The lock screen's wallpaper, filling the view.
 */
public class ProgressBlurViewInLockScreen extends ImageView {

    public ProgressBlurViewInLockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBitmapBackground(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
