package com.skt.prod.phonebook.database.profile;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Pair;

import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.CaughtExceptionReporter;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.duplicate.DuplicateChecker;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.DataRowFactory;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.model.ContactBatch;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.ContactSyncAnalyzer;
import com.skt.prod.phonebook.database.model.DataRow;
import com.skt.prod.phonebook.database.model.OemRawContact;
import com.skt.prod.phonebook.database.model.RawContactRow;
import com.skt.prod.phonebook.database.model.ServerSyncContactModel;
import com.skt.prod.phonebook.database.model.Syncable;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.image.PhotoStorage;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;
import com.skt.prod.phonebook.util.LongSparseArrayEx;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no sync state of its own between calls; every method re-reads the mapping tables and the
 * provider, so instances can be created per sync run. sync is the Syncable entry point for
 * server-to-device changes.
 */
public final class ContactSyncProcessor implements Syncable {
	private static String EMPTY_STRING = "";

	/**
	 * Application context, handed to ContactBatchWriter in createContacts.
	 */
	private Context context = TpdApplication.getInstance().getApplicationContext();
	/**
	 * Source of the writable database used for every mapping transaction below.
	 */
	private PhonebookDatabaseHelper databaseHelper = PhonebookDatabaseHelper.getInstance();

	/**
	 * A contact counts as new when there is no mapping row for its raw contact id, or the row
	 * exists but has not been synced yet.
	 */
	private static boolean isUnsyncedMapping(RawContactRow rawContactRow) {
		return rawContactRow == null || !rawContactRow.isSynced();
	}

	/**
	 * Only synced mappings can be "changed", so a contact is never both new and modified in the
	 * same pass. Example: stored version 5 and provider version 6 gives true; equal versions with
	 * favorite 0 stored and 1 in the provider also gives true.
	 */
	private static boolean isContactChanged(RawContactRow rawContactRow, OemRawContact oemRawContact) {
		if (isUnsyncedMapping(rawContactRow))
			return false;

		if (rawContactRow.getVersion() != oemRawContact.getOemRawContactsVersion())
			return true;

		if (oemRawContact.getOemFavorite() != rawContactRow.getFavorite())
			return true;

		return false;
	}

	/**
	 * Answers with the first hit: the deleted-contact scan runs only when no new or changed
	 * contact was found, and the photo query only when neither earlier check found anything.
	 */
	public boolean isExistContactsForSync() {
		HashMap<Long, RawContactRow> rawContacts = ContactsDao.getContactsMappingMap();
		HashMap<Long, OemRawContact> oemRawContacts = AccountContactStore.findOemContactsMappingMap(TAccountHelper.getTAccount());

		/**
		 * (1) An OEM contact that is not synced yet, or whose version or favorite has changed,
		 * and whose detail model can be loaded.
		 */
		boolean existUnsyncedContacts = false;
		for (OemRawContact oemRawContact : oemRawContacts.values()) {
			long oemRawContactsId = oemRawContact.getOemRawContactsId();
			RawContactRow rawContactRow = rawContacts.get(oemRawContactsId);
			if (isUnsyncedMapping(rawContactRow) || isContactChanged(rawContactRow, oemRawContact)) {
				// A candidate only counts if its detail model can be loaded; a null model is
				// skipped, just as getCreatedContactsList and getModifiedContactsList skip it.
				ContactDetailModel data = ContactDetailLoader.getTAccountContactsDetailModel(oemRawContactsId);
				if (data != null) {
					existUnsyncedContacts = true;
					break;
				}
			}
		}

		boolean existDeletedContacts = false;
		if (!existUnsyncedContacts) {
			/**
			 * (2) A synced contact that can no longer be found among the OEM contacts.
			 */
			Iterator iterator = rawContacts.values().iterator();
			while (iterator.hasNext()) {
				RawContactRow rawContactRow = (RawContactRow) iterator.next();
				// Unsynced mapping rows without an OEM contact are not counted here;
				// getRemovedContactsList drops those locally instead of reporting them.
				if (oemRawContacts.get(rawContactRow.getRawContactId()) == null && rawContactRow.isSynced()) {
					existDeletedContacts = true;
					break;
				}
			}
		}

		/**
		 * (3) A contact photo that has not been uploaded yet.
		 */
		boolean existNewPhoto = false;
		if (!existUnsyncedContacts && !existDeletedContacts) {
			// A limit of 1 is enough because only the presence of a pending photo matters.
			List<Pair<Long, com.skt.prod.phonebook.database.data.Photo>> createdContactPhoto = getCreatedContactsPhotoList(1);
			existNewPhoto = !PhoneBookUtils.isEmptyList(createdContactPhoto);
		}

		return existUnsyncedContacts || existDeletedContacts || existNewPhoto;
	}
	
	/**
	 * A photo row needs its bytes copied into local storage when it has image bytes but no photo
	 * key yet (key 0).
	 */
	private static boolean needsPhotoUpload(com.skt.prod.phonebook.database.data.Photo photoRow) {
		return photoRow != null && photoRow.getPhotoKey() == 0 && photoRow.isExistPhotoByte();
	}

	/**
	 * Walks the OEM contacts and returns detail models of those without a synced mapping row. The
	 * size check runs after each add, so a limit of 0 or 1 still yields one contact when any
	 * exists.
	 */
	public List<ContactDetailModel> getCreatedContactsList(int limit) {
		List<ContactDetailModel> createdContactsList = new ArrayList<ContactDetailModel>();

		HashMap<Long, RawContactRow> rawContacts = ContactsDao.getContactsMappingMap();
		HashMap<Long, OemRawContact> oemRawContacts = AccountContactStore.findOemContactsMappingMap(TAccountHelper.getTAccount());
		for (OemRawContact oemRawContact : oemRawContacts.values()) {
			long oemRawContactsId = oemRawContact.getOemRawContactsId();
			RawContactRow rawContactRow = rawContacts.get(oemRawContactsId);
			if (isUnsyncedMapping(rawContactRow)) {
				ContactDetailModel tAccountContactModel = ContactDetailLoader.getTAccountContactsDetailModel(oemRawContactsId);
				if (tAccountContactModel == null)
					continue;

				com.skt.prod.phonebook.database.data.Photo photoRow = tAccountContactModel.getPhotoData();
				if (needsPhotoUpload(photoRow)) {
					// Default key is the current time in milliseconds; when the cache already
					// knows a non-zero raw contact photo key for this contact, that key is reused
					// so the file name stays the same. Example: cached key 1700 wins over the
					// fresh timestamp.
					long photoKey = DateUtils.getCurrentTimeMilliSecond();
					ContactData contactData = ContactCache.getInstance().getContactById(oemRawContactsId);
					if (contactData != null && contactData.getRawContactPhotoKey() != 0)
						photoKey = contactData.getRawContactPhotoKey();

					// Writes the image file and sets the key, key version and photo sync on
					// photoRow before the model is returned, so the model that is uploaded and
					// later passed to afterProcessForAddContactSync carries the key.
					savePhotoFromOem(oemRawContactsId, photoRow, photoKey);
				}

				createdContactsList.add(tAccountContactModel);

				if (createdContactsList.size() >= limit)
					break;
			}
		}

		return createdContactsList;
	}

	/**
	 * Reads the raw contact's photo bytes from the provider; when none come back, photoRow is left
	 * unchanged and false is returned. On success the file is written under photoKey, the key
	 * version is set to the data row's version, photo sync is reset to 0, and the memory cache
	 * entry is dropped so a stale bitmap is not shown.
	 */
	private static boolean savePhotoFromOem(long oemRawContactsId, com.skt.prod.phonebook.database.data.Photo photoRow, long photoKey) {
		boolean photoFound = false;

		byte[] photoBytes = AccountContactStore.loadOEMPhoto(oemRawContactsId, true);
		if (!PhoneBookUtils.isEmptyArray(photoBytes)) {
			PhotoLoader2.getInstance().getWritable().writeFullContactPhotoWithRetry(photoKey, photoBytes);
			photoRow.setPhotoKey(photoKey);
			photoRow.setPhotoKeyVersion(photoRow.getVersion());
			photoRow.setPhotoSync(0);

			PhotoLoader2.getInstance().clearContactPhotoMemCache(oemRawContactsId);

			photoFound = true;
		}
		return photoFound;
	}

