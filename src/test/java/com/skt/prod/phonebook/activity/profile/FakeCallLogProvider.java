/*
 * Serves call-log queries, inserts, updates and deletes from a calls table created in an in-memory
 * SQLite database when the provider starts. The data lasts only as long as this provider instance.
 * Uris with an id segment are narrowed to that row. addCall and count let tests seed rows and
 * check how many exist directly.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import java.util.List;

/**
 * Test stand-in for the device call log provider (authority call_log), which Robolectric does not
 * have: the calls table with the platform's columns, in an in-memory SQLite database.
 */
public class FakeCallLogProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
				+ " duration INTEGER DEFAULT 0, type INTEGER, new INTEGER DEFAULT 1, is_read INTEGER DEFAULT 0, name TEXT,"
				+ " numbertype INTEGER DEFAULT 0, numberlabel TEXT, countryiso TEXT, features INTEGER DEFAULT 0,"
				+ " presentation INTEGER DEFAULT 1, geocoded_location TEXT, formatted_number TEXT,"
				+ " normalized_number TEXT, matched_number TEXT, lookup_uri TEXT, photo_id INTEGER DEFAULT 0)");
		return true;
	}

	private static String byId(Uri uri, String selection) {
		List<String> seg = uri.getPathSegments();
		if (seg.size() >= 2) {
			String id = "_id = " + Long.parseLong(seg.get(1));
			return selection == null || selection.isEmpty() ? id : "(" + selection + ") AND " + id;
		}
		return selection;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("calls", projection, byId(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The returned uri is always built on CallLog.Calls.CONTENT_URI, whatever uri was passed.
		// insertOrThrow throws on a failed insert instead of returning -1.
		return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, db.insertOrThrow("calls", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("calls", values, byId(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("calls", byId(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** Adds a call; type is a CallLog.Calls type (1 incoming, 2 outgoing, 3 missed). */
	public long addCall(String number, int type, long date) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DATE, date);
		// Every seeded call lasts 30 seconds.
		v.put(CallLog.Calls.DURATION, 30);
		// Goes through insert, so parseId reads back the new row id.
		return ContentUris.parseId(insert(CallLog.Calls.CONTENT_URI, v));
	}

	public int count() {
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM calls", null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}
