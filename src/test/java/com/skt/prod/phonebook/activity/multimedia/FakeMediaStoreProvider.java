/*
 * Answers content-provider calls on the media store authority so that a camera request with a file
 * output can be started in tests. Every call records its string argument as the file to write, and
 * returns a fresh images uri under two bundle keys.
 */
package com.skt.prod.phonebook.activity.multimedia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Test stand-in for the media store's file scan, which a camera intent with a file output goes
 * through when an app targeting SDK 23 starts it: each scanned file gets a content uri.
 */
public class FakeMediaStoreProvider extends ContentProvider {

	/**
	 * Counts calls on this provider instance. It is pre-incremented, so the first uri ends in 1
	 * and the next in 2.
	 */
	private int scanned;
	/** The file the last scan named: where the camera is to write. */
	public static String lastScannedFile;

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// The method name and the extras are ignored, so any call counts as a scan. The field is
		// static and never reset, so it keeps the last call from an earlier test until another
		// call overwrites it.
		lastScannedFile = arg;
		Bundle out = new Bundle();
		Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(++scanned));
		out.putParcelable(Intent.EXTRA_STREAM, uri);
		out.putParcelable("uri", uri);
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
