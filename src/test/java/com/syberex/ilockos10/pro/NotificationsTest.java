/*
 * Drives the notification listener service, the status-bar overlay service and the settings switch
 * that enables them under Robolectric, and checks what a user would see. Helpers build the
 * listener, add shadow notifications to it and replay them through onNotificationPosted, send it
 * command broadcasts and read back its last list broadcast. statusBar() turns the bar on through
 * the settings row, starts the service that the row requests, and finds the overlay among the
 * window manager's views. Tests that check the centre post their notifications first and only then
 * open the bar. A calendar provider is registered before each test so that the centre's event
 * pages have data to query.
 */
package com.syberex.ilockos10.pro;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syberex.ilockos10.pro.models.Model;
import com.syberex.ilockos10.pro.service.GetNotificationListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification listener's list and commands, and the status bar overlay with its pull-down
 * centre.
 */
public class NotificationsTest extends AppTestSupport {

    /** The host's calendar. */
    @Before
    public void setUpCalendar() {
        // Registers the test's CalendarProvider under com.android.calendar, the authority that
        // addEvent inserts into and that the event URIs asserted below use.
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
    }

    /**
     * Only creates the service. For the first test this is already enough to find ACCESS saved and
     * to have command broadcasts answered.
     */
    private NotificationListener listener() {
        return Robolectric.buildService(NotificationListener.class).create().get();
    }

    /** The listener as the host connects it once notification access is granted. */
    private NotificationListener connectedListener() {
        NotificationListener listener = listener();
        // buildService does not deliver the connection callback the host would send, so it is
        // called directly. idle then runs whatever that callback posted.
        listener.onListenerConnected();
        idle();
        return listener;
    }

