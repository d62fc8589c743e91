package com.syberex.ilockos10.pro.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * A ViewPager whose pages lie above one another: a page to the left of the current one stands
 * above it, and a vertical drag turns the pages.
 */
public class VerticalViewPager extends ViewPager {

    private boolean mDownOnSlidingPanel;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Swaps the axes of the event, scaled to this view's size.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    /**
     * Whether x, y within v falls on the panel of a SlidingUpPanelLayout, its second child, walking
     * the children as ViewPager's canScroll does.
     */
    private static boolean onSlidingPanel(View v, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int childX = x + v.getScrollX() - child.getLeft();
                int childY = y + v.getScrollY() - child.getTop();
                if (childX >= 0 && childX < child.getWidth() && childY >= 0 && childY < child.getHeight()
                        && (v instanceof SlidingUpPanelLayout && i == 1 || onSlidingPanel(child, childX, childY))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A drag that starts on a sliding panel within a page is the panel's: the pager leaves it alone.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownOnSlidingPanel = onSlidingPanel(this, (int) ev.getX(), (int) ev.getY());
        } else if (mDownOnSlidingPanel) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
