/*
 * Static helpers over the groups table, plus one read of basic_groups. The lookups open the
 * readable database themselves and close their cursors in finally. Most write helpers take a
 * SQLiteDatabase from the caller, so several calls can share the caller's transaction;
 * updateGroup(ContentValues, long) instead fetches the writable database itself and delegates.
 * Rows are addressed either by local _id or by source_id.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.skt.prod.phonebook.database.schema.IconColumns;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.model.GroupModel;

import java.util.HashMap;
import java.util.Map;

public final class GroupDao {
	private static String emptyValue = "";

	/**
	 * Builds a HashMap keyed by group id, so no order is kept; a null cursor gives an empty map.
	 * Query exceptions are not caught and pass to the caller, but the cursor is still closed.
	 */
	public static Map<Long, GroupModel> getIdToGroupMappingMap() {
		Map<Long, GroupModel> sortedIdGroupHashMap = new HashMap<Long, GroupModel>();
		Cursor c = null;
		try {
			final SQLiteDatabase readableDatabase = PhonebookDatabaseHelper.getInstance().getDatabase(false);
			c = readableDatabase.query("groups", IconColumns.COLUMNS, null, null, null, null, null);
			if (c == null) {
				return sortedIdGroupHashMap;
			}
			while (c.moveToNext()) {
				final GroupModel groupModel = new GroupModel();
				groupModel.fillFromLocalCursor(c);
				sortedIdGroupHashMap.put(groupModel.getId(), groupModel);
			}
		} finally {
			PhonebookDatabaseHelper.closeCursor(c);
		}

		return sortedIdGroupHashMap;
	}

	/**
	 * Opens the writable database and delegates to the three-argument overload; returns the number
	 * of rows changed.
	 */
	public static int updateGroup(ContentValues values, long id){
		SQLiteDatabase databaseWrapper = null;
		databaseWrapper = PhonebookDatabaseHelper.getInstance().getDatabase(true);
		return updateGroup(databaseWrapper, values, id);
	}

	public static int updateGroup(SQLiteDatabase databaseWrapper, ContentValues values, long id){
		return databaseWrapper.update("groups", values, "_id=?", new String[]{String.valueOf(id)});	
	}

	/**
	 * Tries an update by _id first and inserts only when that changed no row. Returns true if
	 * either the update or the insert succeeded. On the insert path the values are stored as
	 * given, so the new row carries that id only if values contains _id.
	 */
	public static boolean updateOrInsertGroup(SQLiteDatabase databaseWrapper, ContentValues values, long id) {
		boolean isUpdate = databaseWrapper.update("groups", values, "_id = ? ", new String[] { String.valueOf(id) }) != 0;
		return isUpdate || (databaseWrapper.insert("groups", null, values) != -1);
	}

	public static long insertGroup(SQLiteDatabase databaseWrapper, ContentValues values) {
		return databaseWrapper.insert("groups", null, values);
	}

	public static int updateGroupBasedOnSourceId(SQLiteDatabase databaseWrapper, ContentValues values, long sourceId){
		return databaseWrapper.update("groups", values, "source_id = ?", new String[]{String.valueOf(sourceId)});
	}
	
	public static int deleteGroup(SQLiteDatabase databaseWrapper, long groupId){
		return databaseWrapper.delete("groups", "_id = ?", new String[]{String.valueOf(groupId)});
	}
	
	/**
	 * Translates a server-side group id stored in source_id into the local _id, taking the first
	 * match if there are several. Returns 0 when no row has that source_id.
	 */
	public static long getGroupId(long serverGroupId) {
		long groupId = 0;
		Cursor c = null;
		try {
			final SQLiteDatabase readableDatabase = PhonebookDatabaseHelper.getInstance().getDatabase(false);

			c = readableDatabase.query("groups", new String[]{"_id"},
					"source_id=?", new String[]{String.valueOf(serverGroupId)}, null, null, null);
			
			if (c!=null && c.moveToNext()) {
				groupId = c.getLong(c.getColumnIndex("_id"));
			}
		} finally {
			PhonebookDatabaseHelper.closeCursor(c);
		}
		return groupId;
	}
	
	public static int deleteGroupBasedOnSourceId(SQLiteDatabase databaseWrapper, long sourceId){
		return databaseWrapper.delete("groups", "source_id = ?", new String[]{String.valueOf(sourceId)});
	}

	/**
	 * Reads the largest sort_order among groups whose source_id is not 0, and the largest in
	 * basic_groups, each with DESC LIMIT 1. Returns the larger of the two, or 0 when both tables
	 * are empty. An exception keeps whatever value was read before it.
	 */
	public static long getCustomGroupHighestSortOrder() {
		long lastCustomGroupSortOrder = 0L;

		Cursor cursorForCustomGroup = null;
        Cursor cursorForBasicGroup = null;
		try {

			final SQLiteDatabase readableDatabase = PhonebookDatabaseHelper.getInstance().getDatabase(false);
			cursorForCustomGroup = readableDatabase.query("groups", new String[] { "sort_order" }, "source_id!=" + "0", null, null, null, "sort_order" + " DESC LIMIT 1");
			if (cursorForCustomGroup != null && cursorForCustomGroup.moveToFirst()) {
				lastCustomGroupSortOrder = cursorForCustomGroup.getLong(cursorForCustomGroup.getColumnIndex("sort_order"));
			}

			cursorForBasicGroup = readableDatabase.query("basic_groups", new String[] { "sort_order" }, null, null, null, null, "sort_order" + " DESC LIMIT 1");
			if (cursorForBasicGroup != null && cursorForBasicGroup.moveToFirst()) {
				final long lastBasicGroupSortOrder = cursorForBasicGroup.getLong(cursorForCustomGroup.getColumnIndex("sort_order"));
				// Example: a custom-group maximum of 7 and a basic-group maximum of 12 give 12.
				lastCustomGroupSortOrder = lastCustomGroupSortOrder < lastBasicGroupSortOrder ? lastBasicGroupSortOrder : lastCustomGroupSortOrder;
			}
		} catch(Exception e) {
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursorForCustomGroup);
            PhonebookDatabaseHelper.closeCursor(cursorForBasicGroup);
		}

		return lastCustomGroupSortOrder;
	}
}
