/*
 * Reconciles a contact detail model with the data rows stored locally for one raw contact, read
 * through the contacts provider's raw contact entity directory. Model rows that match a local row
 * take its id and version so they are not inserted again. Empty local rows and a replaced photo
 * get delete operations, and a local row left unmatched marks a sync as required.
 * invalidateSameDataWithLocalData must run first, since the getters read the model and flags it
 * sets; the flags and delete list are never reset, so a reused instance keeps accumulating.
 */
package com.skt.prod.phonebook.database.model;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.DataRowFactory;
import com.skt.prod.phonebook.database.data.Photo;

import java.util.ArrayList;
import java.util.List;

public final class ContactSyncAnalyzer {
	private static String emptyText = "";
	private boolean syncRequired = false;
	private boolean photoDeleted = false;
	/**
	 * Delete operations for local rows that are empty or replaced, collected across every call.
	 */
	private ArrayList<ContentProviderOperation> deleteDataOps = new ArrayList<>();
	private ContactDetailModel contactDetail;

	public final boolean isSyncRequired() {
		return syncRequired;
	}

	public final boolean isPhotoDeleted() { return photoDeleted; }

	/**
	 * Rows still at id 0 were not matched to any local row, so they remain to be inserted; this
	 * needs the detail model to have been set.
	 */
	public final List<ContactDataRow> getInsertDataList() {
		ArrayList<ContactDataRow> list = new ArrayList<>();
		for(ContactDataRow row: contactDetail.getDataList()) {
			if(row.getId() == 0) {
				list.add(row);
			}
		}

		return list;
	}

	public final ArrayList<ContentProviderOperation> getDeleteDataOps() {
		return deleteDataOps;
	}

