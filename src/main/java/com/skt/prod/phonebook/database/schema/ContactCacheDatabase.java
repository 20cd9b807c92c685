/*
 * Owns the SQLite file cached_contacts.db, which holds the single cached_contacts table at schema
 * version 3, and hands out open database handles. Callers get the shared object through
 * getInstance and a handle through getDatabase. dropDatabase closes and deletes the file, or
 * empties the table if the file cannot be deleted. While a drop runs, the dropping flag makes any
 * getDatabase call that sees it wait on the same lock until the drop finishes.
 */
package com.skt.prod.phonebook.database.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.skt.prod.comm.lib.utils.Logger;
import com.skt.prod.phonebook.application.TpdApplication;

public final class ContactCacheDatabase extends SQLiteOpenHelper {

	private static String tag = "";

	/**
	 * Volatile, so a flag set by dropDatabase is seen by other threads without locking; while it
	 * is false, getDatabase skips the lock entirely.
	 */
	private volatile boolean dropping = false;

	private final Object lock = new Object();

	/**
	 * Package-visible so InstanceHolder can call it. The byte argument is never read; it only
	 * gives this constructor a signature separate from the private one.
	 */
	ContactCacheDatabase(Context context, String dbName, byte unused) {
		this(context, dbName);
	}

	/**
	 * The instance is created when InstanceHolder is first initialised, which the JVM does lazily
	 * and once, on the first call here.
	 */
	public static ContactCacheDatabase getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private ContactCacheDatabase(Context context, String dbName) {
		super(context, dbName, null, 3);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE cached_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER DEFAULT 0 UNIQUE, contact_id INTEGER DEFAULT 0, user_id INTEGER DEFAULT 0, profile_id INTEGER DEFAULT 0, source_id INTEGER DEFAULT 0, version INTEGER DEFAULT 0, display_name TEXT,name TEXT,nick_name TEXT,primary_phone_number TEXT,normalized_primary_phone_number TEXT,organization TEXT,note TEXT,favorite INTEGER DEFAULT 0, exist_photo_byte INTEGER DEFAULT 0, profile_photo_key INTEGER DEFAULT 0, profile_icon_type INTEGER DEFAULT 0, raw_photo_key INTEGER DEFAULT 0, raw_icon_type INTEGER DEFAULT 0, modify_ts INTEGER DEFAULT 0, is_new INTEGER DEFAULT 0, group_ids INTEGER DEFAULT 0, phone_numbers TEXT,emails TEXT,addresses TEXT,dirty INTEGER DEFAULT 0, photo_sync INTEGER DEFAULT 0, profile_photo_sync INTEGER DEFAULT 0, representativeImageSourceId INTEGER DEFAULT 0, profile_phone_numbers TEXT,profile_emails TEXT);");
	}

	/**
	 * Every upgrade drops the table and recreates it empty, so all cached rows are lost; a failure
	 * is logged and swallowed.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.execSQL("DROP TABLE IF EXISTS cached_contacts");
			db.execSQL("CREATE TABLE cached_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER DEFAULT 0 UNIQUE, contact_id INTEGER DEFAULT 0, user_id INTEGER DEFAULT 0, profile_id INTEGER DEFAULT 0, source_id INTEGER DEFAULT 0, version INTEGER DEFAULT 0, display_name TEXT,name TEXT,nick_name TEXT,primary_phone_number TEXT,normalized_primary_phone_number TEXT,organization TEXT,note TEXT,favorite INTEGER DEFAULT 0, exist_photo_byte INTEGER DEFAULT 0, profile_photo_key INTEGER DEFAULT 0, profile_icon_type INTEGER DEFAULT 0, raw_photo_key INTEGER DEFAULT 0, raw_icon_type INTEGER DEFAULT 0, modify_ts INTEGER DEFAULT 0, is_new INTEGER DEFAULT 0, group_ids INTEGER DEFAULT 0, phone_numbers TEXT,emails TEXT,addresses TEXT,dirty INTEGER DEFAULT 0, photo_sync INTEGER DEFAULT 0, profile_photo_sync INTEGER DEFAULT 0, representativeImageSourceId INTEGER DEFAULT 0, profile_phone_numbers TEXT,profile_emails TEXT);");
		} catch (Exception e) {
			Logger.e(tag, "onUpgrade Exception", e);
		}
	}

	public final SQLiteDatabase getDatabase(boolean write) {
		if (!dropping) {
			return openDatabase(write);
		} else {
			synchronized (lock) {
				return openDatabase(write);
			}
		}
	}

	/**
	 * Returns null instead of throwing when opening fails, when the handle is closed, or when a
	 * write handle turns out to be read-only, so callers must check for null.
	 */
	private SQLiteDatabase openDatabase(boolean write) {
		SQLiteDatabase mDatabase = null;
		try {
			if (write) {
				mDatabase = getWritableDatabase();
				if (mDatabase == null || !mDatabase.isOpen() || mDatabase.isReadOnly()) {
					mDatabase = null;
				}
			} else {
				mDatabase = getReadableDatabase();
				if (mDatabase == null || !mDatabase.isOpen()) {
					mDatabase = null;
				}
			}
		} catch (Exception e) {
			mDatabase = null;
		}
		return mDatabase;
	}

	public final void dropDatabase() {
		dropping = true;
		synchronized (lock) {
			boolean dropped = false;
			try {
				close();
				// close() runs first so the helper holds no open handle while the file is deleted.
				dropped = TpdApplication.getInstance().deleteDatabase("cached_contacts.db");
			} catch (Exception e) {
				dropped = false;
			}

			// Fall back to clearing the table when the file could not be deleted
			if (!dropped) {
		        SQLiteDatabase mDatabase = null;
				try {
					// getDatabase takes the lock again while this thread already holds it; Java
					// monitors are reentrant, so this call does not block.
					mDatabase = getDatabase(true);
					mDatabase.beginTransaction();
					mDatabase.delete("cached_contacts", null, null);
					mDatabase.setTransactionSuccessful();
				} finally {
					PhonebookDatabaseHelper.endTransaction(mDatabase);
				}
			}
		}
		// The flag is cleared outside the lock, so later getDatabase calls go back to the unlocked
		// path.
		dropping = false;
	}

}