	/**
	 * Writes the mapping rows for contacts the server has just accepted as new, all in one
	 * transaction. With createOrOverWrite the version and starred values are read fresh from the
	 * provider; otherwise they come from the model.
	 */
	public void afterProcessForAddContactSync(List<ContactDetailModel> contacts, boolean createOrOverWrite) {
		SQLiteDatabase db = null;
		List<Long> rawContactIdList = new ArrayList<Long>();
		try {
			db = databaseHelper.getDatabase(true);
			db.beginTransaction();

			ContentValues values = new ContentValues();
			for (ContactDetailModel contactData : contacts) {
				// Checked for each contact; a throw leaves the loop before
				// setTransactionSuccessful, so the transaction is ended without being marked
				// successful.
				ServerSyncManager2.throwExceptionIfServerSyncStopped();

				ContactData contact = contactData.getContact();
				long rawContactId = contact.getRawContactId();
				rawContactIdList.add(rawContactId);
				// One ContentValues object is reused for every row, so it is cleared before each
				// fill to keep columns from the previous row out.
				values.clear();
				values.put("_id", rawContactId);
				values.put("source_id", contact.getSourceId());
				if (createOrOverWrite) {
					Pair<Long, Integer> pair = AccountContactStore.getContactsVersionAndFavorite(rawContactId);
					values.put("version", (Long) pair.first);
					values.put("starred", (Integer) pair.second);
				} else {
					values.put("version", contact.getVersion());
					values.put("starred", contact.getFavorite());
				}

				// A failed write is reported but does not stop the loop, and the transaction still
				// commits.
				if (!ContactsDao.updateOrInsertContact(db, values, rawContactId)) {
					RuntimeException e = new RuntimeException("afterProcessForAddContactSync(), ContactsMappingDAO.updateOrInsertContact failed");
					CaughtExceptionReporter.handleServerSyncException(e);
				}

				List<ContactDataRow> dataList = contactData.getDataList();
				for (ContactDataRow dataRow : dataList) {
					// Unsynced data rows are skipped, except photo rows (mime type 4, which the
					// code casts to Photo); those are always written so the photo key from
					// savePhotoFromOem is recorded.
					if (!dataRow.isSynced() && dataRow.getMimeType() != 4)
						continue;

					values.clear();
					values.put("_id", dataRow.getId());
					values.put("contacts_id", rawContactId);
					values.put("source_id", dataRow.getSourceId());
					values.put("mime_type", dataRow.getMimeType());
					values.put("version", dataRow.getVersion());
					if (dataRow.getMimeType() == 4) {
						com.skt.prod.phonebook.database.data.Photo photoRow = (com.skt.prod.phonebook.database.data.Photo) dataRow;
						values.put("photo_key", photoRow.getPhotoKey());
						values.put("photo_key_version", photoRow.getPhotoKeyVersion());
						values.put("photo_sync", photoRow.getPhotoSync());
					}

					if (ContactsDao.replaceContactsData(db, values) == -1) {
						RuntimeException e = new RuntimeException("afterProcessForAddContactSync(), ContactsMappingDAO.replaceContactsData failed");
						CaughtExceptionReporter.handleServerSyncException(e);
					}
				}

				// Overwrite mode: each data row whose source id is found in the map returned by
				// getContactsDataMapBySourceId gets that entry's version.
				if (createOrOverWrite) {
					new ContactsDao();
					HashMap<Long, DataRow> rawContactMap = ContactsDao.getContactsDataMapBySourceId(rawContactId);
					for (ContactDataRow dataRow : dataList) {
						if (rawContactMap != null && rawContactMap.get(dataRow.getSourceId()) != null) {
							values.clear();
							values.put("version", rawContactMap.get(dataRow.getSourceId()).getVersion());
							if (ContactsDao.updateContactsData(db, values, dataRow.getId()) == 0) {
								RuntimeException e = new RuntimeException("afterProcessForAddContactSync(), ContactsMappingDAO.updateContactsData failed");
								CaughtExceptionReporter.handleServerSyncException(e);
							}
						}
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}
		// Runs after the transaction ends: calendar events follow the contacts and the cached
		// contacts are marked dirty for reload.
		CalendarEventSync.syncWithContact(rawContactIdList);
		CachedContactDao.getInstance().setDirtyRawContactIdList(rawContactIdList);
	}

	/**
	 * Counts mapping rows that have a source id, no OEM contact and a deleted value other than 1.
	 * It also sets the restore flag when the account looks emptied.
	 */
	public int getOEMRemoveContactsCount() {
		// Enumerate current contacts
		HashMap<Long, RawContactRow> rawContacts = ContactsDao.getContactsMappingMap(false);
		HashMap<Long, OemRawContact> oemRawContacts = AccountContactStore.findOemContactsMappingMap(TAccountHelper.getTAccount());
		HashMap<Long, RawContactRow> updatedRawContacts = ContactsDao.getContactsMappingMap(false);
		// The mapping is read twice and whichever read has fewer or equal entries is used.
		// Example: 10 rows, then 9 rows keeps the second read; 9 then 10 keeps the first.
		if (rawContacts.size() <= updatedRawContacts.size()) {
			updatedRawContacts = rawContacts;
		}

		int deleted_contacts = 0;
		Iterator<RawContactRow> it = updatedRawContacts.values().iterator();
		while (it.hasNext()) {
			RawContactRow rawContact = it.next();

			// Rows whose source id is 0 are not counted.
			if (rawContact.getSourceId() == 0)
				continue;

			OemRawContact oemRawContact = oemRawContacts.get(rawContact.getId());
			if (oemRawContact == null && rawContact.getDeleted() != 1)
				deleted_contacts++;
		}

		// restore contact flag.
		if (oemRawContacts.size() == 0 && updatedRawContacts.size() > 0 && !AccountPreferences.getInstance().isRestoreContactsNecessary()
				&& AccountContactStore.isEmptyOemContactAndGroup(TAccountHelper.getTAccount())) {
			// Set only when the flag is not already set, the account has no OEM contacts, contacts
			// or groups, and mapping rows still exist.
			AccountPreferences.getInstance().setRestoreContactsNecessary(true);
		}

		return deleted_contacts;
	}

	/**
	 * Deletes the stored file for each non-zero photo key of the raw contact; key 0 means no file.
	 */
	private static void deleteContactPhotos(RawContactRow rawContact) {
		List<Long> photoKeys = rawContact.getPhotoKeyList();
		PhotoStorage photoStorage = PhotoLoader2.getInstance().getWritable();
		for (Long photoKey : photoKeys) {
			if (photoKey != 0) {
				photoStorage.deleteFullContactPhoto(rawContact.getRawContactId(), photoKey);
			}
		}
	}

	/**
	 * Collects mapping rows whose OEM contact has gone, up to limit. Side effects happen before
	 * the limit check: photo files of each row reached are deleted, and unsynced rows are removed
	 * from the mapping at once instead of being returned. With isSimpleMode, synced rows whose
	 * deleted route is 13 are skipped, but their photo files are still removed.
	 */
	public List<RawContactRow> getRemovedContactsList(int limit, boolean isSimpleMode) {
		List<RawContactRow> removedContactsList = new ArrayList<RawContactRow>();

		HashMap<Long, RawContactRow> rawContacts = ContactsDao.getContactsMappingMap();
		HashMap<Long, OemRawContact> oemRawContacts = AccountContactStore.findOemContactsMappingMap(TAccountHelper.getTAccount());
		for (RawContactRow rawContact : rawContacts.values()) {
			long rawContactId = rawContact.getId();
			OemRawContact oemRawContact = oemRawContacts.get(rawContactId);
			if (oemRawContact != null)
				continue;

			// Rows not already marked deleted get deleted route 10 before they are handed on.
			if (rawContact.getDeleted() == 0)
				rawContact.setDeletedRoute(10);

			deleteContactPhotos(rawContact);

			if (!rawContact.isSynced()) {
				ContactsDao.deleteContact(rawContactId);
			} else if (isSimpleMode && rawContact.getDeletedRoute() == 13) {
				continue;
			} else {
				removedContactsList.add(rawContact);
				if (removedContactsList.size() >= limit)
					break;
			}
		}

		return removedContactsList;
	}

	/**
	 * Removes the mapping rows and calendar events of contacts the server has deleted; a null or
	 * empty list does nothing.
	 */
	public void afterProcessForRemoveContactsSnyc(List<Long> contactList) {
		if (!PhoneBookUtils.isEmptyList(contactList)) {
			ContactsDao.deleteContacts(contactList);
			CalendarEventSync.deleteEvents(contactList);
		}
	}

	private static boolean isDataUnsynced(DataRow dataRow) {
		return dataRow == null || dataRow.isSynced() == false;
	}

	/**
	 * Builds the upload models for contacts whose provider version or favorite differs from their
	 * synced mapping row. Data rows are tagged by edit type: 1 for rows missing or unsynced
	 * locally, 2 for rows whose version changed, 3 for rows gone from the provider or photos with
	 * no bytes. The local side effects (photo keys, dropped rows, unhiding, photo-only version
	 * updates) share one transaction.
	 */
	public List<ServerSyncContactModel> getModifiedContactsList(int limit) {
		List<ServerSyncContactModel> modifiedContactsList = new ArrayList<ServerSyncContactModel>();

		boolean isContactsNameUnlocked = false;
		HashMap<Long, RawContactRow> rawContacts = ContactsDao.getContactsMappingMap();
		HashMap<Long, OemRawContact> oemRawContacts = AccountContactStore.findOemContactsMappingMap(TAccountHelper.getTAccount());
		SQLiteDatabase db = null;
		try {
			db = databaseHelper.getDatabase(true);
			db.beginTransaction();

			for (OemRawContact oemRawContact : oemRawContacts.values()) {
				long oemRawContactsId = oemRawContact.getOemRawContactsId();
				RawContactRow rawContactRow = rawContacts.get(oemRawContactsId);
				// isContactChanged is false for a missing mapping row, so rawContactRow is
				// non-null from here on.
				if (!isContactChanged(rawContactRow, oemRawContact))
					continue;

				ContactDetailModel oemContactData = ContactDetailLoader.getTAccountContactsDetailModel(oemRawContactsId);
				if (oemContactData == null) {
					continue;
				}

				// Indexes the provider's data rows by id so the later loop over local rows can
				// find rows that have disappeared.
				LongSparseArrayEx<ContactDataRow> oemDataMap = new LongSparseArrayEx<ContactDataRow>();
				List<ContactDataRow> oemDataList = oemContactData.getDataList();
				for (ContactDataRow oemDataRow : oemDataList) {
					oemDataMap.put(oemDataRow.getId(), oemDataRow);
				}

				// Local mapping data rows of this contact, keyed by data row id.
				Map<Long, DataRow> dataRowMap = ContactsDao.getContactsDataMapById(oemRawContactsId);

				ServerSyncContactModel serverSyncContactModel = new ServerSyncContactModel();
				ContactData contactData = new ContactData();
				// The model mixes local mapping state (ids, icon type, source id, visible state)
				// with the provider's current favorite and version.
				contactData.setRawContactId(rawContactRow.getRawContactId());
				contactData.setFavorite(oemContactData.getContact().getFavorite());
				contactData.setVersion(oemContactData.getContact().getVersion());
				contactData.setRawContactIconType(rawContactRow.getIconType());
				contactData.setSourceId(rawContactRow.getSourceId());
				contactData.setVisibleState(rawContactRow.getVisibleState());

				serverSyncContactModel.setContact(contactData);

				int oemDataRowCount = oemDataMap.size();
				for (int i = 0; i < oemDataRowCount; i++) {
					ContactDataRow dataRow = oemDataMap.getAt(i);
					DataRow temp = dataRowMap.get((dataRow.getId()));

					// New or unsynced row: a photo with bytes but no key is copied into storage
					// and its mapping row written now, so the key is stored before the upload
					// result comes back.
					if (isDataUnsynced(temp)) {
						if (dataRow.getMimeType() == 4) {
							com.skt.prod.phonebook.database.data.Photo photoRow = (com.skt.prod.phonebook.database.data.Photo) dataRow;
							if (needsPhotoUpload(photoRow) && savePhotoFromOem(oemRawContactsId, photoRow, DateUtils.getCurrentTimeMilliSecond())) {
								ContentValues values = new ContentValues();
								values.put("photo_key", photoRow.getPhotoKey());
								values.put("photo_key_version", photoRow.getPhotoKeyVersion());
								values.put("photo_sync", photoRow.getPhotoSync());
								values.put("contacts_id", oemRawContactsId);
								values.put("mime_type", photoRow.getMimeType());
								values.put("_id", photoRow.getId());
								values.put("version", photoRow.getVersion());
								ContactsDao.updateOrInsertContactsData(db, values, photoRow.getId());
							}
						}
						dataRow.setEditType(1);
					} else if (isDataUnsynced(temp) || (dataRow.getVersion() != temp.getVersion())) {
						if (dataRow.getMimeType() == 4) {
							com.skt.prod.phonebook.database.data.Photo photoRow = (com.skt.prod.phonebook.database.data.Photo) dataRow;
							// A photo row without bytes becomes a delete (edit type 3); the check
							// before setEditType(2) below keeps that.
							if (!photoRow.isExistPhotoByte()) {
								photoRow.setEditType(3);
							}

							// The image is copied again only when the data row's version has
							// passed the version at which the key was taken. Example: version 7,
							// key version 5 gives a new file. Key version 0 means no key was ever
							// taken, so the cached raw contact photo key is reused when one
							// exists. The old file is deleted only when the key actually changed.
							if (photoRow.getVersion() > photoRow.getPhotoKeyVersion()) {
								long existingFullImageKey = photoRow.getPhotoKey();
								long newFullImageKey = DateUtils.getCurrentTimeMilliSecond();
								ContactData oemContactModel = ContactCache.getInstance().getContactById(oemRawContactsId);
								if (photoRow.getPhotoKeyVersion() == 0) {
									if (oemContactModel != null && oemContactModel.getRawContactPhotoKey() != 0)
										newFullImageKey = oemContactModel.getRawContactPhotoKey();
								}

								if (savePhotoFromOem(oemRawContactsId, photoRow, newFullImageKey)) {
									ContentValues values = new ContentValues();
									values.put("photo_key", photoRow.getPhotoKey());
									values.put("photo_key_version", photoRow.getPhotoKeyVersion());
									values.put("photo_sync", photoRow.getPhotoSync());

									ContactsDao.updateContactsData(db, values, photoRow.getId());

									PhotoStorage photoStorage = PhotoLoader2.getInstance().getWritable();
									if (existingFullImageKey != newFullImageKey)
										photoStorage.deleteFullContactPhoto(oemRawContactsId, existingFullImageKey);
								}
							}
						}

						// Carries the server's source id over to the provider row so the update
						// names the server's record.
						dataRow.setSourceId(temp.getSourceId());
						if (dataRow.getEditType() != 3)
							dataRow.setEditType(2);
					} else
						continue;

					serverSyncContactModel.addDetailData(dataRow);
				}

				// Local rows whose id is no longer in the provider: synced ones are sent as
				// deletes through an empty row from DataRowFactory carrying only id, source id and
				// edit type 3; unsynced ones are just removed from the mapping. A photo row's file
				// is deleted in both cases, but only when DataRowFactory returned a row.
				for (DataRow temp : dataRowMap.values()) {
					if (oemDataMap.containsKey(temp.getId()))
						continue;

					ContactDataRow newData = DataRowFactory.create(temp.getMimeType());
					if (newData == null)
						continue;

					if (temp.isSynced()) {
						newData.setSourceId(temp.getSourceId());
						newData.setId(temp.getId());
						newData.setEditType(3);
						serverSyncContactModel.addDetailData(newData);
					} else
						ContactsDao.deleteContactsData(db, temp.getId());

					if (newData.getMimeType() == 4) {
						if (temp.getPhotoKey() != 0) {
							PhotoStorage photoStorage = PhotoLoader2.getInstance().getWritable();
							photoStorage.deleteFullContactPhoto(oemRawContactsId, temp.getPhotoKey());
						}
					}
				}

				// Unhide a hidden contact that now has a name and phone numbers
				if (rawContactRow.getVisibleState() == 1 && oemContactData.getNameData() != null && !PhoneBookUtils.isEmptyList(oemContactData.getPhoneDataList())) {
					// A hidden contact (visible state 1) that now has name data and phone numbers
					// is unhidden in both the model and the mapping row; a successful update later
					// triggers a list reload.
					serverSyncContactModel.getContact().setVisibleState(0);
					ContentValues cv = new ContentValues();
					cv.put("hide", 0);
					if (ContactsDao.updateContact(db, cv, oemRawContactsId) > 0) {
						isContactsNameUnlocked = true;
					}
				}

				// update versions
				if (rawContactRow.getVersion() != -1 && serverSyncContactModel.hasOnlyPhotoAddData()) {
					// When the mapping version is not -1 and the only changes are added photos,
					// the contact is not sent; its mapping version is set to the provider's
					// version and its photos are queued for separate upload. Otherwise the model
					// joins the upload list, and the limit is checked after the add.
					ContentValues values = new ContentValues();
					values.put("version", oemContactData.getContact().getVersion());
					ContactsDao.updateContact(db, values, oemRawContactsId);

					uploadPendingPhotos(serverSyncContactModel);
				} else {
					modifiedContactsList.add(serverSyncContactModel);
					if (modifiedContactsList.size() >= limit)
						break;
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}
		// The reload and UI broadcast happen only when at least one contact is to be uploaded, and
		// only after the transaction has ended.
		if (!PhoneBookUtils.isEmptyList(modifiedContactsList)) {
			if (isContactsNameUnlocked) {
				// reload so that unhidden contacts appear in the list
				RefreshScheduler.getInstance().reloadContactList();
			}
			ContactCache.sendBroadcastToUpdateUI(1, true);
		}
		return modifiedContactsList;
	}

	/**
	 * For each newly added photo row (edit type 1) with bytes, updateContactsRequirePhotoSync is
	 * called and the model's source id reset to 0. Any Exception raised here is caught and
	 * dropped, so it does not reach getModifiedContactsList's transaction.
	 */
	private static void uploadPendingPhotos(ServerSyncContactModel serverSyncContactModel){
		if (!PhoneBookUtils.isEmptyList(serverSyncContactModel.getPhotoDataList())) {
			try {
				for (ContactDataRow dataRow : serverSyncContactModel.getPhotoDataList()) {
					if (dataRow != null) {
						com.skt.prod.phonebook.database.data.Photo photoRow = (com.skt.prod.phonebook.database.data.Photo) dataRow;
						if (photoRow.getEditType() == 1 && photoRow.isExistPhotoByte()) {
							ContactsDao.updateContactsRequirePhotoSync(photoRow);
							photoRow.setSourceId(0);
						}
					}
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Writes back the server result for uploaded modifications in one transaction: the contact
	 * row's source id, version and starred, then each data row by edit type (1 replace the whole
	 * row, 2 update version and source id, 3 delete).
	 */
	public void afterProcessForModifyContactsSync(List<ServerSyncContactModel> modifiedContactsList, boolean createOrOverWrite) {
		SQLiteDatabase db = null;
		List<Long> rawContactIdList = new ArrayList<Long>();
		try {
			db = databaseHelper.getDatabase(true);
			db.beginTransaction();

			ContentValues values = new ContentValues();
			for (ServerSyncContactModel serverSyncContactModel : modifiedContactsList) {
				ServerSyncManager2.throwExceptionIfServerSyncStopped();

				ContactData contactData = serverSyncContactModel.getContact();
				long rawContactId = contactData.getRawContactId();
				rawContactIdList.add(rawContactId);
				values.clear();
				values.put("source_id", contactData.getSourceId());

				if (createOrOverWrite) {
					Pair<Long, Integer> pair = AccountContactStore.getContactsVersionAndFavorite(rawContactId);
					values.put("version", (Long) pair.first);
					values.put("starred", (Integer) pair.second);
				} else {
					values.put("version", contactData.getVersion());
					values.put("starred", contactData.getFavorite());
				}

				if (ContactsDao.updateContact(db, values, rawContactId) == 0) {
					RuntimeException e = new RuntimeException("afterProcessForModifyContactsSync() ContactsMappingDAO.updateContact failed");
					CaughtExceptionReporter.handleServerSyncException(e);
				}

				// When the returned contact is not synced, every data row of that contact gets
				// source id 0.
				if (!contactData.isSynced()) {
					values.clear();
					values.put("source_id", 0);
					ContactsDao.updateContactsDataBasedOnRawContactId(db, values, rawContactId);
				}

				List<ContactDataRow> dataList = serverSyncContactModel.getDataList();
				for (ContactDataRow dataRow : dataList) {
					values.clear();
					if (createOrOverWrite) {
						// Overwrite mode: a row with edit type 0 becomes an update of the existing
						// local row that has the same source id, or an insert when none exists;
						// explicit edit types are kept.
						long id = ContactsDao.getContactsDataId(dataRow.getSourceId());
						if (id != 0) {
							dataRow.setId(id);
							if (dataRow.getEditType() == 0)
								dataRow.setEditType(2);
						} else {
							if (dataRow.getEditType() == 0)
								dataRow.setEditType(1);
						}
					}

					if (dataRow.getEditType() == 1) {
						values.put("_id", dataRow.getId());
						values.put("contacts_id", rawContactId);
						values.put("source_id", dataRow.getSourceId());
						values.put("mime_type", dataRow.getMimeType());
						values.put("version", dataRow.getVersion());
						if (dataRow.getMimeType() == 4) {
							com.skt.prod.phonebook.database.data.Photo photoRow = (com.skt.prod.phonebook.database.data.Photo) dataRow;

							values.put("photo_key", photoRow.getPhotoKey());
							values.put("photo_key_version", photoRow.getPhotoKeyVersion());
							values.put("photo_sync", photoRow.getPhotoSync());
						}
						if (ContactsDao.replaceContactsData(db, values) == -1) {
							RuntimeException e = new RuntimeException("afterProcessForModifyContactsSync() ContactsMappingDAO.replaceContactsData failed");
							CaughtExceptionReporter.handleServerSyncException(e);
						}
					} else if (dataRow.getEditType() == 2) {
						values.put("version", dataRow.getVersion());
						values.put("source_id", dataRow.getSourceId());
						if (ContactsDao.updateContactsData(db, values, dataRow.getId()) == 0) {
							RuntimeException e = new RuntimeException("afterProcessForModifyContactsSync() ContactsMappingDAO.updateContactsData failed #1");
							CaughtExceptionReporter.handleServerSyncException(e);
						}
					} else if (dataRow.getEditType() == 3) {
						ContactsDao.deleteContactsData(db, dataRow.getId());
					}
				}

				if (createOrOverWrite) {
					// Overwrite mode again: surviving rows take the version the provider now
					// reports for the same data id, skipping deleted rows and ids the provider
					// does not return.
					ContactDetailLoader loader = new ContactDetailLoader();
					HashMap<Long, ContactDataRow> rawContactMap = loader.getRawContactDataMap(rawContactId);
					for (ContactDataRow dataRow : dataList) {
						values.clear();
						if (dataRow.getEditType() != 3 && rawContactMap.get(dataRow.getId()) != null) {
							values.put("version", rawContactMap.get(dataRow.getId()).getVersion());
							if (ContactsDao.updateContactsData(db, values, dataRow.getId()) == 0) {
								RuntimeException e = new RuntimeException("afterProcessForModifyContactsSync() ContactsMappingDAO.updateContactsData failed #2");
								CaughtExceptionReporter.handleServerSyncException(e);
							}
						}
					}
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}
		// Calendar events are synced only after the transaction has ended.
		CalendarEventSync.syncWithContact(rawContactIdList);
	}

	/**
	 * Returns photo rows still waiting for upload: photo data (mime type 4) with a stored key but
	 * no source id, on non-deleted contacts that do have a source id, newest data id first, at
	 * most createdContactCount. Each pair holds the contact's source id and a Photo carrying data
	 * id, raw contact id and key.
	 */
	public List<Pair<Long, com.skt.prod.phonebook.database.data.Photo>> getCreatedContactsPhotoList(int createdContactCount) {
		List<Pair<Long, com.skt.prod.phonebook.database.data.Photo>> insertImageList = new ArrayList<Pair<Long, com.skt.prod.phonebook.database.data.Photo>>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getDatabase(false);
			// Example: a count of 1 appends " LIMIT 1" after the ORDER BY clause.
			String limitString = " LIMIT " + createdContactCount;
			String query = "SELECT contacts_data._id, contacts_data.contacts_id, contacts.source_id, contacts_data.photo_key FROM contacts_data, contacts " + 
						"WHERE contacts_data.contacts_id = contacts._id " + 
						"AND contacts.deleted = ?  AND contacts_data._id != ?  AND contacts_data.contacts_id != ?  AND contacts_data.mime_type = ?  AND contacts_data.source_id = 0 " + 
						"AND contacts_data.photo_key != 0 AND contacts.source_id != 0 ORDER BY contacts_data._id DESC" + limitString;
			// Binds deleted = 0, excludes data id 0 and contacts_id 0, and selects mime type 4.
			String[] selectionArgs = new String[] { "0", "0", "0", "4" };
			cursor = db.rawQuery(query, selectionArgs);
			// A null cursor gives an empty list.
			if (cursor == null)
				return insertImageList;

			while (cursor.moveToNext()) {
				// The unqualified column names resolve because the SELECT lists only
				// contacts_data._id and only contacts.source_id, so "_id" here is the data row id
				// and "source_id" is the contact's.
				long sourceId = cursor.getLong(cursor.getColumnIndex("source_id"));
				long contactsDataId = cursor.getLong(cursor.getColumnIndex("_id"));
				long rawContactId = cursor.getLong(cursor.getColumnIndex("contacts_id"));
				long photoKey = cursor.getLong(cursor.getColumnIndex("photo_key"));
				com.skt.prod.phonebook.database.data.Photo photoRow = new com.skt.prod.phonebook.database.data.Photo();
				photoRow.setId(contactsDataId);
				photoRow.setRawContactIdOnlyForUploadImage(rawContactId);
				photoRow.setPhotoKey(photoKey);
				insertImageList.add(new Pair<Long, com.skt.prod.phonebook.database.data.Photo>(sourceId, photoRow));
			}
		} catch (Exception e) {
			throw e;
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}

		return insertImageList;
	}

	/**
	 * Records one photo upload: an edit type 3 photo has its mapping row deleted, any other gets
	 * the new source id, key and sync flag. The cached contact is marked dirty through the raw
	 * contact id that getCreatedContactsPhotoList stored on the row.
	 */
	public void afterProcessForUploadContactsPhoto(com.skt.prod.phonebook.database.data.Photo photoModel) {
		SQLiteDatabase db = null;
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();
			ContentValues values = new ContentValues();
			if (photoModel.getEditType() == 3) {
				ContactsDao.deleteContactsData(db, photoModel.getId());
			} else {
				// contacts_data update
				values.put("source_id", photoModel.getSourceId());
				values.put("photo_key", photoModel.getPhotoKey());
				values.put("photo_sync", photoModel.getPhotoSync());

				if (ContactsDao.updateContactsData(db, values, photoModel.getId()) == 0) {
					RuntimeException e = new RuntimeException("afterProcessForUploadContactsPhoto() ContactsMappingDAO.updateContactsData failed");
					CaughtExceptionReporter.handleServerSyncException(e);
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}
		CachedContactDao.getInstance().setDirty(photoModel.getRawContactIdOnlyForUploadImage());
	}

	/**
	 * Creates the given contacts in batches, merging a contact into an existing duplicate when one is found.
	 * On an SQLiteException the whole run is retried once without overwrite.
	 */
	private void createContacts(List<ContactDetailModel> contacts, boolean createOrOverWrite) {
		// Runs at most twice: a SQLiteException while createOrOverWrite is true restarts the loop
		// with it false, and a SQLiteException in the second pass is rethrown. Each pass starts a
		// fresh writer and id list.
		while (true) {
			ContactBatchWriter writer = new ContactBatchWriter(context);
			List<Long> rawContactIdList = new ArrayList<Long>();
			ContactCache.getInstance().getContactListImmediately();
			try {
				for (ContactDetailModel contactDetailModel : contacts) {
					ServerSyncManager2.throwExceptionIfServerSyncStopped();

					// Models that are not synced are skipped silently.
					if (contactDetailModel.getContact().isSynced()) {
						ContactBatch contactBatchModel = new ContactBatch();
						// first is the raw contact to merge into (0 when none); second is passed
						// to buildCreateOperations as the raw contact to keep the new one together
						// with.
						Pair<Long, Long> duplicateValue = DuplicateChecker.getInstance().getDuplicateRawContactsIdOnMerge3Policy(contactDetailModel);
						String unmaskedName;
						if (contactDetailModel.getNameData() != null) {
							unmaskedName = contactDetailModel.getNameData().getName();
						}
						
						long duplicateContactsId = duplicateValue.first;
						// a duplicate raw contact exists
						if (duplicateContactsId != 0) {
							ContactSyncAnalyzer contactSyncAnalyzer = new ContactSyncAnalyzer();
							// do merge
							ContactDetailModel uniqueDataRows = contactSyncAnalyzer.invalidateSameDataWithLocalData(contactDetailModel, duplicateContactsId);
							contactBatchModel.setSyncRequired(contactSyncAnalyzer.isSyncRequired());
							contactBatchModel.setPhotoDeleted(contactSyncAnalyzer.isPhotoDeleted());

							List<ContactDataRow> newDataList = contactSyncAnalyzer.getInsertDataList();
							// Over 100 rows are cut to the first 98; exactly 100 rows stay whole.
							// Example: 150 rows become 98.
							if (newDataList.size() > 100)
								newDataList = newDataList.subList(0, 98);

							// The data inserts sit between an update that suspends aggregation on
							// the duplicate (also setting starred) and one that restores the
							// default mode, so the provider does not re-aggregate while rows are
							// added.
							ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
							List<ContactDataRow> realDataList = new ArrayList<ContactDataRow>();
							// disable aggregation
							ContentProviderOperation op = ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI)
									.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_SUSPENDED)
									.withValue(RawContacts.STARRED, uniqueDataRows.getContact().getFavorite())
									.withSelection(RawContacts._ID + " = ? ", new String[] { String.valueOf(duplicateContactsId) }).build();
							ops.add(op);

							for (ContactDataRow dataRow : newDataList) {
								if (dataRow == null)
									continue;
								
								// Names (mime type 6) and phone numbers (mime type 5) that are
								// blank after trimming get no insert and are left out of
								// realDataList, which therefore lists exactly the rows that have
								// insert operations.
								if (dataRow.getMimeType() == 6) {
									if (TextUtils2.isTrimEmpty(((StructuredName) dataRow).getName()))
										continue;
								} else if (dataRow.getMimeType() == 5) {
									if (TextUtils2.isTrimEmpty(((PhoneNumber) dataRow).getPhoneNumber()))
										continue;
								}

								ops.add(dataRow.buildInsertOperation(false, duplicateContactsId, 0));
								realDataList.add(dataRow);
							}

							ops.add(ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI)
									.withSelection(RawContacts._ID + " = ? ", new String[] { String.valueOf(duplicateContactsId) })
									.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DEFAULT).build());

							contactBatchModel.setOps(ops);
							contactBatchModel.setInsertDataList(realDataList);
							contactBatchModel.setContactDetailModel(uniqueDataRows);
							contactBatchModel.setMergeTargetRawContactsId(duplicateContactsId);
							contactBatchModel.setDeleteDataOps(contactSyncAnalyzer.getDeleteDataOps());
							writer.addContact(contactBatchModel);
							// Only merge targets are recorded here for the dirty mark; raw
							// contacts created through buildCreateOperations are not.
							rawContactIdList.add(duplicateContactsId);
						} else {
							// no duplicate: create a new raw contact
							try {
								// A SQLiteException from building one contact is rethrown only in
								// overwrite mode, which triggers the retry; otherwise it, like any
								// other exception, is dropped and that contact is skipped.
								buildCreateOperations(contactDetailModel, contactBatchModel, writer, duplicateValue.second, createOrOverWrite);
							} catch (SQLiteException e) {
								if (createOrOverWrite)
									throw e;
							} catch (Exception e) {
							}
						}
					}
				}

				// Sends whatever the writer still holds; a SQLiteException from here also enters
				// the retry.
				writer.flush();
			} catch (SQLiteException ex) {
				if (!createOrOverWrite)
					throw ex;

				createOrOverWrite = false; // retry failed overwrite
				continue;
			} catch (Exception e) {
				throw e;
			}

			// Collects the positive raw contact ids the models carry after the flush; zero or
			// negative ids are left out.
			List<Long> sourceIdList = new ArrayList<Long>();
			for (ContactDetailModel contact : contacts) {
				if (contact.getContact().getRawContactId() > 0)
					sourceIdList.add(contact.getContact().getRawContactId());
			}

			CalendarEventSync.syncWithContact(sourceIdList);
			CachedContactDao.getInstance().setDirtyRawContactIdList(rawContactIdList);

			break;
		}
	}

	/**
	 * @param contactDetailModel contact to create
	 * @param batchModel batch entry that receives the operations
	 * @param writer batch writer
	 * @param duplicateRawContactsIdOnMerge3Policy raw contact to keep together with, or 0
	 * @param createOrOverWrite whether an aggregation exception may be added
	 */
	private static void buildCreateOperations(ContactDetailModel contactDetailModel, ContactBatch batchModel, ContactBatchWriter writer, long duplicateRawContactsIdOnMerge3Policy, boolean createOrOverWrite) {
		List<ContactDataRow> realDataList = new ArrayList<ContactDataRow>();
		ArrayList<ContentProviderOperation> sTops = new ArrayList<ContentProviderOperation>();
		// Normalizes "no partner" to -1, the same value checkAggregationExceptionNeeded returns,
		// so every check below tests one value.
		if (duplicateRawContactsIdOnMerge3Policy == 0)
			duplicateRawContactsIdOnMerge3Policy = -1;

		Account tAccount = TAccountHelper.getTAccount();
		// When an aggregation explosion is detected and there is no partner, the raw contact is
		// inserted with aggregation suspended and switched back at the end; otherwise it is
		// inserted normally and, in overwrite mode only, a keep-together exception may be added.
		boolean aggregationExplosion = AccountContactStore.checkAggregationExplosion(contactDetailModel, tAccount);
		boolean isException = false;
		if (aggregationExplosion && duplicateRawContactsIdOnMerge3Policy == -1) {
			// insert with aggregation suspended
			ContentProviderOperation op = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_NAME, tAccount.name).withValue(RawContacts.ACCOUNT_TYPE, tAccount.type)
					.withValue(RawContacts.STARRED, contactDetailModel.getContact().getFavorite())
					.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_SUSPENDED).build();
			sTops.add(op);
		} else {
			if (createOrOverWrite) {
				if (duplicateRawContactsIdOnMerge3Policy != -1) {
					isException = true;
				} else {
					// With no partner given, one is looked up; a result other than -1 turns on the
					// aggregation exception.
					duplicateRawContactsIdOnMerge3Policy = AccountContactStore.checkAggregationExceptionNeeded(contactDetailModel, tAccount);
					isException = duplicateRawContactsIdOnMerge3Policy != -1;
				}
			}

			ContentProviderOperation op = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_NAME, tAccount.name)
					.withValue(RawContacts.ACCOUNT_TYPE, tAccount.type).withValue(RawContacts.STARRED, contactDetailModel.getContact().getFavorite()).build();
			sTops.add(op);
		}

		List<ContactDataRow> newDataList = contactDetailModel.getDataList();
		// Same cap as the merge path: over 100 rows keep only the first 98.
		if (newDataList.size() > 100)
			newDataList = newDataList.subList(0, 98);

		// The writer's current operation count is the index the raw contact insert will have, used
		// as the back-reference for data inserts and the aggregation exception. When this
		// contact's rows plus the 2 extra operations would reach 100, the writer is flushed first
		// and the index becomes 0. Example: 40 pending and 60 rows gives 102, so flush.
		int curCreatedCount = writer.getOpsSize();
		// 2 means the number of NONE-contacts rows
		if (newDataList.size() + 2 + curCreatedCount >= 100) {
			writer.flush();
			curCreatedCount = 0;
		}

		// Same blank-name and blank-number filter as the merge path.
		for (ContactDataRow dataRow : newDataList) {
			if (dataRow == null)
				continue;

			if (dataRow.getMimeType() == 6) {
				if (TextUtils2.isTrimEmpty(((StructuredName) dataRow).getName()))
					continue;
			} else if (dataRow.getMimeType() == 5) {
				if (TextUtils2.isTrimEmpty(((PhoneNumber) dataRow).getPhoneNumber()))
					continue;
			}

			sTops.add(dataRow.buildInsertOperation(true, 0, curCreatedCount));
			realDataList.add(dataRow);
		}

		// revert aggregation_mode for explosion
		if (aggregationExplosion && duplicateRawContactsIdOnMerge3Policy == -1) {
			String selection = RawContacts.ACCOUNT_NAME + " = ? AND " + RawContacts.ACCOUNT_TYPE + " = ? AND " + RawContacts.AGGREGATION_MODE + " = ?";
			// The literal "2" is the value of AGGREGATION_MODE_SUSPENDED, so every suspended raw
			// contact of the account, not only the one inserted here, is switched back to default.
			sTops.add(ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI).withSelection(selection, new String[] { tAccount.name, tAccount.type, "2" })
					.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DEFAULT).build());
		} else if (isException && duplicateRawContactsIdOnMerge3Policy != -1) {
			// keep the new raw contact together with the existing one
			sTops.add(ContentProviderOperation.newUpdate(AggregationExceptions.CONTENT_URI).withValue(AggregationExceptions.RAW_CONTACT_ID1, duplicateRawContactsIdOnMerge3Policy)
					.withValueBackReference(AggregationExceptions.RAW_CONTACT_ID2, curCreatedCount).withValue(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_TOGETHER)
					.build());
		}

		batchModel.setOps(sTops);
		batchModel.setInsertDataList(realDataList);
		batchModel.setContactDetailModel(contactDetailModel);
		writer.addContact(batchModel);
	}

	/**
	 * Deletes the contacts with these server source ids through ContactCache.
	 */
	public void removeContactsList(List<Long> contactList) {
		ContactCache.getInstance().deleteContactsBySourceId(contactList, 1);
	}

	/**
	 * Splits the payloads into runs of one change type and applies a run when the type changes and
	 * at the last payload, so server order is kept. Example: delete, delete, create, modify
	 * applies both deletes when the create arrives, the create when the modify arrives, and the
	 * modify at the end. PREV_CREATE and PREV_MODIFY are for payloads already carrying a raw
	 * contact id, whose provider rows exist, so only the mapping is written; CREATE and MODIFY go
	 * to the provider.
	 */
	@Override
	public void sync(List<SyncPayload> serverSyncDataList) {
		ServerSyncManager2.throwExceptionIfServerSyncStopped();

		final List<Long> removedContactList = new ArrayList<Long>();
		final List<ContactDetailModel> contactCacheAdd = new ArrayList<ContactDetailModel>();
		final List<ServerSyncContactModel> contactCacheModify = new ArrayList<ServerSyncContactModel>();
		final List<ContactDetailModel> syncregisterContactList = new ArrayList<ContactDetailModel>();
		final List<ServerSyncContactModel> syncUpdateContactList = new ArrayList<ServerSyncContactModel>();
		ChangeType prevChange = ChangeType.INVALID, curChange = ChangeType.INVALID;

		int serverSyncDataSize = serverSyncDataList.size();
		for (int index = 0; index < serverSyncDataSize; index++) {
			ServerSyncManager2.throwExceptionIfServerSyncStopped();

			// Every payload is cast to ServerSyncContactModel; any other type throws
			// ClassCastException.
			ServerSyncContactModel data = (ServerSyncContactModel) serverSyncDataList.get(index);
			try {
				if (data.getEditType() == 3) {
					removedContactList.add(data.getContact().getSourceId());
					curChange = ChangeType.DELETE;
				} else {
					boolean ownContact = data.getContact().getRawContactId() != 0;

					/**
					 * A contact with the same source id may still be waiting in the create batch:
					 * flush that batch and look up the raw contact id again.
					 */
					long rawContactId = ContactsDao.getRawContactId(data.getContact().getSourceId());
					if (rawContactId == 0 && !PhoneBookUtils.isEmptyList(syncregisterContactList)) {
						ContactData curContact = data.getContact();
						
						boolean find = false;
						for (ContactDetailModel prevData : syncregisterContactList) {
							if (prevData.getContact().getSourceId() == curContact.getSourceId()) {
								find = true;
								break;
							}
						}

						// A pending create with the same source id would make this payload a
						// second create; flushing the create run first lets the new lookup find
						// the raw contact so this payload becomes a modify. prevChange is reset so
						// the emptied run is not flushed again.
						if (find) {
							//해당 부분은 이전까지 생성된 배치를 업데이트 시키고 sourceId가 0일 경우를 검출해 내는 작업을 한번더 시켜주게 된다.
							processPendingBatch(removedContactList, syncregisterContactList, syncUpdateContactList, contactCacheAdd, contactCacheModify, ChangeType.CREATE);
							prevChange = ChangeType.INVALID;
							rawContactId = ContactsDao.getRawContactId(data.getContact().getSourceId()); // find the rawContactId again
						}
					}

					if (rawContactId == 0) {
						if (ownContact) {
							contactCacheAdd.add(data.getContactsDetailModel());
							curChange = ChangeType.PREV_CREATE;
						} else {
							syncregisterContactList.add(data.getContactsDetailModel());
							curChange = ChangeType.CREATE;
						}
					} else {
						data.getContact().setRawContactId(rawContactId);
						if (ownContact) {
							contactCacheModify.add(data);
							curChange = ChangeType.PREV_MODIFY;
						} else {
							syncUpdateContactList.add(data);
							curChange = ChangeType.MODIFY;
						}
					}
				}

				// The change of type ends the previous run, which is applied before this payload's
				// run grows further.
				if (prevChange != ChangeType.INVALID && prevChange != curChange) {
					// flush the previous batch when the change type changes
					processPendingBatch(removedContactList, syncregisterContactList, syncUpdateContactList, contactCacheAdd, contactCacheModify, prevChange);
				}

				// The last payload flushes its own run; runs of other types are already empty by
				// then.
				if (index == serverSyncDataSize - 1) {
					// flush the last batch
					processPendingBatch(removedContactList, syncregisterContactList, syncUpdateContactList, contactCacheAdd, contactCacheModify, curChange);
				}

				prevChange = curChange;

			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Applies one run by type and clears that list, since sync keeps reusing the lists; an empty
	 * list or INVALID does nothing. MODIFY is handled here: for each contact one provider batch
	 * suspends aggregation, applies data deletes, updates and inserts, restores aggregation, and a
	 * mapping transaction then records the results.
	 */
	private void processPendingBatch(List<Long> removedContactList, List<ContactDetailModel> syncregisterContactList, List<ServerSyncContactModel> syncUpdateContactList, List<ContactDetailModel> contactCacheAdd, List<ServerSyncContactModel> contactCacheModify, ChangeType type) {
		if (type == ChangeType.DELETE && !PhoneBookUtils.isEmptyList(removedContactList)) {
			removeContactsList(removedContactList);
			removedContactList.clear();
		} else if (type == ChangeType.PREV_CREATE && !PhoneBookUtils.isEmptyList(contactCacheAdd)) {
			afterProcessForAddContactSync(contactCacheAdd, true);
			contactCacheAdd.clear();
		} else if (type == ChangeType.CREATE && !PhoneBookUtils.isEmptyList(syncregisterContactList)) {
			createContacts(syncregisterContactList, true);
			syncregisterContactList.clear();
		} else if (type == ChangeType.PREV_MODIFY && !PhoneBookUtils.isEmptyList(contactCacheModify)) {
			afterProcessForModifyContactsSync(contactCacheModify, true);
			contactCacheModify.clear();
		} else if (type == ChangeType.MODIFY && !PhoneBookUtils.isEmptyList(syncUpdateContactList)) {
			ContactDetailLoader loader = new ContactDetailLoader();
			List<Long> rawContactsIdList = new ArrayList<Long>();
			for (ServerSyncContactModel serverSyncData : syncUpdateContactList) {
				ServerSyncManager2.throwExceptionIfServerSyncStopped();

				long rawContactId = serverSyncData.getContact().getRawContactId();
				rawContactsIdList.add(rawContactId);

				ContentProviderOperation op;
				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
				ops.add(ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI).withValue(RawContacts.STARRED, serverSyncData.getContact().getFavorite())
						.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_SUSPENDED).withSelection(RawContacts._ID + " = ? ", new String[] { String.valueOf(rawContactId) }).build());
				List<ContactDataRow> dataList = serverSyncData.getDataList();
				List<ContactDataRow> insertBuildList = new ArrayList<ContactDataRow>();
				List<ContactDataRow> updateBuildList = new ArrayList<ContactDataRow>();
				List<ContactDataRow> realUpdatedPhotoList = new ArrayList<ContactDataRow>();
				List<Long> deletedDataIdList = new ArrayList<Long>();
				List<Long> deletedPhotoKeyList = new ArrayList<Long>();
				boolean hasName = false;
				// Server rows are matched to local ones through this map, keyed by source id.
				Map<Long, DataRow> localDataMap = ContactsDao.getContactsDataMapBySourceId(rawContactId);
				for (ContactDataRow dataRow : dataList) {
					// Server deletes: non-photo rows are deleted in the provider and queued for
					// mapping deletion; a photo row is kept, its PHOTO value set to null and its
					// key to 0, and its old file key queued for removal. A source id unknown
					// locally is ignored.
					if (dataRow.getEditType() == 3) {
						DataRow temp = localDataMap.get(dataRow.getSourceId());
						if (temp != null) {
							dataRow.setId(temp.getId());
							if (dataRow.getMimeType() != 4) {
								op = ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection(Data._ID + " = ? ", new String[] { String.valueOf(dataRow.getId()) }).build();
								ops.add(op);
								deletedDataIdList.add(dataRow.getId());
							} else {
								op = ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection(Data._ID + " = ? ", new String[] { String.valueOf(dataRow.getId()) })
										.withValue(Photo.PHOTO, null).build();
								ops.add(op);
								((com.skt.prod.phonebook.database.data.Photo) dataRow).setPhotoKey(0);
								updateBuildList.add(dataRow);

								List<DataRow> rawContactPhotoDataList = ContactsDao.getContactsPhotoDataList(rawContactId);
								if (!PhoneBookUtils.isEmptyList(rawContactPhotoDataList)) {
									for (DataRow photo : rawContactPhotoDataList) {
										if (photo.getId() == dataRow.getId()) {
											if (photo.getPhotoKey() != 0)
												deletedPhotoKeyList.add(photo.getPhotoKey());

											break;
										}
									}
								}
							}
						}
					} else if (localDataMap.containsKey(dataRow.getSourceId())) {
						dataRow.setEditType(2);
					} else {
						dataRow.setEditType(1);
						insertBuildList.add(dataRow);
						if (dataRow.getMimeType() == 4) {
							List<DataRow> rawContactPhotoDataList = ContactsDao.getContactsPhotoDataList(rawContactId);
							if (!PhoneBookUtils.isEmptyList(rawContactPhotoDataList)) {
								for (DataRow photo : rawContactPhotoDataList) {
									op = ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection(Data._ID + " = ? ", new String[] { String.valueOf(photo.getId()) }).build();
									ops.add(op);
									deletedDataIdList.add(photo.getId());

									if (photo.getPhotoKey() != 0)
										deletedPhotoKeyList.add(photo.getPhotoKey());
								}
							}
						}
						// Inserts are turned into operations after this loop, so every update and
						// delete result comes before them in the results array.
						continue;
					}

					// A name or phone number that became blank is deleted instead of updated; a
					// non-blank name sets hasName.
					if (dataRow.getEditType() == 2) {
						DataRow temp = localDataMap.get(dataRow.getSourceId());
						if (temp != null) {
							dataRow.setId(temp.getId());
							if (dataRow.getMimeType() == 6) {
								if (TextUtils2.isTrimEmpty(((StructuredName) dataRow).getName())) {
									op = dataRow.buildDeleteOperation();
									ops.add(op);
									deletedDataIdList.add(dataRow.getId());
									continue;
								} else {
									hasName = true;
								}
							} else if (dataRow.getMimeType() == 5) {
								if (TextUtils2.isTrimEmpty(((PhoneNumber) dataRow).getPhoneNumber())) {
									op = dataRow.buildDeleteOperation();
									ops.add(op);
									deletedDataIdList.add(dataRow.getId());
									continue;
								}
							}

							op = dataRow.buildUpdateOperation();
							ops.add(op);
							updateBuildList.add(dataRow);

							// Updated photos also go into realUpdatedPhotoList and their old file
							// key is queued, since the new image replaces it.
							if (dataRow.getMimeType() == 4) {
								realUpdatedPhotoList.add(dataRow);
								List<DataRow> rawContactPhotoDataList = ContactsDao.getContactsPhotoDataList(rawContactId);
								if (!PhoneBookUtils.isEmptyList(rawContactPhotoDataList)) {
									for (DataRow photo : rawContactPhotoDataList) {
										if (photo.getId() == dataRow.getId()) {
											if (photo.getPhotoKey() != 0)
												deletedPhotoKeyList.add(photo.getPhotoKey());

											break;
										}
									}
								}
							}
						}
					}
				}

				// rows whose insert operations are added to the batch
				List<ContactDataRow> rollbackColumns = new ArrayList<ContactDataRow>();
				// A non-blank name or a non-blank phone number sets hasName; blank ones get no
				// insert and stay out of rollbackColumns.
				for (ContactDataRow dataRow : insertBuildList) {
					if (dataRow.getMimeType() == 6) {
						if (TextUtils2.isTrimEmpty(((StructuredName) dataRow).getName()))
							continue;

						hasName = true;
					} else if (dataRow.getMimeType() == 5) {
						if (TextUtils2.isTrimEmpty(((PhoneNumber) dataRow).getPhoneNumber()))
							continue;

						hasName = true;
					}

					op = dataRow.buildInsertOperation(false, rawContactId, 0);
					ops.add(op);
					rollbackColumns.add(dataRow);
				}

				op = ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI).withSelection(RawContacts._ID + " = ? ", new String[] { String.valueOf(rawContactId) })
						.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DEFAULT).build();
				ops.add(op);
				boolean isVersionChanged = false, isStarredChanged = false;
				// Provider version and favorite are read before the batch runs and compared with
				// the mapping; a mismatch means the device copy changed since the last sync.
				Pair<Long, Integer> pair = AccountContactStore.getContactsVersionAndFavorite(rawContactId);
				RawContactRow contactMapping = ContactsDao.getContactsMapping(rawContactId);
				long oldVersion = contactMapping.getVersion();
				int oldFavorite = contactMapping.getFavorite();

				if ((Long) pair.first != oldVersion) {
					isVersionChanged = true;
				}

				if ((Integer) pair.second != oldFavorite) {
					isStarredChanged = true;
				}

				// The results array has one entry per operation, in the order of ops.
				ContentProviderResult[] resultList = AccountContactStore.executeApplyBatchReturnResult(ops);
				long result = 0;
				ContactData insertedContact = serverSyncData.getContact();
				insertedContact.setRawContactId(rawContactId);

				SQLiteDatabase db = null;
				try {
					db = databaseHelper.getDatabase(true);
					db.beginTransaction();
					ContactData contact = serverSyncData.getContact();
					RawContactRow rawContactRow = new RawContactRow();
					rawContactRow.setId(contact.getRawContactId());
					rawContactRow.setSourceId(contact.getSourceId());
					rawContactRow.setVisibleState(contact.getVisibleState());
					rawContactRow.setIconType(contact.getRawContactIconType());
					rawContactRow.setFavorite(contact.getFavorite());

					RawContactRow sourceRawContactRow = ContactsDao.getContactsMapping(rawContactId);
					if (sourceRawContactRow != null) {
						rawContactRow.setRepresentativeImageSourceId(sourceRawContactRow.getRepresentativeImageSourceId());
					}

					ContentValues cv = rawContactRow.getContentValues();
					// A hidden contact that gained a name is reloaded from the provider; when it
					// has name data and a phone list and is still in visible state 1, hide is
					// cleared and the version forced to -1.
					if (contact.getVisibleState() == 1 && hasName) {
						ContactDetailModel tAccountData = ContactDetailLoader.getTAccountContactsDetailModel(contact.getRawContactId());
						if (tAccountData.getNameData() != null && tAccountData.getPhoneDataList() != null && tAccountData.getContact().getVisibleState() == 1) {
							cv.put("hide", 0);
							isVersionChanged = true;
						}
					}

					// -1 differs from any provider version, so isContactChanged sees the contact
					// as changed on the next upload pass. Otherwise the provider version read
					// after the batch is stored, which already includes these server edits.
					if (isVersionChanged || isStarredChanged)
						cv.put("version", -1);
					else
						cv.put("version", ((Long) AccountContactStore.getContactsVersionAndFavorite(contact.getRawContactId()).first));

					ContactsDao.updateContact(db, cv, rawContactId);
					HashMap<Long, ContactDataRow> dataRowMap = loader.getRawContactDataMap(rawContactId);

					// Index of the first insert result: one suspend update, then one operation for
					// each entry in updateBuildList and deletedDataIdList. Example: 2 updates and
					// 1 delete put the first insert at index 4. This is computed before
					// realUpdatedPhotoList is added.
					int resultCursor = updateBuildList.size() + 1 + deletedDataIdList.size();
					for (ContactDataRow dataRow : rollbackColumns) {
						long sourceId = 0;
						// The result URI of each insert ends with the new provider data row id.
						result = ContentUris.parseId(resultList[resultCursor].uri);
						if (dataRowMap.get(result) != null) {
							// The stored version is the provider's version of the new row, or 0
							// when the provider map has no entry for it.
							sourceId = dataRowMap.get(result).getVersion();
						}
						cv.clear();
						cv.put("_id", result);
						cv.put("contacts_id", rawContactId);
						cv.put("mime_type", dataRow.getMimeType());
						cv.put("source_id", dataRow.getSourceId());
						cv.put("version", sourceId);
						if (dataRow.getMimeType() == 4) {
							cv.put("photo_key", ((com.skt.prod.phonebook.database.data.Photo) dataRow).getPhotoKey());
							cv.put("photo_key_version", sourceId);
							// Inserted photos are recorded as synced (1) with the key version
							// equal to the row version.
							cv.put("photo_sync", 1);
						}

						ContactsDao.insertContactsData(db, cv);
						resultCursor++;
					}

					// Mirrors each provider delete in the mapping.
					for (Long dataId : deletedDataIdList) {
						ContactsDao.deleteContactsData(db, dataId);
					}

					// Updated rows take the provider's current version; photo rows also store
					// their key (0 for photos the server removed) and the same version as key
					// version.
					updateBuildList.addAll(realUpdatedPhotoList);
					if (updateBuildList.size() > 0) {
						for (ContactDataRow dataRow : updateBuildList) {
							cv.clear();
							if (dataRowMap.get(dataRow.getId()) != null) {
								cv.put("version", dataRowMap.get(dataRow.getId()).getVersion());
								if (dataRow.getMimeType() == 4) {
									cv.put("photo_key", ((com.skt.prod.phonebook.database.data.Photo) dataRow).getPhotoKey());
									cv.put("photo_key_version", dataRowMap.get(dataRow.getId()).getVersion());
									cv.put("photo_sync", 1);
								}
								ContactsDao.updateContactsData(db, cv, dataRow.getId());
							}
						}
					}

					db.setTransactionSuccessful();
				} catch (Exception e) {
					throw e;
				} finally {
					PhonebookDatabaseHelper.endTransaction(db);
				}
				// Old photo files are deleted only after the mapping transaction has ended.
				if (insertedContact != null) {
					PhotoStorage photoStorage = PhotoLoader2.getInstance().getWritable();
					for (Long photoKey : deletedPhotoKeyList) {
						photoStorage.deleteFullContactPhoto(insertedContact.getRawContactId(), photoKey);
					}
				}
			}

			// After all contacts in the run are done, their memory photo caches are cleared,
			// calendar events synced, cached entries marked dirty, and the run list emptied.
			PhotoLoader2 photoLoader = PhotoLoader2.getInstance();
			for (Long rawContactId : rawContactsIdList) {
				photoLoader.clearContactPhotoMemCache(rawContactId);
			}
			CalendarEventSync.syncWithContact(rawContactsIdList);
			CachedContactDao.getInstance().setDirtyRawContactIdList(rawContactsIdList);
			syncUpdateContactList.clear();
		}
	}

