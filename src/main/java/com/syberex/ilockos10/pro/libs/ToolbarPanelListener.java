/*
 * Callbacks from ToolbarPanelLayout with its arrow and content; offset runs from 0 closed to 1
 * open.
 */
package com.syberex.ilockos10.pro.libs;

import android.view.View;
import android.widget.ImageView;

public interface ToolbarPanelListener {
    void onPanelSlide(ImageView arrowView, View contentView, float offset);

    void onPanelOpened(ImageView arrowView, View contentView);

    void onPanelClosed(ImageView arrowView, View contentView);
}
