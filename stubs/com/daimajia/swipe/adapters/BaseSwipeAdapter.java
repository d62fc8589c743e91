// Stand-in for the swipe library com.daimajia.swipe, which no registry here serves: an adapter
// base that keeps the mode in which its items open; the items themselves do not swipe.
package com.daimajia.swipe.adapters;

import android.widget.BaseAdapter;

import com.daimajia.swipe.util.Attributes;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    private Attributes.Mode mMode = Attributes.Mode.Single;

    public void setMode(Attributes.Mode mode) {
        mMode = mode;
    }
}
