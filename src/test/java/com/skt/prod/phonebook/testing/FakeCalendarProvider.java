/*
 * Backs the calendar provider with an in-memory SQLite database made in onCreate, so each provider
 * instance starts empty. The first path segment of a URI picks the table, and query, insert,
 * update and delete hand the caller's selection straight to SQLite. Inserts return the URI with
 * the new row id appended.
 */
package com.skt.prod.phonebook.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The device's calendar provider for tests: calendars and events in an in-memory SQLite database.
 * Deleting a calendar deletes its events, as on a device.
 */
public class FakeCalendarProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// create(null) opens an in-memory database that lasts only as long as this instance.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, name TEXT,"
				+ " calendar_displayName TEXT, calendar_color INTEGER, calendar_access_level INTEGER, ownerAccount TEXT,"
				+ " visible INTEGER DEFAULT 1, sync_events INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT, dtstart INTEGER,"
				+ " dtend INTEGER, eventTimezone TEXT, allDay INTEGER, rrule TEXT, duration TEXT, deleted INTEGER DEFAULT 0,"
				+ " sync_data1 TEXT, sync_data8 TEXT, sync_data9 TEXT)");
		// Fires per deleted calendar row, so one delete over several calendars also removes all of
		// their events.
		db.execSQL("CREATE TRIGGER calendar_gone AFTER DELETE ON calendars BEGIN DELETE FROM events WHERE calendar_id = OLD._id; END");
		return true;
	}

	private static String table(Uri uri) {
		// Only the first segment is read, so events/5 reaches the events table but the 5 is not
		// added to the selection; only the caller's selection filters.
		String first = uri.getPathSegments().get(0);
		if (first.equals("calendars") || first.equals("events")) {
			return first;
		}
		throw new IllegalArgumentException("Unknown URL");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insertOrThrow(table(uri), null, values);
		// Query parameters are cleared before the id is appended, e.g. events?x=1 with new row 7
		// gives events/7.
		return Uri.withAppendedPath(uri.buildUpon().clearQuery().build(), String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
}
