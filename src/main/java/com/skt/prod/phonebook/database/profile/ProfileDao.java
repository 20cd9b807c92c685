/*
 * Keeps my profile's local rows and their two server syncs in step. modifyMyProfile writes edits
 * in one transaction and flags rows dirty or deleted; getModifiedMyProifleDetailForSync turns
 * those flags back into edit types for ModifyProfile; and afterProcessForModifyMyProfile clears
 * them once the server answered. Photos go separately: a new photo gets a time-based key and
 * photo_sync 2, getModifiedMyProiflePhotoForSync finds it, and afterProcessForUploadMyProfilePhoto
 * stores the outcome. A preferences flag caches whether the profile has a valid name and is
 * rewritten after each local write. All methods are static and read my profile id from
 * AccountPreferences on every call.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.Logger;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.DataRowFactory;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.schema.ProfileDataColumns;
import com.skt.prod.phonebook.image.PhotoLoader2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 내 프로필 DAO
 * My profile is the profile row whose _id is AccountPreferences.getMyProfileId(), with its rows in
 * profile_data. Local edits mark rows dirty (and deleted, for rows the server knows); the ModifyProfile
 * sync sends them and afterProcessForModifyMyProfile marks them clean. A new photo sets the profile's
 * photo_sync to 2 until UploadProfileImage has sent it.
 */
public final class ProfileDao {

	private static String tag = "";

	/**
	 * photo_sync of my profile: 2 = a local photo waits for upload, 3 = its upload is to be retried.
	 * 5 = a photo taken from the device profile before the first server download (ProfileSync
	 * decides whether it is kept).
	 */
	private static final int PHOTO_SYNC_NONE = 0;
	private static final int PHOTO_SYNC_UPLOAD = 2;
	private static final int PHOTO_SYNC_UPLOAD_RETRY = 3;

	/**
	 * One private preferences file holds only the name-filled flag. A missing KEY_NAME_FILLED
	 * means it has not been worked out yet, which differs from a stored false.
	 */
	private static final String PREFERENCES_NAME = "my_profile";
	private static final String KEY_NAME_FILLED = "my_profile_name_filled";

	private ProfileDao() {
	}

	//---------------------------------------------------------------------------------------------
	// 내 프로필 읽기
	//---------------------------------------------------------------------------------------------

	/**
	 * The profile row only, or null when my profile has not been created.
	 */
	public static ContactProfile getMyProfile() {
		return ProfileDao2.getProfile(AccountPreferences.getInstance().getMyProfileId());
	}

	/**
	 * The profile with its non-deleted rows, or null when my profile has not been created.
	 */
	public static ContactDataSet2 getMyProfileDetail() {
		return AccountContactStore.getProfileDetail(AccountPreferences.getInstance().getMyProfileId());
	}

	//---------------------------------------------------------------------------------------------
	// 이름 입력 여부
	//---------------------------------------------------------------------------------------------

