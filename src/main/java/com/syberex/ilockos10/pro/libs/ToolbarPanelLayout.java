/*
 * Moves the whole layout with translationY: 0 is open, and the arrow's height minus the layout's
 * height, a negative value, leaves only the arrow showing. A touch that goes down at or below the
 * arrow's top starts a drag: the intercept takes the moves, onTouchEvent makes the panel follow
 * the finger from where it rested, and release settles it. onLayout puts the resting translation
 * back after sizes change, except during a drag. settle calls the hooks only when the state flips.
 */
package com.syberex.ilockos10.pro.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A panel pulled down from the top by its arrow, its last child; its first child is the content.
 * Closed, only the arrow shows. Released past half way it opens, otherwise it closes, and the
 * listener hears it slide, open and close.
 */
public class ToolbarPanelLayout extends RelativeLayout {

    private ToolbarPanelListener mListener;
    private boolean mOpened;
    /**
     * True from a down at or below the arrow until release; while true the finger alone sets the
     * translation.
     */
    private boolean mDragging;
    /**
     * Raw screen Y, so moving the panel under the finger does not change the distance measured.
     */
    private float mDownY;
    /**
     * State at the down, used as the drag's start and restored when the touch never dragged.
     */
    private boolean mDownOpened;

    public ToolbarPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToolbarPanelListener(ToolbarPanelListener listener) {
        mListener = listener;
    }

    protected View getArrowView() {
        return getChildAt(getChildCount() - 1);
    }

    protected View getContentView() {
        return getChildAt(0);
    }

    private float closedTranslation() {
        // For example, an arrow 60 tall in a layout 800 tall gives -740.
        return getArrowView().getHeight() - getHeight();
    }

    public void openPanel() {
        settle(true);
    }

    private void settle(boolean open) {
        // The translation is set even when the state does not change, so the panel always snaps to
        // its rest position.
        setTranslationY(open ? 0 : closedTranslation());
        if (open != mOpened) {
            mOpened = open;
            if (open) {
                onPanelOpened();
            } else {
                onPanelClosed();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Mid-drag the translation belongs to the finger; a layout pass must not snap it.
        if (!mDragging) {
            setTranslationY(mOpened ? 0 : closedTranslation());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Compared in this layout's own coordinates, so a down on the arrow counts
                // whatever the current translation.
                mDragging = ev.getY() >= getArrowView().getTop();
                mDownY = ev.getRawY();
                mDownOpened = mOpened;
                if (mDragging) {
                    // Stops ancestors, such as an enclosing pager, from taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The down is not taken, so children still receive it; the first move is
                // intercepted instead.
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Reached when no move was intercepted, so the panel returns to its state at
                    // the down.
                    release(false);
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float closed = closedTranslation();
                float start = mDownOpened ? 0 : closed;
                // Clamped to closed..0; e.g. closed -740, starting closed, and the finger moved
                // down 300 gives -440.
                float translation = Math.max(closed, Math.min(0, start + ev.getRawY() - mDownY));
                setTranslationY(translation);
                // With -440 of -740 the offset is 1 - 440/740, about 0.41; the closed == 0 guard
                // avoids a division by zero when the arrow fills the layout.
                onPanelSlide(closed == 0 ? 1 : 1 - translation / closed);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(true);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * After a drag the panel opens if let go past half way and closes otherwise; a touch that
     * never dragged leaves it as it was. Either way the listener hears where it came to rest.
     */
    private void release(boolean dragged) {
        mDragging = false;
        // Past half way means above closed/2: -300 > -370 opens, -440 does not, so the panel
        // closes.
        boolean open = dragged ? getTranslationY() > closedTranslation() / 2 : mDownOpened;
        // Set to the opposite so settle always sees a change and the listener always hears where
        // the panel came to rest.
        mOpened = !open;
        settle(open);
    }

    protected void onPanelSlide(float offset) {
        if (mListener != null) {
            // The last child must be an ImageView, or this cast throws.
            mListener.onPanelSlide((ImageView) getArrowView(), getContentView(), offset);
        }
    }

    protected void onPanelOpened() {
        if (mListener != null) {
            mListener.onPanelOpened((ImageView) getArrowView(), getContentView());
        }
    }

    protected void onPanelClosed() {
        if (mListener != null) {
            mListener.onPanelClosed((ImageView) getArrowView(), getContentView());
        }
    }
}
