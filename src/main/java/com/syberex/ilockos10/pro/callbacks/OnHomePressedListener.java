/*
 * Callbacks that HomeWatchClass fires for Home and recent-apps presses.
 */
package com.syberex.ilockos10.pro.callbacks;

public interface OnHomePressedListener {
	void onHomePressed();

	void onHomeLongPressed();
}