	private static SharedPreferences getPreferences() {
		return TpdApplication.getInstance().getApplicationContext()
				.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Whether my profile has a name other than its phone number. The stored flag is used; when none is
	 * stored yet it is worked out from the profile row and kept.
	 */
	public static boolean isMyProfileNameFilled() {
		SharedPreferences preferences = getPreferences();
		// contains is checked rather than relying on a default, since false is a real stored
		// answer and must not cause a new read.
		if (preferences.contains(KEY_NAME_FILLED)) {
			return preferences.getBoolean(KEY_NAME_FILLED, false);
		}

		boolean filled = false;
		try {
			ContactProfile profile = getMyProfile();
			filled = profile != null && profile.hasValidName();
		} catch (Exception e) {
			// On a read failure false is returned without being stored, so the next call tries the
			// profile again.
			Logger.e(tag, "isMyProfileNameFilled", e);
			return false;
		}
		setMyProfileNameFilled(filled);
		return filled;
	}

	public static void setMyProfileNameFilled(boolean filled) {
		getPreferences().edit().putBoolean(KEY_NAME_FILLED, filled).apply();
	}

	/**
	 * Forgets the stored flag, so the next isMyProfileNameFilled reads the profile again.
	 */
	public static void clearMyProfileNameFilled() {
		// commit returns only after the file is written, unlike the apply used by
		// setMyProfileNameFilled.
		getPreferences().edit().remove(KEY_NAME_FILLED).commit();
	}

	//---------------------------------------------------------------------------------------------
	// 내 프로필 생성
	//---------------------------------------------------------------------------------------------

	/**
	 * Creates my profile row from the device's own profile (name, phone number and photo) when it does
	 * not exist yet. The new row is dirty so the next sync sends it. An existing row is left as it is.
	 */
	public static void createMyProfile() {
		long myProfileId = AccountPreferences.getInstance().getMyProfileId();
		// Any existing row stops the copy, so calling this again never overwrites local edits.
		if (ProfileDao2.getProfile(myProfileId) != null) {
			return;
		}

		// The device profile's row is re-pointed at my profile id and user id before it is
		// written, and dirty 1 makes the next ModifyProfile sync send it.
		ContactDataSet2 deviceProfile = AccountContactStore.getDeviceMyProfileModel();
		ContactProfile profile = deviceProfile.getProfile();
		profile.setId(myProfileId);
		profile.setUserId(AccountPreferences.getInstance().getUserId());
		profile.setDirty(1);

		SQLiteDatabase db = null;
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();

			ProfileDao2.updateOrInsertProfile(db, deviceProfile.getProfileContentValues(), myProfileId);

			for (ContactDataRow row : deviceProfile.getDataList()) {
				ContentValues values = new ContentValues();
				row.fillContentValues(values);
				// The device rows' own _id must not be reused; removing it lets the insert assign
				// a fresh one, which setId then stores back on the row.
				values.remove(ProfileDataColumns._ID);
				values.put(ProfileDataColumns.PROFILE_ID, myProfileId);
				values.put(ProfileDataColumns.DIRTY, 1);
				row.setId(ProfileDao2.insertProfileData(db, values));
			}

			db.setTransactionSuccessful();
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}

		// The flag is set after the transaction ends, from the name that was copied from the
		// device.
		setMyProfileNameFilled(profile.hasValidName());
	}

	//---------------------------------------------------------------------------------------------
	// 내 프로필 수정 (로컬)
	//---------------------------------------------------------------------------------------------

	/**
	 * Writes the edits of profile into my profile: each row by its edit type (1 insert, 2 update, 3
	 * delete; 0 is left alone) and the profile row itself. Every written row and the profile are marked
	 * dirty for the next sync. A new photo with photo bytes is saved under a new photo key and waits for
	 * upload.
	 */
	public static void modifyMyProfile(ContactDataSet2 profile) {
		if (profile == null) {
			return;
		}

		long myProfileId = AccountPreferences.getInstance().getMyProfileId();
		ContactProfile myProfile = profile.getProfile();
		// A set with no profile row still gets one, so the profile row is always written and
		// marked dirty below.
		if (myProfile == null) {
			myProfile = new ContactProfile();
			profile.setProfile(myProfile);
		}
		myProfile.setId(myProfileId);
		// A user id already on the row is kept; only 0 is replaced.
		if (myProfile.getUserId() == 0) {
			myProfile.setUserId(AccountPreferences.getInstance().getUserId());
		}

		// photoKey and photoSync start from the row's values, change with the photo edits in the
		// loop, and are written back once afterwards. Example: profile photo 100, the edits delete
		// row 100 and insert a photo saved as 500; in either order photoKey ends at 500 with
		// photoSync 2, and file 100 is deleted after commit.
		long photoKey = myProfile.getPhotoKey();
		int photoSync = myProfile.getPhotoSync();
		List<Long> removedPhotoKeys = new ArrayList<Long>();

		SQLiteDatabase db = null;
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();

			for (ContactDataRow row : profile.getDataList()) {
				int editType = row.getEditType();

				// Mime type 4 rows are Photo instances; the cast relies on that.
				if (row.getMimeType() == 4) {
					Photo photo = (Photo) row;
					if (editType == 1) {
						long newPhotoKey = savePhotoFile(photo);
						if (newPhotoKey == 0) {
							// No picture could be written, so no row is stored for it.
							continue;
						}
						photo.setPhotoKey(newPhotoKey);
						photo.setIsPrimary(1);
						photoKey = newPhotoKey;
						photoSync = PHOTO_SYNC_UPLOAD;
					} else if (editType == 3) {
						removedPhotoKeys.add(photo.getPhotoKey());
						// Only removing the photo currently shown clears the profile's key.
						// Removing another photo row leaves the key as it is but still queues that
						// row's file for removal.
						if (photo.getPhotoKey() == photoKey) {
							photoKey = 0;
							photoSync = PHOTO_SYNC_NONE;
						}
					}
				}

				// Photo rows go through the same writeRow as the others after their key was set,
				// so the stored row carries the new key.
				writeRow(db, myProfileId, row);
			}

			// A photo still standing in the rows takes the place of a removed profile photo.
			if (photoKey == 0 && profile.getPhotoDataList() != null) {
				for (Photo photo : profile.getPhotoDataList()) {
					// Rows being removed and rows without a key are passed over, and the first
					// remaining one wins. photoSync keeps the value it had, for example 0 after
					// the shown photo was removed.
					if (photo.getEditType() != 3 && photo.getPhotoKey() != 0) {
						photoKey = photo.getPhotoKey();
						break;
					}
				}
			}

			myProfile.setPhotoKey(photoKey);
			myProfile.setPhotoSync(photoSync);
			myProfile.setDirty(1);
			// modify_ts takes the current time on every save, even when no data row changed.
			myProfile.setModifyTs(DateUtils.getCurrentTimeMilliSecond());
			ProfileDao2.updateOrInsertProfile(db, myProfile.getContentValues(), myProfileId);

			db.setTransactionSuccessful();
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}

