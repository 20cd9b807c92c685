/*
 * Reads and writes advertising statistics in two local SQLite tables, "ad_stat_type" and
 * "ad_stat", through the shared PhonebookDatabaseHelper instance. Each call opens its database
 * through getDatabase, passing false for reads and true for writes. Rows are turned into model
 * objects with fillFromCursor, and models are turned into rows with getContentValues. Reads catch
 * every Exception and Error and return whatever rows were collected before the failure, so callers
 * get a possibly short list instead of an error. Writes run inside a single transaction that is
 * committed only when every statement succeeds, and they rethrow any exception.
 */
package com.skt.prod.phonebook.database.profile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.skt.prod.phonebook.database.model.ApiEndpoint;
import com.skt.prod.phonebook.database.model.TypedJsonRecord;
import com.skt.prod.phonebook.database.schema.AdStatColumns;
import com.skt.prod.phonebook.database.schema.AdStatTypeColumns;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public final class AdStatDao {
	//---------------------------------------------------------------------------------------------------------------------------------------------
	// region FIELDS
	//---------------------------------------------------------------------------------------------------------------------------------------------
	private static String EMPTY = "";
	// endregion


	//---------------------------------------------------------------------------------------------------------------------------------------------
	// region 광고 통계 읽기
	//---------------------------------------------------------------------------------------------------------------------------------------------
	public static ArrayList<ApiEndpoint> getTypes() {
		// Created before the try block so that rows read before a failure are still returned.
		ArrayList<ApiEndpoint> records = new ArrayList<ApiEndpoint>();
		Cursor cursor = null;

		try {
			PhonebookDatabaseHelper dbHelper = PhonebookDatabaseHelper.getInstance();
			SQLiteDatabase db = dbHelper.getDatabase(false);

			// Has no selection, ordering or limit, so every row of the table is returned in
			// whatever order SQLite yields.
			cursor = db.query("ad_stat_type", AdStatTypeColumns.COLUMNS, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				ApiEndpoint record = new ApiEndpoint();
				record.fillFromCursor(cursor);

				records.add(record);
			}
		} catch (Exception e) {
			// 실패 시 읽은 만큼의 목록을 반환
		} catch (Error e) {
			// 실패 시 읽은 만큼의 목록을 반환
		} finally {
			// Closed in finally so the cursor is released on success, on a caught Exception and on
			// a caught Error alike.
			if (cursor != null) {
				cursor.close();
			}
		}
		return records;
	}
	// endregion


	//---------------------------------------------------------------------------------------------------------------------------------------------
	// region 광고 통계 쓰기
	//---------------------------------------------------------------------------------------------------------------------------------------------
	public static void replace(ApiEndpoint record) {
		SQLiteDatabase db = null;

		try {
			PhonebookDatabaseHelper dbHelper = PhonebookDatabaseHelper.getInstance();
			// The writable database is requested here, while both read methods pass false.
			db = dbHelper.getDatabase(true);

			// 트랜젝션 시작
			db.beginTransaction();

			// Replace ad stat type
			db.replace("ad_stat_type", null, record.getContentValues());

			// 트랜잭션 종료
			db.setTransactionSuccessful(); // 트랜잭션 성공했다고 DB에 알림
		} catch (Exception e) {
			// Rethrown as is; because setTransactionSuccessful was not reached, the finally
			// block's endTransaction rolls the replace back.
			throw e;
		} finally {
			try {
				if (db != null) {
					// Commits only if setTransactionSuccessful ran earlier; otherwise it discards
					// the work. The db null check covers a failure inside getInstance or
					// getDatabase.
					db.endTransaction();
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}
	// endregion


	//---------------------------------------------------------------------------------------------------------------------------------------------
	// region 광고 통계 읽기
	//---------------------------------------------------------------------------------------------------------------------------------------------
	public static ArrayList<TypedJsonRecord> getList(String type, int count) {
		ArrayList<TypedJsonRecord> records = new ArrayList<TypedJsonRecord>();
		Cursor cursor = null;

		try {
			PhonebookDatabaseHelper dbHelper = PhonebookDatabaseHelper.getInstance();
			SQLiteDatabase db = dbHelper.getDatabase(false);

			String selection = "type=?";
			String[] selectionArgs = { type };
			// The type filter is bound as a parameter, and rows come newest first by _ID, capped
			// at count. For example, count 20 becomes the limit string "20".
			cursor = db.query("ad_stat", AdStatColumns.COLUMNS, selection, selectionArgs, null, null, BaseColumns._ID + " DESC", Integer.toString(count));
			while (cursor != null && cursor.moveToNext()) {
				TypedJsonRecord record = new TypedJsonRecord();
				record.fillFromCursor(cursor);

				records.add(record);
			}
		} catch (Exception e) {
			// 실패 시 읽은 만큼의 목록을 반환
		} catch (Error e) {
			// 실패 시 읽은 만큼의 목록을 반환
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return records;
	}

	public static void insertList(ArrayList<TypedJsonRecord> records) {
		SQLiteDatabase db = null;

		try {
			PhonebookDatabaseHelper dbHelper = PhonebookDatabaseHelper.getInstance();
			db = dbHelper.getDatabase(true);

			// 트랜젝션 시작
			db.beginTransaction();

			// Insert ad stat
			for (TypedJsonRecord record : records) {
				// All inserts share one transaction, so an exception on any record leaves none of
				// them stored. An empty list commits an empty transaction.
				db.insert("ad_stat", null, record.getContentValues());
			}

			// 트랜잭션 종료
			db.setTransactionSuccessful(); // 트랜잭션 성공했다고 DB에 알림
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	public static void deleteList(List<TypedJsonRecord> records) {
		SQLiteDatabase db = null;

		try {
			PhonebookDatabaseHelper dbHelper = PhonebookDatabaseHelper.getInstance();
			db = dbHelper.getDatabase(true);

			// 트랜젝션 시작
			db.beginTransaction();

			// Delete ad stat
			for (TypedJsonRecord record : records) {
				// Records whose id is 0 are skipped. Every other record deletes at most the one
				// row with that _ID.
				if (record.getId() != 0) {
					String whereClause = BaseColumns._ID + "=?";
					String[] whereArgs = { Long.toString(record.getId()) };
					db.delete("ad_stat", whereClause, whereArgs);
				}
			}

			// 트랜잭션 종료
			db.setTransactionSuccessful(); // 트랜잭션 성공했다고 DB에 알림
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}
	// endregion
}
