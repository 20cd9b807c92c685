package com.skt.prod.phonebook.activity.profile;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Test stand-in for the device contacts provider, which Robolectric does not have: raw contacts,
 * their data rows, the raw-contact entity views and groups, in an in-memory SQLite database. One
 * aggregate contact per raw contact (contact_id = raw contact id). Raw contacts are only flagged
 * deleted unless the caller is a sync adapter, as on a device. Unknown projection columns read as
 * NULL.
 */
public class FakeContactsProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		StringBuilder dataCols = new StringBuilder();
		for (int i = 1; i <= 15; i++) {
			dataCols.append(", data").append(i);
		}
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " account_name TEXT, account_type TEXT, sourceid TEXT, version INTEGER DEFAULT 1,"
				+ " dirty INTEGER DEFAULT 1, deleted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0, display_name TEXT,"
				+ " aggregation_mode INTEGER DEFAULT 0, raw_contact_is_read_only INTEGER DEFAULT 0, data_set TEXT, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
				+ " is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0, data_version INTEGER DEFAULT 0"
				+ dataCols + ", data_sync1 TEXT, data_sync2 TEXT, data_sync3 TEXT, data_sync4 TEXT)");
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
				+ " title TEXT, sourceid TEXT, system_id TEXT, notes TEXT, deleted INTEGER DEFAULT 0,"
				+ " group_visible INTEGER DEFAULT 1, should_sync INTEGER DEFAULT 1, dirty INTEGER DEFAULT 1,"
				+ " version INTEGER DEFAULT 1, auto_add INTEGER DEFAULT 0, favorites INTEGER DEFAULT 0,"
				+ " group_is_read_only INTEGER DEFAULT 0, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)");
		String rawCols = "r._id AS _id, r.contact_id AS contact_id, r.account_name AS account_name,"
				+ " r.account_type AS account_type, r.sourceid AS sourceid, r.version AS version, r.dirty AS dirty,"
				+ " r.deleted AS deleted, r.starred AS starred, r.display_name AS display_name";
		StringBuilder dataSel = new StringBuilder("d.mimetype AS mimetype, d.is_primary AS is_primary,"
				+ " d.is_super_primary AS is_super_primary, d.data_version AS data_version, d.raw_contact_id AS raw_contact_id");
		for (int i = 1; i <= 15; i++) {
			dataSel.append(", d.data").append(i).append(" AS data").append(i);
		}
		db.execSQL("CREATE VIEW entities AS SELECT " + rawCols + ", d._id AS data_id, " + dataSel
				+ " FROM raw_contacts r LEFT JOIN data d ON d.raw_contact_id = r._id");
		db.execSQL("CREATE VIEW data_view AS SELECT d._id AS _id, " + dataSel
				+ ", r.contact_id AS contact_id, r.account_name AS account_name, r.account_type AS account_type,"
				+ " r.deleted AS deleted, r.starred AS starred, r.display_name AS display_name, r.sourceid AS sourceid"
				+ " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id");
		db.execSQL("CREATE VIEW groups_summary AS SELECT g.*, (SELECT COUNT(*) FROM data d JOIN raw_contacts r"
				+ " ON d.raw_contact_id = r._id WHERE r.deleted = 0 AND d.mimetype = 'vnd.android.cursor.item/group_membership'"
				+ " AND d.data1 = g._id) AS summ_count FROM groups g");
		db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name, starred,"
				+ " CAST(contact_id AS TEXT) AS lookup, 0 AS photo_id,"
				+ " (SELECT COUNT(*) > 0 FROM data d WHERE d.raw_contact_id = raw_contacts._id"
				+ "  AND d.mimetype = 'vnd.android.cursor.item/phone_v2') AS has_phone_number"
				+ " FROM raw_contacts WHERE deleted = 0");
		return true;
	}

	/** What a uri addresses: the table or view, and the row id it names (or -1). */
	private static final class Target {
		String table;
		String writeTable;
		long id = -1;
		String idColumn = "_id";
	}

	private static Target target(Uri uri) {
		List<String> seg = uri.getPathSegments();
		Target t = new Target();
		String first = seg.isEmpty() ? "" : seg.get(0);
		switch (first) {
		case "raw_contacts":
			t.table = "raw_contacts";
			t.writeTable = "raw_contacts";
			if (seg.size() >= 2) {
				t.id = Long.parseLong(seg.get(1));
			}
			if (seg.size() >= 3 && "entity".equals(seg.get(2))) {
				t.table = "entities";
			} else if (seg.size() >= 3 && "data".equals(seg.get(2))) {
				t.table = "data_view";
				t.idColumn = "raw_contact_id";
			}
			break;
		case "raw_contact_entities":
			t.table = "entities";
			break;
		case "data":
			t.table = "data_view";
			t.writeTable = "data";
			if (seg.size() >= 2) {
				t.id = Long.parseLong(seg.get(1));
			}
			break;
		case "contacts":
			t.table = "contacts";
			t.writeTable = "raw_contacts";
			t.idColumn = "contact_id";
			if (seg.size() >= 2) {
				t.id = Long.parseLong(seg.get(1));
			}
			break;
		case "groups_summary":
		case "groups":
			t.table = first;
			t.writeTable = "groups";
			if (seg.size() >= 2) {
				t.id = Long.parseLong(seg.get(1));
			}
			break;
		default:
			throw new IllegalArgumentException("unknown contacts uri " + uri);
		}
		return t;
	}

	private static String and(String a, String b) {
		if (a == null || a.isEmpty()) {
			return b;
		}
		if (b == null || b.isEmpty()) {
			return a;
		}
		return "(" + a + ") AND (" + b + ")";
	}

	private static String[] concat(String[] a, String... b) {
		List<String> l = new ArrayList<String>();
		if (a != null) {
			l.addAll(Arrays.asList(a));
		}
		l.addAll(Arrays.asList(b));
		return l.toArray(new String[0]);
	}

	private Set<String> columns(String table) {
		Set<String> cols = new HashSet<String>();
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		while (c.moveToNext()) {
			cols.add(c.getString(1));
		}
		c.close();
		return cols;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Target t = target(uri);
		String where = selection;
		String[] args = selectionArgs;
		if (t.id >= 0) {
			where = and(where, t.idColumn + " = ?");
			args = concat(args, String.valueOf(t.id));
		}
		String accountName = uri.getQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME);
		if (accountName != null && !"contacts".equals(t.table)) {
			where = and(where, "account_name = ? AND account_type = ?");
			args = concat(args, accountName, uri.getQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE));
		}
		String[] cols = null;
		if (projection != null) {
			Set<String> known = columns(t.table);
			cols = new String[projection.length];
			for (int i = 0; i < projection.length; i++) {
				cols[i] = known.contains(projection[i]) ? projection[i] : "NULL AS " + projection[i];
			}
		}
		return db.query(t.table, cols, where, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Target t = target(uri);
		ContentValues v = new ContentValues(values);
		if ("raw_contacts".equals(t.writeTable)) {
			String accountName = uri.getQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME);
			if (accountName != null && !v.containsKey("account_name")) {
				v.put("account_name", accountName);
				v.put("account_type", uri.getQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE));
			}
			long id = db.insertOrThrow("raw_contacts", null, v);
			db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[] {id});
			return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
		}
		if ("data".equals(t.writeTable)) {
			long id = db.insertOrThrow("data", null, v);
			touchRawContact(v.getAsLong("raw_contact_id"));
			return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
		}
		long id = db.insertOrThrow(t.writeTable, null, v);
		return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Target t = target(uri);
		String where = selection;
		String[] args = selectionArgs;
		if (t.id >= 0) {
			where = and(where, t.idColumn + " = ?");
			args = concat(args, String.valueOf(t.id));
		}
		if ("data".equals(t.writeTable)) {
			// The selection may name the joined raw contact columns, as on a device.
			String ids = dataIds(where, args);
			List<Long> raws = rawIdsOfData(ids);
			int n = db.update("data", values, ids, null);
			db.execSQL("UPDATE data SET data_version = data_version + 1 WHERE " + ids);
			for (Long raw : raws) {
				touchRawContact(raw);
			}
			return n;
		}
		int n = db.update(t.writeTable, values, where, args);
		if ("raw_contacts".equals(t.writeTable)) {
			db.execSQL("UPDATE raw_contacts SET version = version + 1, dirty = 1 WHERE " + (where == null ? "1" : where),
					args == null ? new Object[0] : args);
		}
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Target t = target(uri);
		String where = selection;
		String[] args = selectionArgs;
		if (t.id >= 0) {
			where = and(where, t.idColumn + " = ?");
			args = concat(args, String.valueOf(t.id));
		}
		String accountName = uri.getQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME);
		if (accountName != null && !"data".equals(t.writeTable)) {
			where = and(where, "account_name = ? AND account_type = ?");
			args = concat(args, accountName, uri.getQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE));
		}
		boolean syncAdapter = "true".equals(uri.getQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER));
		if ("data".equals(t.writeTable)) {
			String ids = dataIds(where, args);
			List<Long> raws = rawIdsOfData(ids);
			int n = db.delete("data", ids, null);
			for (Long raw : raws) {
				touchRawContact(raw);
			}
			return n;
		}
		if ("raw_contacts".equals(t.writeTable) || "groups".equals(t.writeTable)) {
			if (syncAdapter) {
				if ("raw_contacts".equals(t.writeTable)) {
					db.execSQL("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts WHERE "
							+ (where == null ? "1" : where) + ")", args == null ? new Object[0] : args);
				}
				return db.delete(t.writeTable, where, args);
			}
			ContentValues deleted = new ContentValues();
			deleted.put("deleted", 1);
			deleted.put("dirty", 1);
			return db.update(t.writeTable, deleted, and(where, "deleted = 0"), args);
		}
		return db.delete(t.writeTable, where, args);
	}

	/** "_id IN (...)" for the data rows the selection matches in the joined data view. */
	private String dataIds(String where, String[] args) {
		StringBuilder ids = new StringBuilder("_id IN (");
		Cursor c = db.query("data_view", new String[] {"_id"}, where, args, null, null, null);
		while (c.moveToNext()) {
			ids.append(c.isFirst() ? "" : ",").append(c.getLong(0));
		}
		c.close();
		return ids.append(")").toString();
	}

	private List<Long> rawIdsOfData(String ids) {
		List<Long> result = new ArrayList<Long>();
		Cursor c = db.query("data", new String[] {"DISTINCT raw_contact_id"}, ids, null, null, null, null);
		while (c.moveToNext()) {
			result.add(c.getLong(0));
		}
		c.close();
		return result;
	}

	/** A data change bumps its raw contact's version and marks it dirty, and keeps its display name. */
	private void touchRawContact(Long rawContactId) {
		if (rawContactId == null) {
			return;
		}
		db.execSQL("UPDATE raw_contacts SET version = version + 1, dirty = 1, display_name = (SELECT data1 FROM data"
				+ " WHERE raw_contact_id = ? AND mimetype = ? ORDER BY _id LIMIT 1) WHERE _id = ?",
				new Object[] {rawContactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, rawContactId});
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** Test access to the rows, e.g. "SELECT data1 FROM data WHERE mimetype = ?". */
	public Cursor rawQuery(String sql, String... args) {
		return db.rawQuery(sql, args);
	}
}
