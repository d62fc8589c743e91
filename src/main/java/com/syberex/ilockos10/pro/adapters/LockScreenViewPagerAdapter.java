/*
 * Builds the three lock screen pages on demand: the passcode and lock pages are inflated and
 * opened with openLayout, while the camera page is inflated and attached to the container here.
 * destroyItem picks each page by its type and closes it, and the page object itself doubles as the
 * view.
 */
package com.syberex.ilockos10.pro.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.syberex.ilockos10.pro.layouts.CameraLockScreenDefault;
import com.syberex.ilockos10.pro.layouts.LockScreenLayout;
import com.syberex.ilockos10.pro.layouts.PasscodeScreenLayout;

/**
 * Pages of the lock screen: 0 the passcode, 1 the lock page, 2 the camera.
 */
public class LockScreenViewPagerAdapter extends PagerAdapter {

    private Context mContext;

    public LockScreenViewPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions map to pages as 0 passcode, 1 lock, anything else camera; the count of 3 means
        // only 2 reaches default.
        switch (position) {
            case 0:
                PasscodeScreenLayout passcode = PasscodeScreenLayout.getLayoutFromXml(mContext, container);
                passcode.openLayout();
                return passcode;
            case 1:
                LockScreenLayout lock = LockScreenLayout.getLayoutFromXml(mContext, container);
                lock.openLayout();
                return lock;
            default:
                CameraLockScreenDefault camera = CameraLockScreenDefault.getLayoutFromXml(mContext, container);
                // Unlike the other two pages, the camera page gets no openLayout call and is
                // attached by the adapter itself.
                container.addView(camera);
                return camera;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Anything that is neither of the first two types is treated as the camera page.
        if (object instanceof PasscodeScreenLayout) {
            ((PasscodeScreenLayout) object).closeLayout();
        } else if (object instanceof LockScreenLayout) {
            ((LockScreenLayout) object).closeLayout();
        } else {
            // The camera page's closeLayout only gives up focus: it was added here, so it is removed here.
            ((CameraLockScreenDefault) object).closeLayout();
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
