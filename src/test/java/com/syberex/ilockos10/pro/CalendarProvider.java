/*
 * Backs the app's calendar queries in tests with SQLite. onCreate must run before anything else
 * because it builds the table. query hands the caller's projection, selection, arguments and sort
 * order straight to the database. insert stores a row and returns the given uri with the new row
 * id appended. delete and update change nothing and report zero rows.
 */
package com.syberex.ilockos10.pro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The host's calendar for the tests: an events table in an in-memory database, queried with
 * the selection and order the app sends.
 */
public class CalendarProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Passing null to SQLiteDatabase.create gives a database with no file, so each provider
        // instance starts with an empty events table.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, title TEXT, description TEXT, dtstart INTEGER,"
                + " dtend INTEGER, eventTimezone TEXT, eventLocation TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("events", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("events", null, values)));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