	/**
	 * Restores server contacts: entries with more than name data are created through
	 * createContacts in overwrite mode. Name-only entries are not created; their source ids go to
	 * updateDeleteRouteNameOnlyContactSourceIdList, and any exception from it is dropped. Null
	 * entries are skipped.
	 */
	public void restoreContacts(ArrayList<SyncPayload> adds) {
		List<ContactDetailModel> syncregisterContactList = new ArrayList<ContactDetailModel>();
		List<Long> nameOnlyRawContactsSourceIdList = new ArrayList<Long>();
		int size = adds.size();
		for (int index = 0; index < size; index++) {
			ServerSyncManager2.throwExceptionIfServerSyncStopped();
			ServerSyncContactModel entry = (ServerSyncContactModel) adds.get(index);
			if (entry != null) {
				if (!entry.hasNameDataOnly()) {
					syncregisterContactList.add(entry.getContactsDetailModel());
				} else {
					nameOnlyRawContactsSourceIdList.add(entry.getContact().getSourceId());
				}
			}
		}

		if (syncregisterContactList.size() > 0) {
			createContacts(syncregisterContactList, true);
		} 

		if (nameOnlyRawContactsSourceIdList.size() > 0) {
			ContactsDao dao = new ContactsDao();
			try {
				dao.updateDeleteRouteNameOnlyContactSourceIdList(nameOnlyRawContactsSourceIdList);
			} catch (Exception ignored) {
			}
		}
	}
}