		// Files of removed photos go only after the rows are committed; a failure leaves the file.
		for (long removedKey : removedPhotoKeys) {
			// A removed key equal to the final photoKey stays on disk, since the profile still
			// points at that file.
			if (removedKey != 0 && removedKey != photoKey) {
				try {
					PhotoLoader2.getInstance().getWritable().deleteProfilePhotos(removedKey);
				} catch (Exception e) {
					Logger.e(tag, "modifyMyProfile", e);
				}
			}
		}

		// Both run after commit, so the name flag and the contact reload see the written rows.
		setMyProfileNameFilled(myProfile.hasValidName());
		afterMyProfileChanged(myProfileId);
	}

	/**
	 * Saves the photo bytes of a new photo under a new key. Returns the key, or 0 when the photo has no
	 * bytes or the file could not be written.
	 */
	private static long savePhotoFile(Photo photo) {
		if (!photo.isExistPhotoByte()) {
			return 0;
		}
		byte[] photoBytes = photo.getFullPhoto();
		if (photoBytes == null || photoBytes.length == 0) {
			return 0;
		}
		long newPhotoKey = DateUtils.getCurrentTimeMilliSecond();
		try {
			// Whatever writeProfilePhotos returns is used as the key, and the caller treats 0 as
			// failure.
			return PhotoLoader2.getInstance().getWritable().writeProfilePhotos(newPhotoKey,
					new ByteArrayInputStream(photoBytes));
		} catch (Exception e) {
			Logger.e(tag, "savePhotoFile", e);
			return 0;
		}
	}

	/**
	 * Inserts, updates or deletes one row of my profile by its edit type. A deleted row the server
	 * knows stays, flagged deleted, until the sync has told the server.
	 */
	private static void writeRow(SQLiteDatabase db, long myProfileId, ContactDataRow row) {
		ContentValues values = new ContentValues();
		switch (row.getEditType()) {
		case 1:
			row.fillContentValues(values);
			// The row's own _id is dropped so the database assigns one, and deleted 0 clears any
			// flag the values may carry.
			values.remove(ProfileDataColumns._ID);
			values.put(ProfileDataColumns.PROFILE_ID, myProfileId);
			values.put(ProfileDataColumns.DIRTY, 1);
			values.put(ProfileDataColumns.DELETED, 0);
			row.setId(ProfileDao2.insertProfileData(db, values));
			break;
		case 2:
			row.fillContentValues(values);
			values.put(ProfileDataColumns.DIRTY, 1);
			ProfileDao2.updateProfileDataIfNotDeleted(db, values, row.getId());
			break;
		// Example: removing a row with source_id 57 keeps it with deleted 1 and dirty 1 for the
		// sync, while a row with source_id 0 is deleted at once because the server never had it.
		case 3:
			if (row.isSynced()) {
				values.put(ProfileDataColumns.DELETED, 1);
				values.put(ProfileDataColumns.DIRTY, 1);
				ProfileDao2.updateProfileData(db, values, row.getId());
			} else {
				ProfileDao2.deleteProfileData(db, row.getId());
			}
			break;
		// Edit type 0 and any other value write nothing.
		default:
			break;
		}
	}

	/**
	 * Contacts showing my profile are reloaded, and the my-profile screens are told.
	 */
	private static void afterMyProfileChanged(long myProfileId) {
		try {
			// setDirtyProfileId returns a count, and the contact list is reloaded only when some
			// cached contact shows my profile. A failure here is logged and the broadcast is still
			// sent.
			if (CachedContactDao.getInstance().setDirtyProfileId(myProfileId) > 0) {
				RefreshScheduler.getInstance().reloadContactList();
			}
		} catch (Exception e) {
			Logger.e(tag, "afterMyProfileChanged", e);
		}
		Intent broadcastIntent = new Intent("com.skt.prod.phonebook.REFRESH_CONTACTS_MY_PROFILE");
		BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext())
				.sendBroadcast(broadcastIntent);
	}

	//---------------------------------------------------------------------------------------------
	// 서버 동기화 (ModifyProfile)
	//---------------------------------------------------------------------------------------------

	/**
	 * My profile with its dirty rows, each given the edit type the server is to apply (1 add for rows
	 * without source_id, 2 modify, 3 remove). Returns null when nothing waits to be sent.
	 */
	public static ContactDataSet2 getModifiedMyProifleDetailForSync() {
		long myProfileId = AccountPreferences.getInstance().getMyProfileId();
		ContactProfile profile = ProfileDao2.getProfile(myProfileId);
		if (profile == null) {
			return null;
		}

		ContactDataSet2 detail = new ContactDataSet2();
		detail.setProfile(profile);
		boolean hasModifiedRow = false;

		Cursor cursor = null;
		try {
			SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getDatabase(false);
			// Removed rows first: a single-valued kind keeps only the last row added, which then is
			// the one still standing.
			cursor = db.query("profile_data", ProfileDataColumns.COLUMNS,
					"profile_id = ? AND dirty = ?", new String[] { String.valueOf(myProfileId), "1" },
					null, null, "deleted DESC, _id ASC");
			while (cursor != null && cursor.moveToNext()) {
				// Rows whose mime type DataRowFactory returns null for are skipped.
				ContactDataRow row = DataRowFactory.create(cursor.getInt(cursor.getColumnIndex(ProfileDataColumns.MIME_TYPE)));
				if (row == null) {
					continue;
				}
				row.fillFromCursor(cursor);
				boolean deleted = cursor.getInt(cursor.getColumnIndex(ProfileDataColumns.DELETED)) != 0;
				if (deleted) {
					// A removed row without source_id has nothing to remove on the server, so it
					// is left out of the set.
					if (!row.isSynced()) {
						continue;
					}
					row.setEditType(3);
				} else {
					// Example: a live row with source_id 57 goes as 2 (modify), and one with
					// source_id 0 goes as 1 (add).
					row.setEditType(row.isSynced() ? 2 : 1);
				}
				detail.addDetailData(row);
				hasModifiedRow = true;
			}
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}

		// A dirty profile row alone is enough to send, even with no dirty data rows.
		if (!hasModifiedRow && profile.getDirty() == 0) {
			return null;
		}
		return detail;
	}

	/**
	 * After the server took the changes: removed rows are dropped, the others keep the source_id the
	 * reply gave them and are clean (a row still without source_id stays dirty for the next sync), and
	 * the profile row is clean. Photo rows are left to the photo upload.
	 */
	public static void afterProcessForModifyMyProfile(ContactDataSet2 modifiedProfile) {
		if (modifiedProfile == null) {
			return;
		}
		long myProfileId = AccountPreferences.getInstance().getMyProfileId();

		SQLiteDatabase db = null;
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();

			for (ContactDataRow row : modifiedProfile.getDataList()) {
				int editType = row.getEditType();
				// Removed rows are deleted locally now that the server has dropped them.
				if (editType == 3) {
					ProfileDao2.deleteProfileData(db, row.getId());
				} else if ((editType == 1 || editType == 2) && row.getMimeType() != 4) {
					ContentValues values = new ContentValues();
					values.put(ProfileDataColumns.SOURCE_ID, row.getSourceId());
					// isSynced reads the source_id just taken from the reply. For example, 57
					// gives dirty 0, while 0 leaves the row dirty for the next sync.
					values.put(ProfileDataColumns.DIRTY, row.isSynced() ? 0 : 1);
					ProfileDao2.updateProfileData(db, values, row.getId());
				}
			}

			ContentValues profileValues = new ContentValues();
			// The profile row is cleared every time, even when only data rows were sent.
			profileValues.put("dirty", 0);
			ProfileDao2.updateProfile(db, profileValues, myProfileId);

			db.setTransactionSuccessful();
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}
	}

	//---------------------------------------------------------------------------------------------
	// 서버 동기화 (UploadProfileImage)
	//---------------------------------------------------------------------------------------------

	/**
	 * The photo of my profile that waits for upload (photo_sync 2 or 3), or null when there is none.
	 */
	public static Photo getModifiedMyProiflePhotoForSync() {
		long myProfileId = AccountPreferences.getInstance().getMyProfileId();
		ContactProfile profile = ProfileDao2.getProfile(myProfileId);
		// Example: photo_key 500 with photo_sync 2 or 3 goes on to the query, while photo_sync 0
		// or a key of 0 means there is nothing to upload.
		if (profile == null || profile.getPhotoKey() == 0
				|| (profile.getPhotoSync() != PHOTO_SYNC_UPLOAD && profile.getPhotoSync() != PHOTO_SYNC_UPLOAD_RETRY)) {
			return null;
		}

		Cursor cursor = null;
		try {
			SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getDatabase(false);
			// data1 of a photo row holds its key. With several live rows for the same key, _id
			// DESC and moveToFirst take the newest.
			cursor = db.query("profile_data", ProfileDataColumns.COLUMNS,
					"profile_id = ? AND mime_type = ? AND deleted = ? AND data1 = ?",
					new String[] { String.valueOf(myProfileId), "4", "0", String.valueOf(profile.getPhotoKey()) },
					null, null, "_id DESC");
			if (cursor != null && cursor.moveToFirst()) {
				Photo photo = new Photo();
				photo.fillFromCursor(cursor);
				// The profile's photo_sync, 2 or 3, is copied onto the photo;
				// afterProcessForUploadMyProfilePhoto writes the photo's value back to the
				// profile.
				photo.setPhotoSync(profile.getPhotoSync());
				return photo;
			}
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}
		return null;
	}

	/**
	 * Stores the result of a photo upload. Edit type 3 (the server found no file) drops the photo row
	 * and the profile's photo; otherwise the row takes the server's source_id and photo key and the
	 * profile shows that key with the photo's sync state.
	 */
	public static void afterProcessForUploadMyProfilePhoto(Photo photo) {
		if (photo == null) {
			return;
		}
		long myProfileId = AccountPreferences.getInstance().getMyProfileId();

		SQLiteDatabase db = null;
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();

			ContentValues profileValues = new ContentValues();
			// Example: a reply with edit type 3 for row 12 deletes row 12 and sets photo_key 0 and
			// photo_sync 0 in one transaction.
			if (photo.getEditType() == 3) {
				ProfileDao2.deleteProfileData(db, photo.getId());
				profileValues.put("photo_key", 0L);
				profileValues.put("photo_sync", PHOTO_SYNC_NONE);
			} else {
				ContentValues values = new ContentValues();
				values.put(ProfileDataColumns.SOURCE_ID, photo.getSourceId());
				values.put(ProfileDataColumns.DATA1, photo.getPhotoKey());
				values.put(ProfileDataColumns.DIRTY, 0);
				ProfileDao2.updateProfileData(db, values, photo.getId());
				profileValues.put("photo_key", photo.getPhotoKey());
				// The profile takes whatever photo_sync the caller left on the photo, so a value
				// of 3 keeps it queued for getModifiedMyProiflePhotoForSync.
				profileValues.put("photo_sync", photo.getPhotoSync());
			}
			ProfileDao2.updateProfile(db, profileValues, myProfileId);

			db.setTransactionSuccessful();
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}
	}

	//---------------------------------------------------------------------------------------------
	// 마이그레이션
	//---------------------------------------------------------------------------------------------

	/**
	 * Events of my profile stored before the lunar field existed keep their date in data1. The date is
	 * copied to data13 (read by Event) with date type 0 (solar) in data15. Returns false on a database
	 * error.
	 */
	public static boolean migrateEventDataForLunarField() {
		try {
			SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			if (db == null) {
				return false;
			}
			// data13 IS NULL makes the update touch each event row once, so running it again
			// changes nothing. Mime type 10 is the event kind.
			db.execSQL("UPDATE profile_data SET data13 = data1, data15 = ? WHERE mime_type = ? AND data13 IS NULL AND data1 IS NOT NULL",
					new Object[] { 0, 10 });
			return true;
		} catch (Exception e) {
			Logger.e(tag, "migrateEventDataForLunarField", e);
			return false;
		}
	}
}
