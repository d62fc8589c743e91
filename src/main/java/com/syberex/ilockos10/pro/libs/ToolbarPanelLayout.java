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
    private boolean mDragging;
    private float mDownY;
    private float mDownTranslation;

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
        return getArrowView().getHeight() - getHeight();
    }

    public void openPanel() {
        settle(true);
    }

    public void closePanel() {
        settle(false);
    }

    private void settle(boolean open) {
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
        if (!mDragging) {
            setTranslationY(mOpened ? 0 : closedTranslation());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragging = ev.getY() >= getArrowView().getTop();
            mDownY = ev.getRawY();
            mDownTranslation = getTranslationY();
            if (mDragging) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
        return mDragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        float closed = closedTranslation();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float translation = Math.max(closed, Math.min(0, mDownTranslation + ev.getRawY() - mDownY));
                setTranslationY(translation);
                onPanelSlide(closed == 0 ? 1 : 1 - translation / closed);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                settle(getTranslationY() > closed / 2);
                break;
            default:
                break;
        }
        return true;
    }

    protected void onPanelSlide(float offset) {
        if (mListener != null) {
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
