/*
 * Supplies the control centre pager's two pages, each inflated from XML into the container with
 * openLayout called on it, and closeLayout when the pager drops it. The page object itself serves
 * as the view, so isViewFromObject compares by identity.
 */
package com.syberex.ilockos10.pro.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.syberex.ilockos10.pro.layouts.ControlPage0Layout;
import com.syberex.ilockos10.pro.layouts.MusicPage1Layout;

/**
 * Pages of the control centre: 0 the controls, 1 the music player.
 */
public class ControlIOSAdapter extends PagerAdapter {

    private Context mContext;

    public ControlIOSAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any position other than 0 gets the music page; with a count of 2 only position 1 reaches
        // it.
        if (position == 0) {
            ControlPage0Layout page = ControlPage0Layout.getUIFromXML(mContext, container);
            page.openLayout();
            return page;
        }
        MusicPage1Layout page = MusicPage1Layout.getUIFromXML(mContext, container);
        page.openLayout();
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is picked by its type, not its position, so the matching closeLayout runs.
        if (object instanceof ControlPage0Layout) {
            ((ControlPage0Layout) object).closeLayout();
        } else {
            ((MusicPage1Layout) object).closeLayout();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
