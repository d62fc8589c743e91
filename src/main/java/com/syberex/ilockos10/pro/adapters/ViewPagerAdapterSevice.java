/*
 * Supplies a two-page ViewPager: page 0 shows today's date plus today's and tomorrow's calendar
 * events, and page 1 shows a grid of Model items with a button that clears them all. The pager
 * calls instantiateItem per position, which inflates the page, wires its click handlers, adds it
 * to the container and returns the view itself as the page key, so isViewFromObject and
 * destroyItem work on that same object. For page 0, setDateTime fills the header at once, then an
 * Asyn task loads both event lists in the background and shows either each list or its empty-state
 * panel. Views found during instantiation are kept in fields that the task and the listeners read
 * later, so the latest instantiation of each page owns them.
 */
package com.syberex.ilockos10.pro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;
import com.syberex.ilockos10.pro.R;
import com.syberex.ilockos10.pro.models.EventModel;
import com.syberex.ilockos10.pro.models.Model;
import com.syberex.ilockos10.pro.service.GetNotificationListener;
import com.syberex.ilockos10.pro.ultils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ViewPagerAdapterSevice extends PagerAdapter {
    /**
     * Both event lists start empty on each page-0 instantiation and are replaced in
     * Asyn.doInBackground; onPostExecute reads them on the UI thread.
     */
    private List<EventModel> listEventToday;
    List<EventModel> listEventTomorrow;
    /**
     * The very list object the caller passes in, not a copy; the cancel handler clears it in
     * place, so the caller sees it emptied too.
     */
    private List<Model> mModelList;
    private Context mContext;
    private Intent intent;
    private TextView tv_noEvent;
    private EventCalendarAdapter eventTodayAdapter;
    private ListView lvEventToday;
    private LinearLayout lnl_today;
    private LinearLayout lnl_tomorrow;
    private TextView tv_noEventTomorrow;
    private EventCalendarAdapter eventTomorrowAdapter;
    private ListView lvEventTomorrow;
    /**
     * Rebuilt on each page-1 instantiation; the cancel handler reads this field when clicked, not
     * the adapter that existed when the handler was set.
     */
    GridViewServiceAdapter adapter;
    GridView gridView;
    View view;
    TextView tv_dayofweek ;
    TextView tv_day ;
    /**
     * models may be null, which leaves page 1 without an adapter; page 0 needs only the context.
     */
    public ViewPagerAdapterSevice(Context context, List<Model> models) {
        mModelList = models;
        mContext = context;
    }

    /**
     * Builds the page for position 0 or 1, adds it at index 0 of the container and returns that
     * same view as the page key; any other position returns null without adding anything, and
     * getCount of 2 keeps the pager from asking for one.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        switch (position) {
            case 0:
                view = inflater.inflate(R.layout.layout_notification_adapter_service, null);
                tv_dayofweek = (TextView) view.findViewById(R.id.tv_dayofweek);
                tv_day = (TextView) view.findViewById(R.id.tv_day);
                lvEventToday = (ListView) view.findViewById(R.id.lv_event_today);
                lvEventTomorrow = (ListView) view.findViewById(R.id.lv_event_tomorrow);
                TextView text_calendar = (TextView) view.findViewById(R.id.text_calendar);
                lnl_today = (LinearLayout) view.findViewById(R.id.lnl_today);
                lnl_tomorrow = (LinearLayout) view.findViewById(R.id.lnl_tomorrow);
                tv_noEvent = (TextView) view.findViewById(R.id.tv_noEvent);
                tv_noEventTomorrow = (TextView) view.findViewById(R.id.tv_noEventTomorrow);
                // The same asset font is loaded again on each instantiation and applied to every
                // text view on the page.
                Typeface font1 = Typeface.createFromAsset(mContext.getAssets(), "fonts/fontsan.otf");
                text_calendar.setTypeface(font1);
                tv_dayofweek.setTypeface(font1);
                tv_day.setTypeface(font1);
                tv_noEvent.setTypeface(font1);
                tv_noEventTomorrow.setTypeface(font1);
                listEventToday = new ArrayList<>();
                listEventTomorrow = new ArrayList<>();
                intent = new Intent(mContext, GetNotificationListener.class);
                // Each row's item is an EventModel from the adapter set by Asyn; its event id is
                // appended to the calendar provider's events URI so that single event is opened.
                lvEventToday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EventModel eventModel = (EventModel) parent.getItemAtPosition(position);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("content://com.android.calendar/events/" + eventModel.getIdEvent());
                        intent.setData(uri);
                        // FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an
                        // Activity, and starting an activity from a non-Activity context without
                        // it is rejected.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        mContext.startActivity(intent);
                        // startService on an already running service only delivers another start
                        // request to it.
                        Intent getNotificationListenerService = new Intent(mContext, GetNotificationListener.class);
                        mContext.startService(getNotificationListenerService);
                    }
                });
                // Must run after tv_dayofweek and tv_day are looked up above, since setDateTime
                // writes to those fields.
                setDateTime();
                //tao dialog tao event
                tv_noEvent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent newEventIntent = new Intent(Intent.ACTION_INSERT);
                        newEventIntent.setData(CalendarContract.Events.CONTENT_URI);
                        newEventIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(newEventIntent);
                        Intent getNotificationListenerService = new Intent(mContext, GetNotificationListener.class);
                        mContext.startService(getNotificationListenerService);
                    }
                });
                //tao dialog tao event
                tv_noEventTomorrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent newEventIntent = new Intent(Intent.ACTION_INSERT);
                        newEventIntent.setData(CalendarContract.Events.CONTENT_URI);
                        newEventIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(newEventIntent);
                        Intent getNotificationListenerService = new Intent(mContext, GetNotificationListener.class);
                        mContext.startService(getNotificationListenerService);
                    }
                });
                //mở sự kiện ngày mai trong ứng dung calendar
                lvEventTomorrow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same lookup as the today list, only against the tomorrow adapter's
                        // items.
                        EventModel eventModel = (EventModel) parent.getItemAtPosition(position);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("content://com.android.calendar/events/" + eventModel.getIdEvent());
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        mContext.startActivity(intent);
                        Intent getNotificationListenerService = new Intent(mContext, GetNotificationListener.class);
                        mContext.startService(getNotificationListenerService);
                    }
                });
                //mở ứng dụng calendar
                view.findViewById(R.id.btn_calendar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Carries no event id or data URI, only the event item MIME type, so no
                        // particular event is selected.
                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setType("vnd.android.cursor.item/event");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        mContext.startActivity(intent);
                        Intent getNotificationListenerService = new Intent(mContext, GetNotificationListener.class);
                        // Stopping first means a running service is ended before the new start
                        // request, rather than only receiving another one.
                        mContext.stopService(getNotificationListenerService);
                        mContext.startService(getNotificationListenerService);
                    }
                });
                // Started last, after every view field the task writes has been assigned; its
                // result arrives only after instantiateItem returns, since onPostExecute is posted
                // to the UI thread.
                new Asyn().execute();
                //lấy dữ liệu calendar
                collection.addView(view, 0);

                break;
            case 1:
                view = inflater.inflate(R.layout.tab_notifi_adapter_service, null);
                gridView = (GridView) view.findViewById(R.id.gridView);
                final TextView tv_nullnoti = (TextView) view.findViewById(R.id.tv_nullnoti);
                final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

                Typeface font2= Typeface.createFromAsset(mContext.getAssets(), "fonts/fontsan.otf");
                tv_nullnoti.setTypeface(font2);
                tv_cancel.setTypeface(font2);

                // With a null list, page 1 keeps the inflated layout as is: no adapter and no cancel
                // handler.
                if (mModelList != null) {
                    // An empty list shows the no-notifications text and hides the grid and cancel
                    // button; a non-empty one shows the grid and cancel button instead.
                    if (mModelList.size() == 0) {
                        gridView.setVisibility(View.GONE);
                        tv_nullnoti.setVisibility(View.VISIBLE);
                        tv_cancel.setVisibility(View.GONE);
                        tv_nullnoti.setText(mContext.getResources().getString(R.string.no_noti));
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        tv_cancel.setVisibility(View.VISIBLE);
                        tv_nullnoti.setVisibility(View.GONE);

                    }
                    //tạo adapter

                    adapter = new GridViewServiceAdapter(mContext, mModelList);
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The clear-all request goes out as a broadcast with the command
                            // extra; the local list is then emptied at once instead of waiting for
                            // any reply.
                            Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
                            intent.putExtra("command", "clearallnoti");
                            mContext.sendBroadcast(intent);
                            mModelList.clear();
                            adapter.notifyDataSetChanged();
                            adapter.setMode(Attributes.Mode.Multiple);
                            gridView.setSelected(false);
                            gridView.setVisibility(View.GONE);
                            tv_cancel.setVisibility(View.GONE);
                            tv_nullnoti.setVisibility(View.VISIBLE);
                            tv_nullnoti.setText(mContext.getResources().getString(R.string.no_noti));
                        }
                    });
                    // The listener above only reads the adapter field on click, so setting the
                    // adapter after wiring it is fine.
                    gridView.setAdapter(adapter);
                    gridView.setFocusableInTouchMode(false);
                    gridView.setFocusable(false);
                    // Single mode in the swipe library lets only one swipe item be open at a time.
                    adapter.setMode(Attributes.Mode.Single);
                    gridView.setSelected(false);

                }
                collection.addView(view, 0);
                //tab thông báo
                break;
            default:
                return null;
        }
        return view;
    }

    /**
     * The page object is the view returned by instantiateItem, so it is cast back and removed;
     * fields pointing at its children still hold them afterwards.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Identity check works because instantiateItem returns the page view itself as its key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Fixed at two: the date-and-events page and the notification grid, the only positions
     * instantiateItem builds.
     */
    @Override
    public int getCount() {
        //tong so tab
        return 2;
    }

    /**
     * Defers to PagerAdapter, whose default reports POSITION_UNCHANGED, so notifyDataSetChanged on
     * this adapter never rebuilds pages already shown.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Rebuilds today's date as day/month/year text from Calendar, then parses it with dd/MM/yyyy
     * to get a Date at midnight in the default time zone; SimpleDateFormat accepts single-digit
     * fields, so day 5 of month 3 gives "5/3/" plus the year and still parses. Calendar.MONTH is
     * zero-based, hence the +1. The header then shows the full weekday name with a trailing comma,
     * and the short month name followed by a two-digit day, so day 5 shows as 05.
     */
    private void setDateTime() {
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        int date = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        String currentDate = date + "/" + month + "/" + year;
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date dt;
        try {
            dt = formatter.parse(currentDate);
            String dayOfTheWeek = (String) DateFormat.format("EEEE", dt); // Thursday
            tv_dayofweek.setText(dayOfTheWeek + ",");
            String dayMonth = (String) DateFormat.format("MMM", dt);
            String dd = (String) DateFormat.format("dd", dt);
            tv_day.setText(dayMonth + " " + dd);


        } catch (ParseException e) {
            // A parse failure leaves both header texts as they were.
            e.printStackTrace();
        }
    }
    /**
     * Loads both event lists off the UI thread, then switches each page-0 section between its list
     * and its empty-state panel, using whatever view fields are set when it finishes.
     */
    class Asyn extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Both reads run on the background thread; the fields written here are read only in
            // onPostExecute, which runs after doInBackground returns.
            listEventToday = Utility.readCalendarEventToday(mContext);
            listEventTomorrow = Utility.readCalendarEventToMorow(mContext);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // No events today shows the lnl_today panel and hides the list; otherwise a new
            // adapter is built over the loaded list and the list is shown.
            if (listEventToday.size() == 0) {
                lnl_today.setVisibility(View.VISIBLE);
                lvEventToday.setVisibility(View.GONE);
            } else {
                lnl_today.setVisibility(View.GONE);
                lvEventToday.setVisibility(View.VISIBLE);
                eventTodayAdapter = new EventCalendarAdapter(listEventToday, mContext);
                lvEventToday.setAdapter(eventTodayAdapter);
                lvEventToday.setFocusableInTouchMode(false);
                lvEventToday.setFocusable(false);
                lvEventToday.setSelected(false);

            }
            // Tomorrow's section follows the same rule on its own, so one day can show events
            // while the other shows its empty panel.
            if (listEventTomorrow.size() == 0) {
                lnl_tomorrow.setVisibility(View.VISIBLE);
                lvEventTomorrow.setVisibility(View.GONE);
            } else {
                lnl_tomorrow.setVisibility(View.GONE);
                lvEventTomorrow.setVisibility(View.VISIBLE);
                eventTomorrowAdapter = new EventCalendarAdapter(listEventTomorrow, mContext);
                lvEventTomorrow.setAdapter(eventTomorrowAdapter);
                lvEventTomorrow.setFocusableInTouchMode(false);
                lvEventTomorrow.setFocusable(false);
                lvEventTomorrow.setSelected(false);
            }
        }
    }
}
