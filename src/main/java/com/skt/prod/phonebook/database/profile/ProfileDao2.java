/*
 * Static helpers that read and write the profile and profile_data tables through SQLiteDatabase
 * calls. Write methods take the caller's database handle, so the caller decides what transaction
 * surrounds them, while getProfile opens the shared readable database itself. Update and delete
 * helpers match rows by _id, source_id or profile_id and return the affected-row count that
 * SQLiteDatabase reports; insert helpers return the new row id, or -1 on failure.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.schema.ProfileColumns;

public final class ProfileDao2 {
	
	private static String emptyString = "";

    public static long insertProfileData(SQLiteDatabase db, ContentValues values) {
        return db.insert("profile_data", null, values);
    }

    public static boolean updateOrInsertProfile(SQLiteDatabase db, ContentValues values, long profileId) {
        // Tries an update by _id first and inserts only when no row matched, so true means either
        // an existing row changed or a new row was created; the insert uses values as given, and
        // profileId is used only by the update.
        return db.update("profile", values, "_id = ?", new String[] { String.valueOf(profileId) }) != 0 || db.insert("profile", null, values) != -1;
    }

    public static int updateProfile(SQLiteDatabase db, ContentValues values, long profileId) {
        return db.update("profile", values, "_id = ?", new String[] { String.valueOf(profileId) });
    }

    public static int updateProfilePhotoKey(SQLiteDatabase db, long contactsId, long photoKey) {
        ContentValues values = new ContentValues();

        values.put("photo_key", photoKey);

        // Matches the profile row whose _id equals contactsId.
        return updateProfile(db, values, contactsId);
    }
    
    public static int updateProfileData(SQLiteDatabase db, ContentValues values, long id) {
        return db.update("profile_data", values, "_id = ?", new String[] { String.valueOf(id) });
    }

    public static int updateProfileDataIfNotDeleted(SQLiteDatabase db, ContentValues values, long id) {
        // Rows whose deleted column is not 0 are left unchanged and are not counted.
        return db.update("profile_data", values, "_id=? AND deleted=?", new String[] { String.valueOf(id), "0" });
    }

    public static int updateProfileDataBasedOnSourceId(SQLiteDatabase db, ContentValues values, long sourceId) {
        return db.update("profile_data", values, "source_id = ?", new String[] { String.valueOf(sourceId) });
    }

    public static int deleteProfileDataBySourceId(SQLiteDatabase db, long sourceId) {
        return db.delete("profile_data", "source_id = ?", new String[] { String.valueOf(sourceId) } );
    }

    public static int deleteProfileData(SQLiteDatabase db, long profileDataId) {
        return db.delete("profile_data", "_id = ?", new String[] { String.valueOf(profileDataId) } );
    }

    public static void deleteProfile(SQLiteDatabase db, long profileId) {
        // Removes the profile row and then every profile_data row pointing to it through
        // profile_id; both delete counts are discarded.
        db.delete("profile", "_id = ?", new String[] { String.valueOf(profileId) } );
        db.delete("profile_data", "profile_id = ?", new String[] { String.valueOf(profileId) } );
    }

    public static long insertProfile(SQLiteDatabase db, ContentValues values) {
        return db.insert("profile", null, values);
    }

    public static ContactProfile getProfile(long profileId) {
    	Cursor cursor = null;
        SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getReadableDatabase();
        try {
        	// Only the first matching row is read, and no match yields null; the finally block
        	// closes the cursor on both the return path and the null path.
        	cursor = db.query("profile", ProfileColumns.COLUMNS, "_id = ?", new String[]{ String.valueOf(profileId) }, null, null, null, null);

        	if (cursor != null && cursor.moveToFirst()) {
                ContactProfile profile = new ContactProfile();
                profile.fillFromCursor(cursor);

                return profile;
            }
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}
    	return null;
    }
    
    public static int deleteProfileData(SQLiteDatabase db, String whereClause, String[] whereArgs) {
        return db.delete("profile_data", whereClause, whereArgs);
    }
}