    /** Posts a notification of another app, as the host tells the listener. */
    private void post(NotificationListener listener, int id) {
        // The shadow stores the notification under a generated key and returns it. The id goes
        // into the package name so that each post looks like a separate app: id 3 gives
        // com.example.app3.
        String key = shadowOf(listener).addActiveNotification("com.example.app" + id, id, notification("Title " + id, "Text"));
        // onNotificationPosted needs the StatusBarNotification the shadow built, so the active
        // list is searched for the one with the returned key.
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                listener.onNotificationPosted(sbn);
            }
        }
        idle();
    }

    private Notification notification(String title, String text) {
        return new Notification.Builder(app, "messages").setContentTitle(title).setContentText(text)
                .setSmallIcon(R.drawable.input_number).build();
    }

    private void command(String command, int id) {
        // The broadcast is limited to this app's package. command selects the action, idNotyRemove
        // carries the notification id it acts on, and the tests pass -1 for commands that name no
        // notification.
        app.sendBroadcast(new Intent(NotificationListener.ACTION_NOTIFY).setPackage(app.getPackageName())
                .putExtra("command", command).putExtra("idNotyRemove", id));
        idle();
    }

    private ArrayList<Model> lastListBroadcast() {
        // Scans the recorded broadcasts newest first and returns the model list from the first one
        // carrying a seri extra. It returns null if no such broadcast was sent.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).hasExtra("seri")) {
                return sent.get(i).getParcelableArrayListExtra("seri");
            }
        }
        return null;
    }

    /**
     * Turns the status bar on with the settings' switch, which notification access enables, starts
     * the service that the switch asks for as the host does, and returns the overlay's view.
     */
    private View statusBar() {
        // The settings row refuses to turn the bar on until ACCESS is saved, so a listener is
        // connected first unless an earlier step already did so.
        if (!saved("ACCESS")) {
            connectedListener();
        }
        MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        settings.findViewById(R.id.rlt_NotificationStatus).performClick();
        // Tapping the row only records a start request for GetNotificationListener. The service is
        // therefore built from that same intent and given one start command here.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GetNotificationListener.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(GetNotificationListener.class, start).create().startCommand(0, 1);
        idle();
        // The overlay is attached through the window manager, so its shadow's views are searched
        // for the one containing status_bar_layout. The result is null if no overlay was attached.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.status_bar_layout) != null) {
                return view;
            }
        }
        return null;
    }

    private static final String WINDOW_SERVICE = android.content.Context.WINDOW_SERVICE;

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theListenerBroadcastsItsNotificationsAsModels() {
        NotificationListener listener = listener();
        assertTrue(saved("ACCESS"));
        // Both notifications go straight into the shadow. Only the one from this app's own package
        // is expected back, so the one posted as package android must be left out of the list.
        shadowOf(listener).addActiveNotification(app.getPackageName(), 7, notification("Hi", "There"));
        shadowOf(listener).addActiveNotification("android", 8, notification("System", "Hidden"));

        command("list", -1);
        ArrayList<Model> models = lastListBroadcast();
        assertEquals(1, models.size());
        // The list broadcast maps the content title to getTitle and the content text to getName,
        // keeps the package and id, and turns the small icon into a bitmap.
        assertEquals("Hi", models.get(0).getTitle());
        assertEquals("There", models.get(0).getName());
        assertEquals(app.getPackageName(), models.get(0).getPakage());
        assertEquals(7, models.get(0).getIdNoty());
        assertNotNull(models.get(0).getImaBitmap());
    }

    @Test
    public void theListenerClearsOneOrAll() {
        NotificationListener listener = listener();
        shadowOf(listener).addActiveNotification(app.getPackageName(), 7, notification("A", "a"));
        shadowOf(listener).addActiveNotification(app.getPackageName(), 9, notification("B", "b"));

        // clearnoti cancels only the notification whose id matches, which leaves 9. clearallnoti
        // then empties the listener.
        command("clearnoti", 7);
        assertEquals(1, listener.getActiveNotifications().length);
        assertEquals(9, listener.getActiveNotifications()[0].getId());
        command("clearallnoti", -1);
        assertEquals(0, listener.getActiveNotifications().length);
    }

    @Test
    public void theStatusBarShowsCarrierBatteryAndWhatTheSettingsSay() {
        // SIGNAL on and BATTERY off decide what is visible below. The time zone is then set so
        // that the local hour is 15: if the host clock's UTC hour is h, the offset is 15 - h, so h
        // = 9 gives GMT+06:00 and h = 20 gives GMT-05:00.
        setPref("SIGNAL", "Yes");
        setPref("BATTERY", "No");
        // Three in the afternoon on the host's clock, and the 12-hour clock with AM/PM.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 15 - ShadowSystem.currentTimeMillis() / 3600000 % 24)));
        app.getSharedPreferences("SAVE", Context.MODE_PRIVATE).edit().putString("FORMATTIME", "Time_12a").commit();
        // A signal of -51 is expected to fill 4 bars and -105 to leave 1. The overlay is already
        // running when the second value is set, so idle alone makes it redraw.
        setSignal(-51);
        View bar = statusBar();
        assertTrue(text(bar, R.id.text_clock).matches("03:\\d\\d PM"));
        assertEquals(4, shown(bar, BARS));
        setSignal(-105);
        idle();
        assertEquals(1, shown(bar, BARS));
        assertTrue(bar.findViewById(R.id.status_bar_layout).getHeight() >= 20);
        // tv_mobi and img_batter stay shown whatever the switches say. The switches act on
        // ln_phone_waves and on the tv_batter percentage, which keeps its 80% text while hidden.
        assertTrue(bar.findViewById(R.id.tv_mobi).isShown());
        assertTrue(bar.findViewById(R.id.img_batter).isShown());
        assertEquals("Carrier", text(bar, R.id.tv_mobi));
        assertEquals("80%", text(bar, R.id.tv_batter));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.ln_phone_waves).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.tv_batter).getVisibility());

        // Changing the stored flags alone is not asserted to change anything. The
        // custom-event-name local broadcast, which the settings rows also send, is what makes the
        // overlay apply them.
        setPref("SIGNAL", "No");
        setPref("BATTERY", "Yes");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("custom-event-name"));
        idle();
        assertEquals(View.GONE, bar.findViewById(R.id.ln_phone_waves).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tv_batter).getVisibility());
    }

    @Test
    public void theCentreListsWhatTheListenerHoldsAndClearsIt() {
        // Three notifications are posted before the bar exists, so the centre must pick them up
        // when it is created.
        NotificationListener listener = connectedListener();
        for (int id = 1; id <= 3; id++) {
            post(listener, id);
        }
        View bar = statusBar();
        // The collapsed height is kept so the end of the test can check that closing the panel
        // restores it.
        int statusBarHeight = bar.getLayoutParams().height;
        View panel = bar.findViewById(R.id.sliding_down_toolbar_layout);

        // Dragging the arrow down by 400 opens the centre: the window grows to MATCH_PARENT, the
        // panel's translation reaches 0 and the arrow image becomes ic_slide.
        drag(bar.findViewById(R.id.rlt_arrow), 0, 400);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bar.getLayoutParams().height);
        assertEquals(0f, panel.getTranslationY(), 0f);
        assertEquals(R.drawable.ic_slide, shadowOf(((ImageView) bar.findViewById(R.id.img_arrow)).getDrawable()).getCreatedFromResId());

        // tv_noti switches the pager to page 1, where the notification grid is.
        tap(bar.findViewById(R.id.tv_noti));
        ViewPager pages = bar.findViewById(R.id.viewPager);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(3, ((GridView) bar.findViewById(R.id.gridView)).getAdapter().getCount());
        // A post while the centre is open adds to the grid, taking it from 3 to 4, without moving
        // the pager off page 1.
        post(listener, 4);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(4, ((GridView) bar.findViewById(R.id.gridView)).getAdapter().getCount());

        // tv_cancel clears the notifications in the listener itself, not only in the grid, and the
        // empty-state text then shows.
        tap(bar.findViewById(R.id.tv_cancel));
        assertEquals(0, listener.getActiveNotifications().length);
        assertTrue(bar.findViewById(R.id.tv_nullnoti).isShown());
        assertEquals("No notifications", text(bar, R.id.tv_nullnoti));

        // Dragging up by the same distance closes the centre, and the window returns to the height
        // saved above.
        drag(bar.findViewById(R.id.rlt_arrow), 0, -400);
        assertEquals(statusBarHeight, bar.getLayoutParams().height);
    }

    @Test
    public void theLastNotificationRemovedElsewhereLeavesTheCentreEmpty() {
        NotificationListener listener = connectedListener();
        post(listener, 1);
        View bar = statusBar();
        drag(bar.findViewById(R.id.rlt_arrow), 0, 400);
        tap(bar.findViewById(R.id.tv_noti));
        assertEquals(1, ((GridView) bar.findViewById(R.id.gridView)).getAdapter().getCount());

        // The notification is cancelled in the listener before the removal callback runs, so the
        // listener's list is already empty when onNotificationRemoved fires, as happens when it is
        // dismissed elsewhere.
        StatusBarNotification only = listener.getActiveNotifications()[0];
        listener.cancelNotification(only.getKey());
        listener.onNotificationRemoved(only);
        idle();
        assertTrue(bar.findViewById(R.id.tv_nullnoti).isShown());
    }

    /**
     * Inserts an event that lasts one second from start under a fixed _ID. The tests expect that
     * id back at the end of the event URI opened on tap.
     */
    private void addEvent(long id, String title, long start) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events._ID, id);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, start + 1000);
        app.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
    }

    @Test
    public void theTodayPageListsTodaysAndTomorrowsEvents() {
        // After atMidday, one event is a minute from now (today), one is at noon tomorrow, and one
        // is a week after that, which neither list shows.
        atMidday();
        // Only the date and the hour are changed, so noonTomorrow keeps the current minutes and
        // seconds.
        java.util.Calendar noonTomorrow = java.util.Calendar.getInstance();
        noonTomorrow.add(java.util.Calendar.DATE, 1);
        noonTomorrow.set(java.util.Calendar.HOUR_OF_DAY, 12);
        addEvent(41, "Standup", java.util.Calendar.getInstance().getTimeInMillis() + 60000);
        addEvent(42, "Dentist", noonTomorrow.getTimeInMillis());
        addEvent(43, "Next week", noonTomorrow.getTimeInMillis() + 7L * 24 * 3600 * 1000);
        View bar = statusBar();

        ListView today = bar.findViewById(R.id.lv_event_today);
        ListView tomorrow = bar.findViewById(R.id.lv_event_tomorrow);
        assertEquals(1, today.getAdapter().getCount());
        assertEquals(1, tomorrow.getAdapter().getCount());
        // lnl_today is hidden once today has an event. The last test shows lnl_tomorrow visible
        // when tomorrow has none.
        assertEquals(View.GONE, bar.findViewById(R.id.lnl_today).getVisibility());

        drag(bar.findViewById(R.id.rlt_arrow), 0, 400);
        tap(today.getChildAt(0));
        assertEquals(Uri.parse("content://com.android.calendar/events/41"), shadowOf(app).getNextStartedActivity().getData());
        assertEquals("Dentist", text(tomorrow.getChildAt(0), R.id.tv_event_name));
        tap(tomorrow.getChildAt(0));
        assertEquals(Uri.parse("content://com.android.calendar/events/42"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void anEmptyCentreOffersToAddAnEventAndHasNoNotifications() {
        // With a connected listener holding no notifications and no calendar events, the clear
        // button is hidden and lnl_tomorrow replaces the tomorrow list. Tapping its no-event text
        // starts the calendar's insert screen for Events.CONTENT_URI.
        View bar = statusBar();
        assertEquals("No notifications", text(bar, R.id.tv_nullnoti));
        assertEquals(View.GONE, bar.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.lnl_tomorrow).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.lv_event_tomorrow).getVisibility());
        bar.findViewById(R.id.tv_noEventTomorrow).performClick();
        Intent insert = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
    }
}