	/**
	 * Mutates and returns the passed model. Group membership rows and mime types the factory does
	 * not recognize are skipped.
	 */
	public final ContactDetailModel invalidateSameDataWithLocalData(ContactDetailModel contactDetail, long sourceRawContactId) {
		this.contactDetail = contactDetail;

		Cursor cursor = null;
		Uri uri = null;
		try {
			// Builds the entity URI of the raw contact, whose rows are its data rows; the null
			// projection fetches all columns.
			uri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, sourceRawContactId);
			uri = Uri.withAppendedPath(uri, ContactsContract.RawContacts.Entity.CONTENT_DIRECTORY);
			cursor = TpdApplication.getInstance().getContentResolver().query(uri, null, null, null, null);
			// Without a cursor the model is returned unchanged and no sync is flagged.
			if (cursor == null) return this.contactDetail;

			while (cursor.moveToNext()) {
				String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

				ContactDataRow row = DataRowFactory.create(mimeType);

				if (row == null || row.getMimeType() == ContactDataRow.MIME_TYPE_GROUP_MEMBERSHIP)
					continue;

				row.fillFromDataCursor(cursor);

				// 로컬 데이터가 빔
				if (row != null) {
					// A local non-photo row with blank data, or a photo row without bytes, is only
					// deleted and never compared with the model.
					if (((row.getMimeType() != ContactDataRow.MIME_TYPE_PHOTO && TextUtils2.isTrimEmpty(row.getData())) || 
							(row.getMimeType() == ContactDataRow.MIME_TYPE_PHOTO && !((Photo) row).isExistPhotoByte()))) {
						deleteDataOps.add(row.buildDeleteOperation());
						continue;
					}

					switch (row.getMimeType()) {
						// Only model rows still at id 0 can match, so each model row binds to at
						// most one local row; a matched local row skips the sync flag.
						case ContactDataRow.MIME_TYPE_PHONE_NUMBER:
							if (this.contactDetail.getPhoneDataList() != null) {
								boolean hasTheSameData = false;
								for (ContactDataRow dataRow : this.contactDetail.getPhoneDataList()) {
									if (dataRow.getId() == 0 && dataRow.equals(row)) {
										hasTheSameData = true;
										dataRow.setId(row.getId());
										dataRow.setVersion(row.getVersion());
										break;
									}
								}

								if (hasTheSameData) continue;
							}

							syncRequired = true;
							break;

						case ContactDataRow.MIME_TYPE_EMAIL:
							if(this.contactDetail.getEmailDataList() != null){
								boolean hasTheSameData = false;
								for(ContactDataRow dataRow : this.contactDetail.getEmailDataList()){
									if(dataRow.getId() == 0 && dataRow.equals(row)){
										hasTheSameData = true;
										dataRow.setId(row.getId());
										dataRow.setVersion(row.getVersion());
										break;
									}
								}

								if(hasTheSameData) continue;
							}
							syncRequired = true;
							break;

						case ContactDataRow.MIME_TYPE_EVENT:
							if(this.contactDetail.getEventDataList() != null){
								boolean hasTheSameData = false;
								for(ContactDataRow dataRow : this.contactDetail.getEventDataList()){
									if(dataRow.getId() == 0 && dataRow.equals(row)){
										hasTheSameData = true;
										dataRow.setId(row.getId());
										dataRow.setVersion(row.getVersion());
										break;
									}
								}

								if(hasTheSameData) continue;
							}
							syncRequired = true;
							break;

						// The name is adopted without comparing values: any local name row gives
						// the model's name its id and version.
						case ContactDataRow.MIME_TYPE_NAME:
							if(this.contactDetail.getNameData() != null) {
								ContactDataRow dataRow = this.contactDetail.getNameData();
								dataRow.setId(row.getId());
								dataRow.setVersion(row.getVersion());
								continue;
							}
							syncRequired = true;
							break;

						// A local photo is deleted when the model carries its own photo; either
						// way a sync is required.
						case ContactDataRow.MIME_TYPE_PHOTO:
							if(this.contactDetail.getPhotoData() != null){
								deleteDataOps.add(row.buildDeleteOperation());
								photoDeleted = true;
							}
							syncRequired = true;
							break;

						case ContactDataRow.MIME_TYPE_POSTAL_ADDRESS:
							if(this.contactDetail.getAddressDataList() != null) {
								boolean hasTheSameData = false;
								for(ContactDataRow dataRow : this.contactDetail.getAddressDataList()){
									if(dataRow.getId() == 0 && dataRow.equals(row)){
										hasTheSameData = true;
										dataRow.setId(row.getId());
										dataRow.setVersion(row.getVersion());
										break;
									}
								}

								if(hasTheSameData) continue;
							}
							syncRequired = true;
							break;

						// Unlike the list cases above, the search stops at the first model row
						// with id 0, whether or not it matches. Example: model nicknames A and B,
						// both at id 0, and local row B. A differs, so it takes B's id with
						// version -1 and the loop ends; a sync is required and model B stays at id
						// 0 to be inserted.
						case ContactDataRow.MIME_TYPE_ORGANIZATION:
							if(this.contactDetail.getOrganizationDataList() != null){
								boolean hasTheSameData = false;
								for(ContactDataRow dataRow : this.contactDetail.getOrganizationDataList()){
									if(dataRow.getId() == 0 && dataRow.equals(row)){
										hasTheSameData = true;
										dataRow.setId(row.getId());
										dataRow.setVersion(row.getVersion());
										break;
									}

									if(dataRow.getId() == 0){
										// the first new entry takes over the local row id
										dataRow.setId(row.getId());
										dataRow.setVersion(-1L);
										break;
									}
								}

								if(hasTheSameData) continue;
							}
							syncRequired = true;
							break;

						// Same first-unmatched-row rule as organizations.
						case ContactDataRow.MIME_TYPE_NICK_NAME:
							if(this.contactDetail.getNickNameDataList() != null){
								boolean hasTheSameData = false;
								for(ContactDataRow dataRow : this.contactDetail.getNickNameDataList()){
									if(dataRow.getId() == 0 && dataRow.equals(row)){
										hasTheSameData = true;
										dataRow.setId(row.getId());
										dataRow.setVersion(row.getVersion());
										break;
									}

									if(dataRow.getId() == 0){
										// the first new entry takes over the local row id
										dataRow.setId(row.getId());
										dataRow.setVersion(-1L);
										break;
									}
								}

								if(hasTheSameData) continue;
							}
							syncRequired = true;
						break;

						case ContactDataRow.MIME_TYPE_NOTE:
							if(this.contactDetail.getNoteDataList() != null){
								boolean hasTheSameData = false;
								for(ContactDataRow dataRow : this.contactDetail.getNoteDataList()){
									if(dataRow.getId() == 0 && dataRow.equals(row)){
										hasTheSameData = true;
										dataRow.setId(row.getId());
										dataRow.setVersion(row.getVersion());
										break;
									}

									if(dataRow.getId() == 0){
										// the first new entry takes over the local row id
										dataRow.setId(row.getId());
										dataRow.setVersion(-1L);
										break;
									}
								}

								if(hasTheSameData) continue;
							}
							syncRequired = true;
							break;

						// Other mime types are ignored and do not require a sync.
						default:
							continue;
					}

					syncRequired = true;
				}
			}
		} catch (Exception e) {
			// Failures propagate to the caller, and the finally block still closes the cursor.
			throw e;
		} finally {
			com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper.closeCursor(cursor);
		}

		return this.contactDetail;
	}
}
