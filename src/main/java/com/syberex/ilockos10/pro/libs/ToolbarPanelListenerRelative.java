/*
 * Callbacks from ToolbarPanelLayoutRelaytive, given the panel itself and its first child as the
 * secondary panel.
 */
package com.syberex.ilockos10.pro.libs;

import android.view.View;
import android.widget.RelativeLayout;

public interface ToolbarPanelListenerRelative {
    void onPanelOpened(RelativeLayout panel, View secondaryPanel);

    void onPanelClosed(RelativeLayout panel, View secondaryPanel);

    void onPanelSlide(RelativeLayout panel, View secondaryPanel, float slideOffset);
}
