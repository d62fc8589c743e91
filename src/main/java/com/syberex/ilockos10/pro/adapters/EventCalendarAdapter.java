/*
 * Binds a list of EventModel to rows inflated from item_event_calendar, reusing a recycled row
 * when the list offers one. The list is held by reference, so the caller's later changes show once
 * the adapter is told of them.
 */
package com.syberex.ilockos10.pro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syberex.ilockos10.pro.R;
import com.syberex.ilockos10.pro.models.EventModel;

import java.util.List;

/**
 * One row a calendar event: its name, and when it starts and ends.
 */
public class EventCalendarAdapter extends BaseAdapter {

    private List<EventModel> mEvents;
    private Context mContext;

    public EventCalendarAdapter(List<EventModel> events, Context context) {
        mEvents = events;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mEvents.size();
    }

    @Override
    public Object getItem(int position) {
        return mEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated against the parent for its layout params, but not attached; the list attaches
        // it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_event_calendar, parent, false);
        // Both text views are set on every bind, so a recycled row never keeps another event's
        // text.
        EventModel event = mEvents.get(position);
        ((TextView) view.findViewById(R.id.tv_event_name)).setText(event.getNameOfEvent());
        ((TextView) view.findViewById(R.id.tv_event_time))
                .setText(event.getStartDatesEvent() + " - " + event.getEndDatesEvent());
        return view;
    }
}
