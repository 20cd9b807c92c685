/*
 * Static helpers over the image_profile table, whose rows are addressed by local _id,
 * normal_phone_number or photo_key. Insert, update and the update-or-insert helper take the
 * caller's SQLiteDatabase. The map builder and the cursor getters open the readable database, and
 * deleteImageProfileWithPhotoKey opens the writable one. Cursors returned by getImageProfileCursor
 * stay open until their user closes them, which the map builder does in its finally block.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.schema.UserPhoneColumns;
import com.skt.prod.phonebook.database.model.ImageProfileModel;

import java.util.HashMap;
import java.util.Map;

public final class ImageProfileDao {
	private static String emptyValue = "";

	/**
	 * Returns the new row id, or -1 if the insert fails.
	 */
	public static long insertImageProfile(SQLiteDatabase databaseWrapper, ContentValues values) {
		return databaseWrapper.insert("image_profile", null, values);
	}



	/**
	 * Returns the number of rows changed; 0 means no row has that _id.
	 */
	public static int updateImageProfile(SQLiteDatabase databaseWrapper, ContentValues values, long id) {
		return databaseWrapper.update("image_profile", values, "_id = ?", new String[]{String.valueOf(id)});
	}



	/**
	 * 쿼리 성공이면 true 아니면 false
	 * */
	public static boolean updateOrInsertImageProfile(SQLiteDatabase databaseWrapper, ContentValues values, long id) {
		boolean isEffectedAnyRows = updateImageProfile(databaseWrapper, values, id) != 0;
		// 이미 업데이트 됐다면 인서트는 안함.
		return isEffectedAnyRows || insertImageProfile(databaseWrapper, values) != -1;
	}



	/**
	 * 삭제된 행이 있으면 true 아니면 false
	 * */
	public static boolean deleteImageProfile(SQLiteDatabase databaseWrapper, String normalPhoneNumber) {
		return databaseWrapper.delete("image_profile", "normal_phone_number = ?", new String[] { normalPhoneNumber }) != 0;
	}


	/**
	 * Each row is keyed by its normalPhoneNumber, so rows that share a number collapse into the
	 * one read last. Exceptions are swallowed, leaving the entries added so far.
	 */
	public static Map<String, ImageProfileModel> getNormalNumberToImageProfileMap() {
		// result 객체는 에러가 발생하더라도 리턴 됨.
		final Map<String, ImageProfileModel> result = new HashMap<String, ImageProfileModel>();
		Cursor cursor = null;
		try {
			cursor = getImageProfileCursor();

			// An empty or null cursor returns the empty map right away; the finally block still
			// runs to close the cursor.
			if (cursor == null || cursor.getCount() == 0) {
				return result;
			}

			while (cursor.moveToNext()) {
				final ImageProfileModel cm = new ImageProfileModel(cursor);
				result.put(cm.normalPhoneNumber, cm);
			}
		} catch(Exception e) {
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}
		return result;
	}

	/**
	 * 주의 : 커서가 DB에서 데이터를 유지하고 있으므로 사용 후 외부에서 커서를 닫아주어야 함.
	 * */
	public static Cursor getImageProfileCursor() {
		final SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getReadableDatabase();
		return db.query("image_profile", UserPhoneColumns.COLUMNS, null, null, null, null, null);
	}

	/**
	 * 주의 : 커서가 DB에서 데이터를 유지하고 있으므로 사용 후 외부에서 커서를 닫아주어야 함.
	 * */
	public static Cursor getImageProfileCursor(String normalPhoneNumber) {
		final SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getReadableDatabase();
		return db.query("image_profile", UserPhoneColumns.COLUMNS, "normal_phone_number=?", new String[] {normalPhoneNumber}, null, null, null);
	}

	/**
	 * photo_key 로 image profile 삭제
	 * */
	public static int deleteImageProfileWithPhotoKey(long photoKey) {
		// Deletes outside any transaction the caller holds and returns the number of rows removed.
		final SQLiteDatabase writableDatabase = PhonebookDatabaseHelper.getInstance().getWritableDatabase();

		return writableDatabase.delete("image_profile", "photo_key=?", new String[]{String.valueOf(photoKey)});
	}
}
