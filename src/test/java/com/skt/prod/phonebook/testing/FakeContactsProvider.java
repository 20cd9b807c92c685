package com.skt.prod.phonebook.testing;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * The device's contacts provider for tests (Robolectric has none): raw contacts, data rows, groups,
 * aggregation exceptions and settings in an in-memory SQLite database, with the views the platform
 * offers (data, entities, contacts, group summaries). Like the platform it keeps one contact per
 * raw contact, bumps a raw contact's version on every change of it or its data, fills its display
 * name from the name row, and only marks rows deleted unless the caller is a sync adapter.
 */
public class FakeContactsProvider extends ContentProvider {

	private static final int RAW = 1, RAW_ID = 2, RAW_ENTITY = 3, DATA = 4, DATA_ID = 5, ENTITIES = 6, CONTACTS = 7,
			CONTACTS_ID = 8, GROUPS = 9, GROUPS_ID = 10, GROUPS_SUMMARY = 11, AGG = 12, SETTINGS = 13, PROFILE = 14;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		String a = ContactsContract.AUTHORITY;
		MATCHER.addURI(a, "raw_contacts", RAW);
		MATCHER.addURI(a, "raw_contacts/#", RAW_ID);
		MATCHER.addURI(a, "raw_contacts/#/entity", RAW_ENTITY);
		MATCHER.addURI(a, "data", DATA);
		MATCHER.addURI(a, "data/#", DATA_ID);
		MATCHER.addURI(a, "raw_contact_entities", ENTITIES);
		MATCHER.addURI(a, "contacts", CONTACTS);
		MATCHER.addURI(a, "contacts/#", CONTACTS_ID);
		MATCHER.addURI(a, "groups", GROUPS);
		MATCHER.addURI(a, "groups/#", GROUPS_ID);
		MATCHER.addURI(a, "groups_summary", GROUPS_SUMMARY);
		MATCHER.addURI(a, "aggregation_exceptions", AGG);
		MATCHER.addURI(a, "settings", SETTINGS);
		MATCHER.addURI(a, "profile", PROFILE);
	}

	private static final String SYNC = "sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT";
	private static final String DATA_COLS = "data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT,"
			+ " data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT, data15 BLOB";
	private static final String RAW_VIEW_COLS = "r.account_name, r.account_type, r.contact_id, r.deleted, r.starred, r.sourceid,"
			+ " r.version, r.dirty, r.display_name, r.display_name AS display_name_primary, r.display_name AS display_name_alt,"
			+ " r.display_name AS sort_key, r.sync1, r.sync2, r.sync3, r.sync4, 1 AS in_visible_group, r.contact_id AS lookup,"
			+ " NULL AS photo_id, NULL AS data_set, r.account_type AS account_type_and_data_set";

	private SQLiteDatabase db;
	public final ArrayList<ContentProviderOperation> appliedOperations = new ArrayList<ContentProviderOperation>();

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		// The device owner's own entry ("me"), empty until a test writes one.
		db.execSQL("CREATE TABLE profile (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, display_name_primary TEXT)");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
				+ " contact_id INTEGER, sourceid TEXT, version INTEGER NOT NULL DEFAULT 1, dirty INTEGER NOT NULL DEFAULT 0,"
				+ " deleted INTEGER NOT NULL DEFAULT 0, starred INTEGER NOT NULL DEFAULT 0, display_name TEXT,"
				+ " aggregation_mode INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT, send_to_voicemail INTEGER NOT NULL DEFAULT 0,"
				+ " times_contacted INTEGER NOT NULL DEFAULT 0, last_time_contacted INTEGER, pinned INTEGER NOT NULL DEFAULT 0,"
				+ " data_set TEXT, raw_contact_is_read_only INTEGER NOT NULL DEFAULT 0, " + SYNC + ")");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, mimetype TEXT,"
				+ " is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0,"
				+ " data_version INTEGER NOT NULL DEFAULT 0, " + DATA_COLS + ", data_sync1 TEXT, data_sync2 TEXT, data_sync3 TEXT, data_sync4 TEXT)");
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, sourceid TEXT,"
				+ " version INTEGER NOT NULL DEFAULT 1, dirty INTEGER NOT NULL DEFAULT 0, title TEXT, notes TEXT, system_id TEXT,"
				+ " deleted INTEGER NOT NULL DEFAULT 0, group_visible INTEGER NOT NULL DEFAULT 0, should_sync INTEGER NOT NULL DEFAULT 1,"
				+ " auto_add INTEGER NOT NULL DEFAULT 0, favorites INTEGER NOT NULL DEFAULT 0, group_is_read_only INTEGER NOT NULL DEFAULT 0, "
				+ SYNC + ")");
		db.execSQL("CREATE TABLE aggregation_exceptions (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, raw_contact_id1 INTEGER, raw_contact_id2 INTEGER)");
		db.execSQL("CREATE TABLE settings (account_name TEXT, account_type TEXT, ungrouped_visible INTEGER DEFAULT 0, should_sync INTEGER DEFAULT 1)");
		db.execSQL("CREATE TRIGGER raw_new AFTER INSERT ON raw_contacts BEGIN"
				+ " UPDATE raw_contacts SET contact_id = NEW._id WHERE _id = NEW._id AND NEW.contact_id IS NULL; END");
		db.execSQL("CREATE TRIGGER raw_changed AFTER UPDATE ON raw_contacts WHEN NEW.version = OLD.version BEGIN"
				+ " UPDATE raw_contacts SET version = OLD.version + 1 WHERE _id = NEW._id; END");
		db.execSQL("CREATE TRIGGER data_version AFTER UPDATE ON data WHEN NEW.data_version = OLD.data_version BEGIN"
				+ " UPDATE data SET data_version = OLD.data_version + 1 WHERE _id = NEW._id; END");
		for (String event : new String[] { "INSERT", "UPDATE", "DELETE" }) {
			String row = event.equals("DELETE") ? "OLD" : "NEW";
			db.execSQL("CREATE TRIGGER data_" + event + " AFTER " + event + " ON data BEGIN"
					+ " UPDATE raw_contacts SET version = version + 1 WHERE _id = " + row + ".raw_contact_id;"
					+ " UPDATE raw_contacts SET display_name = (SELECT data1 FROM data WHERE raw_contact_id = " + row + ".raw_contact_id"
					+ " AND mimetype = 'vnd.android.cursor.item/name' ORDER BY _id LIMIT 1) WHERE _id = " + row + ".raw_contact_id; END");
		}
		db.execSQL("CREATE VIEW view_raw AS SELECT *, NULL AS data_set, display_name AS display_name_primary,"
				+ " display_name AS display_name_alt, display_name AS sort_key, account_type AS account_type_and_data_set,"
				+ " 0 AS raw_contact_is_read_only, 0 AS raw_contact_is_user_profile FROM raw_contacts");
		db.execSQL("CREATE VIEW view_data AS SELECT d.*, " + RAW_VIEW_COLS + ", d.data1 AS group_sourceid"
				+ " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id");
		db.execSQL("CREATE VIEW view_entities AS SELECT r._id AS _id, " + RAW_VIEW_COLS + ", d._id AS data_id, d.mimetype, d.is_primary,"
				+ " d.is_super_primary, d.data_version, d.data1, d.data2, d.data3, d.data4, d.data5, d.data6, d.data7, d.data8, d.data9,"
				+ " d.data10, d.data11, d.data12, d.data13, d.data14, d.data15, d.data_sync1, d.data_sync2, d.data_sync3, d.data_sync4"
				+ " FROM raw_contacts r LEFT JOIN data d ON d.raw_contact_id = r._id");
		db.execSQL("CREATE VIEW view_contacts AS SELECT r.contact_id AS _id, r.display_name, r.display_name AS display_name_primary,"
				+ " r.display_name AS display_name_alt, r.display_name AS sort_key, MAX(r.starred) AS starred, r.contact_id AS lookup,"
				+ " MIN(r._id) AS name_raw_contact_id, 1 AS in_visible_group, NULL AS photo_id, NULL AS photo_uri,"
				+ " NULL AS photo_thumb_uri, 0 AS times_contacted, 0 AS last_time_contacted, r.custom_ringtone, r.send_to_voicemail,"
				+ " (SELECT COUNT(*) > 0 FROM data d JOIN raw_contacts x ON d.raw_contact_id = x._id WHERE x.contact_id = r.contact_id"
				+ " AND d.mimetype = 'vnd.android.cursor.item/phone_v2') AS has_phone_number"
				+ " FROM raw_contacts r WHERE r.deleted = 0 GROUP BY r.contact_id");
		db.execSQL("CREATE VIEW view_groups_summary AS SELECT g.*, (SELECT COUNT(DISTINCT r.contact_id) FROM data d"
				+ " JOIN raw_contacts r ON d.raw_contact_id = r._id WHERE r.deleted = 0 AND d.mimetype = 'vnd.android.cursor.item/group_membership'"
				+ " AND d.data1 = g._id) AS summ_count, 0 AS summ_phones FROM groups g");
		return true;
	}

	public SQLiteDatabase getDatabase() {
		return db;
	}

	private static boolean isSyncAdapter(Uri uri) {
		return Boolean.parseBoolean(uri.getQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER));
	}

	/** Adds the uri's id and account parameters to the selection, as the platform does. */
	private static String where(Uri uri, int match, String selection, ArrayList<String> args, String idColumn) {
		StringBuilder sb = new StringBuilder();
		if (selection != null && selection.length() > 0) {
			sb.append("(").append(selection).append(")");
		}
		if (match == RAW_ID || match == RAW_ENTITY || match == DATA_ID || match == CONTACTS_ID || match == GROUPS_ID) {
			long id = Long.parseLong(uri.getPathSegments().get(1));
			sb.append(sb.length() > 0 ? " AND " : "").append(idColumn).append(" = ").append(id);
		}
		String accountName = uri.getQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME);
		String accountType = uri.getQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE);
		if (accountName != null && accountType != null && match != CONTACTS && match != CONTACTS_ID) {
			sb.append(sb.length() > 0 ? " AND " : "").append("account_name = ? AND account_type = ?");
			args.add(accountName);
			args.add(accountType);
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private static ArrayList<String> argList(String[] selectionArgs) {
		ArrayList<String> args = new ArrayList<String>();
		if (selectionArgs != null) {
			for (String arg : selectionArgs) {
				args.add(arg);
			}
		}
		return args;
	}

	private static String table(int match, boolean forRead) {
		switch (match) {
		case RAW: case RAW_ID: return forRead ? "view_raw" : "raw_contacts";
		case DATA: case DATA_ID: return forRead ? "view_data" : "data";
		case RAW_ENTITY: case ENTITIES: return "view_entities";
		case CONTACTS: case CONTACTS_ID: return "view_contacts";
		case GROUPS: case GROUPS_ID: return "groups";
		case GROUPS_SUMMARY: return "view_groups_summary";
		case AGG: return "aggregation_exceptions";
		case SETTINGS: return "settings";
		case PROFILE: return "profile";
		default: throw new IllegalArgumentException("Unknown URL");
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = MATCHER.match(uri);
		ArrayList<String> args = argList(selectionArgs);
		String sel = where(uri, match, selection, args, "_id");
		return db.query(table(match, true), projection, sel, args.toArray(new String[0]), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = MATCHER.match(uri);
		ContentValues cv = new ContentValues(values);
		if (match == RAW || match == GROUPS) {
			String accountName = uri.getQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME);
			if (accountName != null && !cv.containsKey("account_name")) {
				cv.put("account_name", accountName);
				cv.put("account_type", uri.getQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE));
			}
			if (!isSyncAdapter(uri)) {
				cv.put("dirty", 1);
			}
		}
		if (match == AGG) {
			return null;
		}
		long id = db.insertOrThrow(table(match, false), null, cv);
		return Uri.withAppendedPath(uri.buildUpon().clearQuery().build(), String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = MATCHER.match(uri);
		if (match == AGG) {
			ContentValues cv = new ContentValues(values);
			return db.insert("aggregation_exceptions", null, cv) > 0 ? 1 : 0;
		}
		ArrayList<String> args = argList(selectionArgs);
		String sel = where(uri, match, selection, args, "_id");
		ContentValues cv = new ContentValues(values);
		if ((match == RAW || match == RAW_ID) && !isSyncAdapter(uri) && !cv.containsKey("dirty")) {
			cv.put("dirty", 1);
		}
		return db.update(table(match, false), cv, sel, args.toArray(new String[0]));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = MATCHER.match(uri);
		ArrayList<String> args = argList(selectionArgs);
		String sel = where(uri, match, selection, args, "_id");
		String[] a = args.toArray(new String[0]);
		if (match == RAW || match == RAW_ID || match == GROUPS || match == GROUPS_ID) {
			String t = table(match, false);
			if (!isSyncAdapter(uri)) {
				ContentValues cv = new ContentValues();
				cv.put("deleted", 1);
				cv.put("dirty", 1);
				return db.update(t, cv, sel, a);
			}
			if (t.equals("raw_contacts")) {
				db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts" + (sel == null ? "" : " WHERE " + sel) + ")", a);
			}
			return db.delete(t, sel, a);
		}
		if (match == DATA && sel != null) {
			// Data selections may name the raw contact's columns (contact_id, account_*), as the platform allows.
			return db.delete("data", "_id IN (SELECT _id FROM view_data WHERE " + sel + ")", a);
		}
		if (match == CONTACTS_ID) {
			ContentValues cv = new ContentValues();
			cv.put("deleted", 1);
			return db.update("raw_contacts", cv, "contact_id = ?", new String[] { uri.getLastPathSegment() });
		}
		return db.delete(table(match, false), sel, a);
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		appliedOperations.addAll(operations);
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
