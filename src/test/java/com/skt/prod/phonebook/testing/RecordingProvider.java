/*
 * Acts as a content provider under an authority the test chooses. install() creates and registers
 * it through Robolectric. Each query, insert, bulkInsert, update and delete appends one line to
 * calls, and query hands back whatever cursor a test stored in answer.
 */
package com.skt.prod.phonebook.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Another app's provider (the dialer's, the device call log): records what the app hands
 * over and answers queries with a prepared cursor.
 */
public class RecordingProvider extends ContentProvider {
	/**
	 * Lines read as the operation, the URI's last path segment, then the values, selection or
	 * arguments, in call order. Two URIs that end in the same segment log alike.
	 */
	public final List<String> calls = new ArrayList<String>();
	/**
	 * Null until a test sets it, so queries return null by default.
	 */
	public Cursor answer;

	public static RecordingProvider install(String authority) {
		ProviderInfo info = new ProviderInfo();
		info.authority = authority;
		return Robolectric.buildContentProvider(RecordingProvider.class).create(info).get();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		calls.add("query " + uri.getLastPathSegment() + " " + Arrays.toString(selectionArgs));
		return answer;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		calls.add("bulkInsert " + uri.getLastPathSegment() + " " + Arrays.toString(values));
		return values.length;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		calls.add("insert " + uri.getLastPathSegment() + " " + values);
		return uri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		calls.add("update " + uri.getLastPathSegment() + " " + values + " " + selection);
		// Always reports one changed row, whatever the selection matches; delete does the same.
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		calls.add("delete " + uri.getLastPathSegment() + " " + selection + " " + Arrays.toString(selectionArgs));
		return 1;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
