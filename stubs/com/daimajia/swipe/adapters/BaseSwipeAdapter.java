// Stand-in for the swipe library com.daimajia.swipe, which no registry here serves: an adapter
// base whose items do not swipe, so the mode in which they would open changes nothing.
package com.daimajia.swipe.adapters;

import android.widget.BaseAdapter;

import com.daimajia.swipe.util.Attributes;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    public void setMode(Attributes.Mode mode) {
    }
}
