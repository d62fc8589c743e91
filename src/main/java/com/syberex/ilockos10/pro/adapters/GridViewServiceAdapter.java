/*
 * Feeds the same notification items into a swipe adapter, handing each one to
 * GridViewAdapter.getItemView with itself as owner, so a clear removes the model from this list
 * and redraws it.
 */
package com.syberex.ilockos10.pro.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.syberex.ilockos10.pro.models.Model;

import java.util.List;

/**
 * Notification items of the status bar's pull-down centre, built as GridViewAdapter builds them.
 */
public class GridViewServiceAdapter extends BaseSwipeAdapter {

    private Context mContext;
    private List<Model> mModelList;

    public GridViewServiceAdapter(Context context, List<Model> models) {
        mContext = context;
        mModelList = models;
    }

    @Override
    public int getCount() {
        return mModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing this as owner makes a clear refresh this adapter, not GridViewAdapter.
        return GridViewAdapter.getItemView(mContext, mModelList, this, position, convertView, parent);
    }
}
