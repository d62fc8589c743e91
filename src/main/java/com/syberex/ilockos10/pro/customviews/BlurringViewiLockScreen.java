package com.syberex.ilockos10.pro.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of the part of another view that lies under it. The copy is drawn shrunk
 * by the blur radius and stretched back with filtering, which spreads each pixel over about
 * that many pixels.
 */
public class BlurringViewiLockScreen extends View {

    private View mBlurredView;
    private int mBlurRadius = 10;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] mBlurredLocation = new int[2];
    private final int[] mLocation = new int[2];

    public BlurringViewiLockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
        invalidate();
    }

    public void setBlurRadius(int radius) {
        mBlurRadius = Math.max(1, radius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView == null || mBlurredView.getWidth() == 0 || mBlurredView.getHeight() == 0) {
            return;
        }
        Bitmap small = Bitmap.createBitmap(Math.max(1, mBlurredView.getWidth() / mBlurRadius),
                Math.max(1, mBlurredView.getHeight() / mBlurRadius), Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        smallCanvas.scale(1f / mBlurRadius, 1f / mBlurRadius);
        mBlurredView.draw(smallCanvas);
        mBlurredView.getLocationInWindow(mBlurredLocation);
        getLocationInWindow(mLocation);
        canvas.save();
        canvas.translate(mBlurredLocation[0] - mLocation[0], mBlurredLocation[1] - mLocation[1]);
        canvas.scale(mBlurRadius, mBlurRadius);
        canvas.drawBitmap(small, 0, 0, mPaint);
        canvas.restore();
        small.recycle();
    }
}
