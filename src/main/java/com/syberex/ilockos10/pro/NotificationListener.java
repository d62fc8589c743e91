/*
 * Connects the system notification listener and the legacy RemoteController media API to the lock
 * screen's other components. Notification posts, removals and the first connection each broadcast
 * a "list" command on ACTION_NOTIFY. The inner receiver picks that command up and runs
 * GetObjectNotiAsyn, which turns the active notifications into Model objects and broadcasts them
 * back under the "seri" extra. The same receiver also handles the "clearnoti" and "clearallnoti"
 * commands. Clients that bind with the RC action get the service instance through RCBinder, so
 * they can enable the RemoteController, send media keys and receive playback callbacks, which are
 * forwarded to one external listener. onCreate must run before any RemoteController method,
 * because it creates the controller and the context those methods use.
 */
package com.syberex.ilockos10.pro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.RemoteController;
import android.media.RemoteController.MetadataEditor;
import android.media.RemoteController.OnClientUpdateListener;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;

import com.syberex.ilockos10.pro.models.Model;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Requires KitKat because RemoteController first appears at API 19.
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class NotificationListener extends NotificationListenerService implements
        OnClientUpdateListener {

    /**
     * Both directions of traffic use this action: command broadcasts carry a "command" extra, and
     * result broadcasts carry "seri" and no command.
     */
    public static final String ACTION_NOTIFY = "com.noti.NOTIFICATION_LISTENER_SERVICE";
    // Only apps signed like this one hold it, so only they reach the notification receivers.
    public static final String PERMISSION_NOTIFY = "com.syberex.ilockos10.pro.permission.NOTIFY";
    /**
     * Size in pixels of the artwork requested from the RemoteController when it is enabled.
     */
    private static final int BITMAP_WIDTH = 1024;

    private static final int BITMAP_HEIGHT = 1024;
    /**
     * Set each time saveStateNotifi runs, and holds the "SAVE" preferences file.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    NLServiceReceiver nlservicereciver;

    /**
     * Created in onCreate, but registered with AudioManager only by setRemoteControllerEnabled.
     */
    private RemoteController mRemoteController;
    /**
     * The single receiver of the forwarded OnClientUpdateListener callbacks; while it is null,
     * those callbacks are dropped.
     */
    private OnClientUpdateListener mExternalClientUpdateListener;
    /**
     * Application context captured in onCreate; the RemoteController helpers read it, so calling
     * them before onCreate throws NullPointerException.
     */
    private Context mContext;
    private Intent intent;


    /**
     * Handed out by onBind for the RC action, and lives as long as the service.
     */
    private IBinder mBinder = new RCBinder();


    /**
     * The system creates services through this public no-argument constructor, so setup belongs in
     * onCreate.
     */
    public NotificationListener() {

    }


    @Override
    public IBinder onBind(Intent intent) {
        // MusicPage1Layout binds with this action to reach the remote controller.
        if ("tmw.lockscreen.ios11.BIND_RC_CONTROL_SERVICE".equals(intent.getAction())) {
            return mBinder;
        }
        // Every other bind, including the system's own notification-listener bind, goes to the
        // superclass; without this, no notification callbacks would arrive.
        return super.onBind(intent);
    }


    /**
     * Handles command broadcasts on ACTION_NOTIFY and reads or cancels notifications through the
     * enclosing service.
     */
    class NLServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Result broadcasts from GetObjectNotiAsyn carry no "command", so s is null for them;
            // the null check below stops them from starting another listing.
            String s =intent.getStringExtra("command");
            Log.d("called_from","called: "+s);
            if (s != null) {
                // "clearnoti" and "list" are matched case-sensitively, while "clearallnoti"
                // ignores case.
                if (intent.getStringExtra("command").equals("clearnoti")) {
                    // Without an "idNotyRemove" extra the id is -1, which matches only a
                    // notification posted with id -1.
                    int idNotyRemove = intent.getIntExtra("idNotyRemove", -1);
                    // Matching uses the id only, so every active notification with that id is
                    // cancelled, whichever package posted it.
                    StatusBarNotification[] activeNotifications = NotificationListener.this.getActiveNotifications();
                    for (StatusBarNotification sb : activeNotifications) {
                        if (idNotyRemove == sb.getId()) {
                            // Lollipop and later cancel by key; older releases use the package,
                            // tag and id triple.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                cancelNotification(sb.getKey());
                            } else {
                                cancelNotification(sb.getPackageName(), sb.getTag(), sb.getId());
                            }
                        }
                    }

                } else if (intent.getStringExtra("command").equals("list")) {
                    // A new task is made for each request; AsyncTask.execute runs tasks one after
                    // another on the serial executor, so overlapping requests queue up instead of
                    // racing.
                    GetObjectNotiAsyn asyn = new GetObjectNotiAsyn();
                    asyn.execute();

                } else if (intent.getStringExtra("command").equalsIgnoreCase("clearallnoti")) {
                    // Each dismissed notification then reaches onNotificationRemoved, which starts
                    // a fresh listing.
                    NotificationListener.this.cancelAllNotifications();
                }
            }
        }
    }

    /**
     * Builds the notification list on a background thread, where icon loading and PNG encoding
     * run, then broadcasts it from onPostExecute on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    class GetObjectNotiAsyn extends AsyncTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible to the main thread.
         */
        private ArrayList<Model> models;

        @Override
        protected Void doInBackground(Void... params) {
            models = new ArrayList<>();
            // The list is taken once per run; a notification posted during the loop appears in the
            // next run, which its own post triggers.
            StatusBarNotification[] activeNotifications = NotificationListener.this.getActiveNotifications();
            for (StatusBarNotification sb : activeNotifications) {
                Model model = new Model();
                // Entries from the system UI and from the "android" framework package are skipped;
                // all others are kept, with isClearable stored to tell dismissible ones apart.
                if (!sb.getPackageName().equalsIgnoreCase("com.android.systemui") && !sb.getPackageName().equalsIgnoreCase("android")) {
                    PendingIntent pendingIntent = sb.getNotification().contentIntent;
                    model.setPendingIntent(pendingIntent);
                    model.setTime(sb.getPostTime());
                    model.setTagNoty(sb.getTag());
                    model.setPakage(sb.getPackageName());
                    Log.d("thunt", "getPackageName: " + sb.getPackageName());
                    model.setIdNoty(sb.getId());
                    // getKey exists only from API 20, so on KitKat the model carries no key.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        model.setKeyNoty(sb.getKey());
                    }
                    model.setIsDelete(sb.isClearable());
                    // Text and title extraction sit in their own try, so a failure there still
                    // leaves the ids, time and icon in the model; toString turns styled
                    // CharSequence extras into plain strings.
                    try {
                        if (sb.getNotification() != null) {
                            if (sb.getNotification().extras != null) {
                                if (sb.getNotification().extras.get(Notification.EXTRA_TEXT) != null) {
                                    String text = sb.getNotification().extras.get(Notification.EXTRA_TEXT).toString();
                                    model.setName(text);
                                }
                                if (sb.getNotification().extras.get(Notification.EXTRA_TITLE) != null) {
                                    String title = sb.getNotification().extras.get(Notification.EXTRA_TITLE).toString();
                                    model.setTitle(title);
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //lay bitmap
                    Context remotePackageContext = null;
                    try {
                        // The small icon is a resource id of the posting app, so its resources
                        // come from a context created for that package; if the package is not
                        // found, the context stays null and no small-icon fallback is tried.
                        remotePackageContext = getApplicationContext().createPackageContext(sb.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The large icon is used when present; the small icon is used only when there
                    // is none.
                    if (sb.getNotification().largeIcon != null) {
                        Bitmap bitmap = sb.getNotification().largeIcon;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so Bitmap.compress ignores the quality value 5 and
                        // writes the full PNG bytes.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 5, stream);
                        byte[] byteArray = stream.toByteArray();
                        model.setImaBitmap(byteArray);
                    } else {
                        if (remotePackageContext != null) {
                            try {
                                Drawable icon = null;
                                try {
                                    // A missing resource is caught here and leaves icon null; the
                                    // drawing branch below then throws on the null, and the outer
                                    // catch leaves the model with no image.
                                    icon = remotePackageContext.getResources().getDrawable(sb.getNotification().icon);
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                                Bitmap bitmapIcon;
                                // A BitmapDrawable already holds a bitmap; any other drawable is
                                // rendered into a new ARGB_8888 bitmap at its intrinsic size.
                                if (icon instanceof BitmapDrawable) {
                                    bitmapIcon = ((BitmapDrawable) icon).getBitmap();
                                } else {
                                    // A drawable without an intrinsic size reports -1, which
                                    // createBitmap rejects with an exception; the outer catch
                                    // swallows it and no image is set.
                                    bitmapIcon = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmapIcon);
                                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                    icon.draw(canvas);
                                }
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bitmapIcon.compress(Bitmap.CompressFormat.PNG, 5, stream);
                                byte[] byteArray = stream.toByteArray();
                                model.setImaBitmap(byteArray);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Inserting at index 0 reverses the order of getActiveNotifications: entries
                    // A, B, C become C, B, A.
                    models.add(0, model);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty list is sent too, so that the screens drop what was removed.
            Intent intent = new Intent(ACTION_NOTIFY);
            // Restricting the broadcast to this package keeps the list away from other apps.
            intent.setPackage(getPackageName());
            // Model must be Parcelable for this extra to carry it.
            intent.putParcelableArrayListExtra("seri", models);
            sendBroadcast(intent);
            Log.d("thunt", "models size: " + models.size());
        }
    }


    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // First listing after the system connects the listener, so screens get the current
        // notifications without waiting for a new post.
        Intent i = new Intent(ACTION_NOTIFY);
        i.setPackage(getPackageName());
        i.putExtra("command", "list");
        sendBroadcast(i);
        Log.d("TheNT", "TheNT: onListenerConnected");
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onCreate() {
        mContext = getApplicationContext();
        nlservicereciver = new NLServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOTIFY);
        // The receiver accepts broadcasts only from senders holding PERMISSION_NOTIFY.
        registerReceiver(nlservicereciver, filter, PERMISSION_NOTIFY, null);
        // Stores true under "ACCESS" in the "SAVE" preferences for as long as the service exists;
        // onDestroy writes false.
        saveStateNotifi(true);
        // This service is the controller's update listener, so its callbacks arrive in the
        // onClient methods below, which forward them.
        mRemoteController = new RemoteController(getApplicationContext(), this);
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after killing it.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        saveStateNotifi(false);
        unregisterReceiver(nlservicereciver);
        // The controller is unregistered whether or not setRemoteControllerEnabled ever ran.
        setRemoteControllerDisabled();
        super.onDestroy();
    }


    /**
     * Every post, including an update to an existing notification, triggers a full re-listing
     * instead of sending only the changed entry.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Log.d("TheNT", "TheNT: onNotificationPosted");
        Intent i = new Intent(ACTION_NOTIFY);
        i.setPackage(getPackageName());
        i.putExtra("command", "list");
        sendBroadcast(i);
    }

    /**
     * Removals trigger the same full re-listing, so screens replace their whole list instead of
     * deleting one entry.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Intent intent = new Intent(NotificationListener.ACTION_NOTIFY);
        intent.setPackage(getPackageName());
        Log.d("TheNT", "TheNT: onNotificationRemoved");
        intent.putExtra("command", "list");
        sendBroadcast(intent);
    }


    /**
     * Local binder: getService returns the live service object, so same-process clients call its
     * methods directly.
     */
    public class RCBinder extends Binder {
        public NotificationListener getService() {
            return NotificationListener.this;
        }
    }


    /**
     * A registration failure throws RuntimeException, and the reflection step below throws when a
     * hidden API is missing, so callers should expect unchecked exceptions.
     */
    public void setRemoteControllerEnabled() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        if (!audioManager.registerRemoteController(mRemoteController)) {
            throw new RuntimeException("Error while registering RemoteController!");
        }

        // Requests album art in metadata updates at up to 1024 by 1024 pixels.
        mRemoteController.setArtworkConfiguration(BITMAP_WIDTH, BITMAP_HEIGHT);

        setSynchronizationMode(mRemoteController, RemoteController.POSITION_SYNCHRONIZATION_CHECK);
    }


    public void setRemoteControllerDisabled() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        audioManager.unregisterRemoteController(mRemoteController);
    }


    /**
     * Replaces any previous listener; passing null stops the forwarding.
     */
    public void setClientUpdateListener(OnClientUpdateListener listener) {
        mExternalClientUpdateListener = listener;
    }


    public void sendNextKey() {
        sendKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
    }


    public void sendPreviousKey() {
        sendKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }


    /**
     * If either PAUSE event is refused, a PLAY_PAUSE down/up pair is sent as well, so at most four
     * key events go out.
     */
    public void sendPauseKey() {
        if (!sendKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE)) {
            sendKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        }
    }


    /**
     * Uses the same fallback: a refused PLAY pair is followed by a PLAY_PAUSE pair.
     */
    public void sendPlayKey() {
        if (!sendKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY)) {
            sendKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        }
    }


    /**
     * Returns RemoteController's estimate, or -1 when no position is available.
     */
    public long getEstimatedPosition() {
        return mRemoteController.getEstimatedMediaPosition();
    }


    /**
     * ms counts milliseconds from the start of the current media.
     */
    public void seekTo(long ms) {
        mRemoteController.seekTo(ms);
    }


    // Turns on playback position sync through the hidden AudioManager API via reflection
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setSynchronizationMode(RemoteController remoteController, int sync) {
        // Only the two RemoteController sync constants pass this check; any other value throws
        // IllegalArgumentException before any reflection runs. Each later reflection failure is
        // rethrown as a RuntimeException naming the piece that failed.
        if ((sync != RemoteController.POSITION_SYNCHRONIZATION_CHECK)
                && (sync != RemoteController.POSITION_SYNCHRONIZATION_NONE)) {
            throw new IllegalArgumentException("Unknown synchronization mode "
                    + sync);
        }

        Class<?> rcdClass;
        try {
            // The hidden interface type is needed as the parameter type for looking up the
            // AudioManager method below.
            rcdClass = Class.forName("android.media.IRemoteControlDisplay");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(
                    "Class IRemoteControlDisplay doesn't exist, can't access it with reflection");
        }

        Method wantsSyncMethod;
        try {
            wantsSyncMethod = AudioManager.class.getDeclaredMethod(
                    "remoteControlDisplayWantsPlaybackPositionSync", rcdClass,
                    boolean.class);
            wantsSyncMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(
                    "Method remoteControlDisplayWantsPlaybackPositionSync() doesn't "
                            + "exist, can't access it with reflection");
        }

        Object rcd;
        try {
            // mRcd is the controller's private display object; the hidden method needs that exact
            // instance to know which display wants position sync.
            Field rcdField = RemoteController.class.getDeclaredField("mRcd");
            rcdField.setAccessible(true);
            rcd = rcdField.get(mRemoteController);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException("Field mRcd doesn't exist, can't access it with reflection");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Field mRcd can't be accessed - access denied");
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Field mRcd can't be accessed - invalid argument");
        }

        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        try {
            // cast checks the field's type; a mismatch throws ClassCastException, which none of
            // the catches below handle, so it propagates unchanged.
            wantsSyncMethod.invoke(audioManager, rcdClass.cast(rcd), true);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(
                    "Method remoteControlDisplayWantsPlaybackPositionSync() invocation failure - access denied");
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(
                    "Method remoteControlDisplayWantsPlaybackPositionSync() invocation failure - invalid arguments");
        } catch (InvocationTargetException e) {
            throw new RuntimeException(
                    "Method remoteControlDisplayWantsPlaybackPositionSync() invocation failure - invalid invocation target");
        }
    }


    /**
     * Both events are always sent, because each result is computed before the &&; the method
     * returns true only if both were accepted.
     */
    private boolean sendKeyEvent(int keyCode) {
        // Simulate key down
        KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        boolean keyDownSuccess = mRemoteController.sendMediaKeyEvent(keyDown);

        // Simulate key up
        KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        boolean keyUpSuccess = mRemoteController.sendMediaKeyEvent(keyUp);

        return keyDownSuccess && keyUpSuccess;
    }


    /**
     * This callback and the ones below forward to the external listener when one is set, and drop
     * the update otherwise.
     */
    @Override
    public void onClientChange(boolean clearing) {
        if (mExternalClientUpdateListener != null) {
            mExternalClientUpdateListener.onClientChange(clearing);
        }
    }

    @Override
    public void onClientMetadataUpdate(MetadataEditor metadataEditor) {
        if (mExternalClientUpdateListener != null) {
            mExternalClientUpdateListener.onClientMetadataUpdate(metadataEditor);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onClientPlaybackStateUpdate(int state) {
        if (mExternalClientUpdateListener != null) {
            mExternalClientUpdateListener.onClientPlaybackStateUpdate(state);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs,
                                            long currentPosMs, float speed) {
        if (mExternalClientUpdateListener != null) {
            mExternalClientUpdateListener.onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed);
        }
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        if (mExternalClientUpdateListener != null) {
            mExternalClientUpdateListener.onClientTransportControlUpdate(transportControlFlags);
        }
    }

    /**
     * commit writes synchronously, so the flag is stored before onCreate or onDestroy continues;
     * the log line reads the value back.
     */
    private void saveStateNotifi(boolean state) {
        sharedPreferences = getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ACCESS", state);
        editor.commit();
        Log.d("thunt_ultil", " " + sharedPreferences.getBoolean("ACCESS", false));
    }

}
