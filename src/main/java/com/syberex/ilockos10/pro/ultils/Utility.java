/*
 * Static helpers for the app's screens and services, with no instance state. They cover unit and
 * screen-size math, fixing photo rotation and saving images, resolving media paths, building asset
 * path lists for wallpapers and thumbnails, and querying the calendar provider for today's or
 * tomorrow's events. The calendar queries turn each row into an EventModel and format its times
 * through getDate. The only shared fields are the two-digit formatter, used by the asset list
 * builders, and sSoftKeyHeight, which only hasSoftKeys writes. The rest build intents for sharing,
 * store pages and mail, write system brightness, and read text assets.
 */
package com.syberex.ilockos10.pro.ultils;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Toast;

import com.syberex.ilockos10.pro.R;
import com.syberex.ilockos10.pro.models.EventModel;
import com.syberex.ilockos10.pro.service.GenneralLockScreenService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utility {
    /**
     * Pads numbers to at least two digits, so 7 becomes "07" and 12 stays "12"; both asset list
     * builders rely on this to match the numbered file names.
     */
    public static DecimalFormat formatter = new DecimalFormat("00");

    /**
     * Treats value as dp and returns pixels, truncated toward zero; at density 2.0 a value of 10
     * gives 20, and at 1.5 a value of 3 gives 4 (4.5 truncated).
     */
    public static int pxToDip(Context context, int value) {
        Resources r = context.getResources();
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
        return (int) dp;
    }

    /**
     * Same dp-to-pixel conversion as pxToDip but keeps the fractional part, so 3 at density 1.5
     * returns 4.5.
     */
    public static float dipToPx(Context context, float value) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
        return px;
    }


    /**
     * Divides pixels by the font scaled density and truncates, so 48 px at scaledDensity 3.0 gives
     * 16, and 47 gives 15.
     */
    public static int pxToSp(Context context, int value) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (value / scaledDensity);
    }

    /**
     * Returns the SIM operator name reported by TelephonyManager, which can be an empty string
     * when no SIM is present.
     */
    public static String getGSMMobile(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager.getSimOperatorName();
        return carrierName;
    }

    /**
     * Reads the EXIF orientation from the file and rotates the bitmap to match. Any orientation
     * other than the three rotation tags, including flips or a missing tag, returns the input
     * unchanged, and a failure to read the file returns null.
     */
    public static Bitmap adjustImageOrientation(Bitmap image, String fileName) {
        try {
            ExifInterface exif = new ExifInterface(fileName);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int angle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }

            if (angle != 0) {
                int w = image.getWidth();
                int h = image.getHeight();
                Matrix mtx = new Matrix();
                // A 90 or 270 degree rotation swaps the output size, so a 400x300 source comes out
                // 300x400 in a new bitmap; the input bitmap is left as it is.
                mtx.preRotate(angle);
                Bitmap rotatedBitmap = Bitmap.createBitmap(image, 0, 0, w, h, mtx, false);
                return rotatedBitmap;
            } else {
                return image;
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the bitmap as PNG to the given file, logging instead of throwing when the file is
     * null or cannot be written.
     */
    public static void storeImage(Bitmap image, File mediaFile) {
        if (mediaFile == null) {
            Log.d("thunt", "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(mediaFile);
            // PNG is lossless, so the quality argument has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d("thunt", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("thunt", "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Asks the content resolver for the file path column of the uri. When no provider returns a
     * cursor it falls back to the uri's own path, so a plain file uri still yields a path.
     */
    public static String getImagePathFromUri(Context context, Uri uri) {
        String path = null;
        // We will get the column we want
        String[] projection = {MediaStore.Images.Media.DATA};
        // cursor will do the query
        Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
        if (c == null) {
            // No provider answered, fall back to the uri path
            path = uri.getPath();
        } else {
            // Get the column index
            int column_index = c.getColumnIndex(projection[0]);
            // Now get the path; with no row or no such column it stays null
            if (c.moveToFirst() && column_index >= 0) {
                path = c.getString(column_index);
            }
            c.close();
        }
        // return the path of image
        return path;

    }

    /**
     * Height in pixels from the resources' display metrics; this usable size can be smaller than
     * the full panel, as hasSoftKeys measures.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Builds 33 paths for indices 1 through 33; for example 5 gives
     * "large_background/wallpaper_05.jpg". Indices 17, 22 and 31 use the .png extension, and 27
     * uses the wallpager_ prefix with .jpeg, so these strings must match the asset names exactly
     * or loading fails.
     */
    public static List<String> getWallpapers() {
        List<String> result = new ArrayList<>();
        for (int i = 1; i < 34; i++) {
            String value = formatter.format(i);
            if (i == 17 || i == 22 || i == 31) {
                result.add("large_background/wallpaper_" + value + ".png");
            } else if(i==27){
                result.add("large_background/wallpager_" + value + ".jpeg");
            }else
                result.add("large_background/wallpaper_" + value + ".jpg");

        }
        return result;
    }

    /**
     * Builds 34 thumbnail paths numbered 01 to 34, since the loop index is shifted by one; this is
     * one more entry than getWallpapers returns, so pairing by position leaves the last thumbnail
     * without a wallpaper.
     */
    public static List<String> getThumbs(){
        List<String> result = new ArrayList<>();
        for (int i = 0; i < 34; i++) {
            String value = formatter.format(1+i);
            result.add("thum_background/thum_" + value + ".jpg");

        }
        return result;
    }

    /**
     * Shows a short toast and, when the lock screen service has a live instance, asks it to
     * rebuild its background; with no instance running only the toast appears.
     */
    public static void onRunning(Context context,String imagePath){
        Toast.makeText(context,"compeleted!",Toast.LENGTH_SHORT).show();
        if(GenneralLockScreenService.getInstance()!=null) {
            GenneralLockScreenService.getInstance().setupBackGroundLockScreen();
        }
    }
    /**
     * Returns events that start at or after the current moment and end before the end of today,
     * sorted by start time. Events already in progress are left out.
     */
    public static List<EventModel> readCalendarEventToday(Context context) {
        Calendar beginTime = Calendar.getInstance();
        List<EventModel> listEvents = new ArrayList<>();
        String nowDateofDay = new SimpleDateFormat("MM/dd/yy").format(beginTime.getTime());
        Long timeStart = beginTime.getTimeInMillis();

        SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss MM/dd/yy");
        Calendar endTime = Calendar.getInstance();
        try {
            // The end bound is rebuilt from today's date text plus a fixed end-of-day time; if
            // parsing throws, endTime keeps the current time and the query can match nothing.
            Date date = format.parse("23:59:59 " + nowDateofDay);
            endTime.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] projection = new String[]{
                CalendarContract.Events._ID,
                Events.TITLE,
                Events.DESCRIPTION,
                Events.DTSTART,
                Events.DTEND,
                Events.EVENT_TIMEZONE,
                Events.EVENT_LOCATION
        };

        ContentResolver contentResolver = context.getContentResolver();
        // Start and end values are concatenated straight into the selection string as millisecond
        // numbers rather than passed as selection arguments.
        Cursor cursor = contentResolver.query(Uri.parse("content://com.android.calendar/events"),
                projection, "(" + Events.DTSTART + ">=" + timeStart + " and " + Events.DTEND + "<" + endTime.getTimeInMillis() + ")", null,
                Events.DTSTART + " ASC");
        // Rows are read by position in the projection: 0 id, 1 title, 2 description, 3 start, 4
        // end; reordering the projection breaks these indices.
        cursor.moveToFirst();
        String[] CNames = new String[cursor.getCount()];
        for (int i = 0; i < CNames.length; i++) {
            EventModel eventModel = new EventModel();
            eventModel.setIdEvent(cursor.getString(0));
            eventModel.setNameOfEvent(cursor.getString(1));
            // DTSTART and DTEND are stored as epoch milliseconds, so they are parsed as long and
            // turned into display text by getDate.
            eventModel.setStartDatesEvent(getDate(Long.parseLong(cursor.getString(3))));
            eventModel.setEndDatesEvent(getDate(Long.parseLong(cursor.getString(4))));
            eventModel.setDescriptionsEvent(cursor.getString(2));
            CNames[i] = cursor.getString(1);
            cursor.moveToNext();
            listEvents.add(eventModel);
        }
        cursor.close();

        return listEvents;
    }

    /**
     * Same read as the today query, but for the whole of tomorrow: the date is taken after adding
     * one day to now, and the window runs from midnight to the last second.
     */
    public static List<EventModel> readCalendarEventToMorow(Context context) {
        Calendar beginTime = Calendar.getInstance();
        beginTime.add(Calendar.DATE, 1);
        List<EventModel> listEvents = new ArrayList<>();
        String tomorrowDate = new SimpleDateFormat("MM/dd/yy").format(beginTime.getTime());
        SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss MM/dd/yy");
        Date date;
        Date date2;
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        try {
            date = format.parse("00:00:00 " + tomorrowDate);
            date2 = format.parse("23:59:59 " + tomorrowDate);
            startTime.setTime(date);
            endTime.setTime(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] projection = new String[]{
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.EVENT_TIMEZONE,
                Events.EVENT_LOCATION
        };

        ContentResolver contentResolver = context.getContentResolver();
        // Unlike the today query the start bound is strict, so an event starting exactly at
        // midnight is not returned, and neither is one ending at or after the last second of the
        // day.
        Cursor cursor = contentResolver.query(Uri.parse("content://com.android.calendar/events"),
                projection, "(" + CalendarContract.Events.DTSTART + ">" + startTime.getTimeInMillis() + " and " + Events.DTEND + "<"
                        + endTime.getTimeInMillis() + ")", null,
                CalendarContract.Events.DTSTART + " ASC");
        cursor.moveToFirst();
        String[] CNames = new String[cursor.getCount()];

        for (int i = 0; i < CNames.length; i++) {
            EventModel eventModel = new EventModel();
            eventModel.setIdEvent(cursor.getString(0));
            eventModel.setNameOfEvent(cursor.getString(1));
            eventModel.setStartDatesEvent(getDate(Long.parseLong(cursor.getString(3))));
            eventModel.setEndDatesEvent(getDate(Long.parseLong(cursor.getString(4))));
            eventModel.setDescriptionsEvent(cursor.getString(2));
            CNames[i] = cursor.getString(1);
            cursor.moveToNext();
            listEvents.add(eventModel);
        }
        cursor.close();

        return listEvents;
    }

    /**
     * Formats epoch milliseconds in the default time zone as day/month/year, 12-hour clock and
     * AM/PM marker; a new formatter is built per call, separate from the shared two-digit one.
     */
    public static String getDate(long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Height difference last measured by hasSoftKeys; it stays 0 until that method runs.
     */
    private static int sSoftKeyHeight = 0;

    /**
     * Compares the full display size with the usable size; any gap in either direction counts as
     * soft keys. For example a real height of 1920 with 1794 usable stores 126 and returns true.
     * Only the height difference is saved, so a side navigation bar leaves sSoftKeyHeight at 0
     * while still returning true.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasSoftKeys(Context context, WindowManager windowManager) {
        DisplayMetrics realMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
        int realWidth = realMetrics.widthPixels;
        int realHeight = realMetrics.heightPixels;

        // Soft keys take the space between the real and the usable display size
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int usableWidth = metrics.widthPixels;
        int usableHeight = metrics.heightPixels;
        sSoftKeyHeight = realHeight - usableHeight;
        return realWidth - usableWidth > 0 || realHeight - usableHeight > 0;
    }

    /**
     * Writes the value to the system screen brightness setting as given, without clamping; the
     * write fails with a SecurityException unless the app holds permission to change system
     * settings.
     */
    public static void setBRIGHTNESS(Context context, int brightness) {
        ContentResolver cResolver = context.getContentResolver();
        Settings.System.putInt(cResolver,
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * Opens a share chooser with the app label as subject and a store link built from the package
     * name; a missing handler shows a toast.
     */
    public static void shareLink(Context context) {
        try {
            final int appName = context.getApplicationInfo().labelRes;
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, context.getString(appName));
            String sAux = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            i.putExtra(Intent.EXTRA_TEXT, "Install this cool application:  " + sAux);
            context.startActivity(Intent.createChooser(i, "Share link:"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "devices is not support", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the store app's market scheme first and falls back to the web page when no app handles
     * it; the fallback start is not caught, so it throws if nothing handles the web link either.
     */
    public static void openAppStore(Context context, String packageName) {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(rateIntent);
        }
    }

    /**
     * Same store-opening steps as the overload above, using this app's own package name.
     */
    public static void openAppStore(Context context) {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(rateIntent);
        }
    }

    /**
     * Sends with subject and body from string resources through a chooser.
     */
    public static void sendMail(Context context) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            // setData clears the type set here, so the intent is matched by the mailto data alone.
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject));
            sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.email_body));
            sendIntent.setData(Uri.parse("mailto:feedback@mail.example")); // only email apps should handle this
            // The new-task flag lets this start from a context that is not an activity, such as a
            // service.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(sendIntent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "devices is not support", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the whole asset as text, joining lines with newline and no trailing newline. An empty
     * asset returns null, because the first readLine returns null; an asset that cannot be opened
     * returns the empty string. A failure partway returns the lines read so far.
     */
    public static String readAsset(AssetManager assetManager, String nameFile) {
        String line = "";
        InputStream stream = null;
        BufferedReader reader = null;
        try {
            stream = assetManager.open(nameFile);
            reader = new BufferedReader(new InputStreamReader(stream));
            line = reader.readLine();
            String vl;
            while ((vl = reader.readLine()) != null) {
                line += "\n" + vl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both the stream and the reader are closed, and any close errors are ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ie) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ie) {
                }
            }
        }
        return line;
    }
}
