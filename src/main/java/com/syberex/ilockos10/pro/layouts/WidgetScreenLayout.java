/*
 * Wraps a RelativeLayout that holds a GridView. getLayoutFromXml inflates layout_widget_screen
 * without attaching it and stores the context, host group and instance in static fields.
 * openLayout then adds the view to that host and requests focus, and closeLayout removes it.
 */
package com.syberex.ilockos10.pro.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.syberex.ilockos10.pro.R;

public class WidgetScreenLayout extends RelativeLayout {

    public static Context mContext = null;

    /**
     * Bound in onFinishInflate, so it stays null until inflation finishes.
     */
    public GridView mGrgWidgetScreen;

    public WidgetScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ViewGroup mViewGroup;

    public WidgetScreenLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WidgetScreenLayout(Context context) {
        super(context);
    }

    public static WidgetScreenLayout layout;

    public static WidgetScreenLayout getLayoutFromXml(Context context,
                                                       ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
        layout = (WidgetScreenLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_widget_screen, viewGroup, false);
        return layout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGrgWidgetScreen = (GridView) findViewById(R.id.grv_widget_screen);
    }

    /**
     * getLayoutFromXml must have run first. The view must not already have a parent, because
     * addView throws in that case.
     */
    public void openLayout() {
        mViewGroup.addView(this);
        requestFocus();
        requestLayout();
    }

    public void closeLayout() {
        mViewGroup.removeView(this);
        clearFocus();
    }

}
