/*
 * Keeps the parent's drag and settle logic and replaces only its three hooks, reporting the panel
 * itself and its content view instead of the arrow. The setter takes a different listener type, so
 * it overloads the parent's setter rather than overriding it.
 */
package com.syberex.ilockos10.pro.libs;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The status bar's pull-down panel: a ToolbarPanelLayout that tells its listener about itself
 * and its content.
 */
public class ToolbarPanelLayoutRelaytive extends ToolbarPanelLayout {

    /**
     * A field of its own; the parent's listener is never called here, because all three hooks are
     * overridden.
     */
    private ToolbarPanelListenerRelative mListener;

    public ToolbarPanelLayoutRelaytive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToolbarPanelListener(ToolbarPanelListenerRelative listener) {
        mListener = listener;
    }

    @Override
    protected void onPanelSlide(float offset) {
        if (mListener != null) {
            mListener.onPanelSlide(this, getContentView(), offset);
        }
    }

    @Override
    protected void onPanelOpened() {
        if (mListener != null) {
            mListener.onPanelOpened(this, getContentView());
        }
    }

    @Override
    protected void onPanelClosed() {
        if (mListener != null) {
            mListener.onPanelClosed(this, getContentView());
        }
    }
}
