/*
 * Loads raw contacts as ContactDetailModel objects through RawContactDao and can enrich them with
 * local mapping data, group titles, photo state and profile fields looked up by primary phone
 * number. The public overloads differ only in the account used and in two flags passed to the
 * static core loader: whether to add sub info and whether the DAO read is a cleansing one. Two
 * further helpers read the platform contacts provider directly. One collects raw contact and data
 * versions in batches of 50 ids. The other maps a raw contact's entity rows by data id.
 */
package com.skt.prod.phonebook.database.profile;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;

import com.skt.prod.comm.lib.database.calllog.RawContactDao;
import com.skt.prod.comm.lib.database.model.VcardContact;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.DataRowFactory;
import com.skt.prod.phonebook.database.data.GroupMembership;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.comm.lib.database.model.Contact;
import com.skt.prod.comm.lib.database.model.ContactGroup;
import com.skt.prod.phonebook.database.model.DataRow;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.RawContactRow;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.model.ContactVersionInfo;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class ContactDetailLoader {
	private static String emptyText = "";

	/**
	 * Taken from the application singleton when the loader is built, and used only by
	 * getRawContactDataMap.
	 */
	private Context context = TpdApplication.getInstance().getApplicationContext();

	/**
	 * Reads with the current account, with sub info and without cleansing, and returns null when
	 * the raw contact is not found. If a profile matches the primary phone number, its id, user
	 * id, photo key and icon type are copied onto the contact, and its phone numbers and emails
	 * are filled in.
	 */
	public final ContactDetailModel getContactsDetailInfo(long rawContactId) {
		ContactDetailModel contactsDetail = getContactsDetailInfo(rawContactId, TAccountHelper.getCurrentAccount(), true, false);
		if (contactsDetail != null) {
			Contact contact = contactsDetail.getContact();
			if (contact != null) {
				ContactProfile profileInfo = ProfileQueries.getProfileInfo(contact.getPrimaryPhoneNumber(true));
				if (profileInfo != null) {
					contactsDetail.getContact().setProfileId(profileInfo.getId());
					contactsDetail.getContact().setProfileUserId(profileInfo.getUserId());
					contactsDetail.getContact().setProfilePhotoKey(profileInfo.getPhotoKey());
					contactsDetail.getContact().setProfileIconType(profileInfo.getIconType());
					ProfileQueries.fillProfilePhoneNumbersAndEmails(contactsDetail.getContact());
				}
			}
		}
		return contactsDetail;
	}

	/**
	 * A cleansing read without sub info, so no mapping, group or photo enrichment happens.
	 */
	public final ContactDetailModel getContactsDetailInfoForClean(long rawContactId, Account account) {
		return getContactsDetailInfo(rawContactId, account, false, true);
	}

	/**
	 * Plain DAO read for the given account, with no sub info and no cleansing.
	 */
	public final ContactDetailModel getContactsDetailInfo(long rawContactId, Account account) {
		return getContactsDetailInfo(rawContactId, account, false, false);
	}

	/**
	 * An id of 0 returns null without any query; any other id is loaded for the T account with sub
	 * info.
	 */
	public static ContactDetailModel getTAccountContactsDetailModel(long rawContactId) {
		ContactDetailModel model = null;
		if (rawContactId != 0) {
			model = getContactsDetailInfo(rawContactId, TAccountHelper.getTAccount(), true, false);
		}
		return model;
	}

	/**
	 * Uses both sub info and cleansing, and copies the same four profile fields as the
	 * current-account loader, but does not call fillProfilePhoneNumbersAndEmails.
	 */
	public final ContactDetailModel getContactsDetailInfoForCopy(long rawContactId, Account account) {
		ContactDetailModel contactsDetail = getContactsDetailInfo(rawContactId, account, true, true);
		if (contactsDetail != null) {
			Contact contact = contactsDetail.getContact();
			if (contact != null) {
				ContactProfile profileInfo = ProfileQueries.getProfileInfo(contact.getPrimaryPhoneNumber(true));
				if (profileInfo != null) {
					contactsDetail.getContact().setProfileId(profileInfo.getId());
					contactsDetail.getContact().setProfileUserId(profileInfo.getUserId());
					contactsDetail.getContact().setProfilePhotoKey(profileInfo.getPhotoKey());
					contactsDetail.getContact().setProfileIconType(profileInfo.getIconType());
				}
			}
		}

		return contactsDetail;
	}

	/**
	 * Returns an empty list, not null, for empty input; the order follows the DAO's result list.
	 */
	public final List<ContactDetailModel> getTContactsDetailList(List<Long> rawContactIdList) {
		List<ContactDetailModel> list = null;
		if (PhoneBookUtils.isEmptyList(rawContactIdList)) {
			list = new ArrayList<ContactDetailModel>();
		} else {
			Account account = TAccountHelper.getTAccount();
			RawContactDao dao = new RawContactDao(account);
			List<VcardContact> rawContactList = dao.getRawContactDetailList(rawContactIdList);

			list = new ArrayList<ContactDetailModel>();

			for (VcardContact rawContact : rawContactList) {
				// Null entries, entries without a raw contact and raw contacts with id 0 are
				// dropped instead of being wrapped.
				if (rawContact != null
						&& rawContact.getRawContact() != null
						&& rawContact.getRawContact().getId() != 0) {
					list.add(new ContactDetailModel(rawContact));
				}
			}

		}

		return list;
	}

	public static ContactDetailModel getContactsDetailInfo(long rawContactId, Account account, boolean isIncludeSubInfo,
			boolean isCleansing) {
		
		// Returns null when the DAO finds nothing; the enrichment below runs only when
		// isIncludeSubInfo is set.
		RawContactDao dao = new RawContactDao(account);
		VcardContact rawContact = dao.getRawContactDetail(rawContactId, isCleansing);
		ContactDetailModel rawContactDetail = null;
		if (rawContact != null) {
			rawContactDetail = new ContactDetailModel(rawContact);
			if (isIncludeSubInfo) {
				RawContactRow contactsMapping = ContactsDao.getContactsMapping(rawContactId);
				ArrayList<? extends ContactGroup> groupList = ContactCache.getInstance().getGroupList(true);

				// With no mapping row, the contact keeps the values that came from the
				// VcardContact.
				if (contactsMapping != null) {
					rawContactDetail.getContact().setSourceId(contactsMapping.getSourceId());
					rawContactDetail.getContact().setRawContactIconType(contactsMapping.getIconType());
					rawContactDetail.getContact().setVisibleState(contactsMapping.getVisibleState());
					rawContactDetail.getContact().setRepresentativeImageSourceId(
							contactsMapping.getRepresentativeImageSourceId());
				}
				for (ContactDataRow mime : rawContactDetail.getDataList()) {
					// This map of mapping rows keyed by data id is queried again on every pass
					// over the data list.
					HashMap<Long, DataRow> contactsDataMapById = ContactsDao
							.getContactsDataMapById(rawContactId);
					DataRow contactsDataMapping = null;

					// mime type 14: group membership
					if (mime.getMimeType() == 14) {
						GroupMembership rawContactMembership = (GroupMembership) mime;

						ContactGroup group = ContactCache.getInstance().getGroupById(
								rawContactMembership.getGroupId());
						// If the cached group is missing or untitled, the first group in the list
						// whose related ids contain this group id supplies the title.
						if (group == null
								|| TextUtils2.isEmpty(group.getTitle())) {
							boolean isGetGroup = false;
							for (ContactGroup contactGroup : groupList) {
								if (!contactGroup
										.containRelatedGroupId(rawContactMembership
												.getGroupId())) {
									continue;
								}

								isGetGroup = true;
								rawContactMembership.setTitle(contactGroup
										.getTitle());
								break;
							}
							// With no match, the row's id becomes -1 and the row skips the mapping
							// step below, but it stays in the data list.
							if (!isGetGroup) {
								rawContactMembership.setId(-1L);
								continue;
							}

						} else {
							rawContactMembership.setTitle(group.getTitle());
						}
					}

					contactsDataMapping = contactsDataMapById.get(mime.getId());
					if (contactsDataMapping != null) {
						// A mapped source id of 0 never overwrites the row's own source id.
						if (contactsDataMapping.getSourceId() != 0) {
							mime.setSourceId(contactsDataMapping.getSourceId());
						}

						// mime type 4: photo
						if (mime.getMimeType() == 4) {
							// Photo key, key version and sync state are copied from the mapping as
							// they are, even when empty.
							Photo photoData = (Photo) mime;
							photoData.setPhotoKey(contactsDataMapping.getPhotoKey());
							photoData
									.setPhotoKeyVersion(contactsDataMapping
											.getPhotoKeyVersion());
							photoData.setPhotoSync(contactsDataMapping
									.getPhotoSync());
						}

					}
				}

				// The photo row's byte flag, key and sync state are then mirrored onto the
				// contact.
				if (rawContactDetail.getPhotoData() != null) {
					Photo photoData = rawContactDetail
							.getPhotoData();
					rawContactDetail.getContact().setExistPhotoByte(
							photoData.isExistPhotoByte());
					rawContactDetail.getContact().setRawContactPhotoKey(
							photoData.getPhotoKey());
					rawContactDetail.getContact().setRawContactPhotoSync(
							photoData.getPhotoSync());

					ContactsDao contactsDao = new ContactsDao();
					HashSet<Long> photoToDownloadFromServer = contactsDao
							.getContactsPhotoToDownloadFromServer();
					// A raw contact still waiting for a server download is marked as having photo
					// bytes even if the row has none.
					if (photoToDownloadFromServer.contains(rawContactId)) {
						rawContactDetail.getContact().setExistPhotoByte(true);
					}
				}
			}
		}

		return rawContactDetail;
	}

	/**
	 * Builds raw contact id to version info, holding RawContacts.VERSION from the first row seen
	 * per id and each data id's DATA_VERSION. Ids are joined as "_id = a OR _id = b" and queried
	 * once per 50 ids or at the last id; for example, 120 ids give queries after ids 50, 100 and
	 * 120. An empty list runs no query and returns an empty map.
	 */
	public static Map<Long, ContactVersionInfo> getRawContactIdToDataVersionMap(List<Long> params) {
		Map<Long, ContactVersionInfo> map = new HashMap<Long, ContactVersionInfo>();
		Cursor cursor = null;
		int chunkCount = 0;
		StringBuilder rawContactInSelection = new StringBuilder();

		 try {
			 for (int i = 0; i < params.size(); i++) {
				 rawContactInSelection.append("_id");
				 rawContactInSelection.append(" = ");
				 rawContactInSelection.append(params.get(i));
				 chunkCount = i + 1;
				 // chunkCount is the 1-based position, so " OR " is appended unless this id closes
				 // a chunk of 50 or ends the list.
				 if (chunkCount % 50 != 0 && chunkCount != params.size()) {
					 /* if not end of data list and chunk size is less than
					 * 50, keep " OR " */
					 rawContactInSelection.append(" OR ");
				 } else {
					 ContentResolver resolver = TpdApplication.getInstance().getContentResolver();
					 Uri uri = RawContactsEntity.CONTENT_URI;

					 cursor = resolver.query(
							 uri,
							 new String[] { RawContactsEntity.DATA_ID, Data.DATA_VERSION, RawContacts.VERSION,
									 RawContactsEntity._ID }, rawContactInSelection.toString(), null, null);

					 while (cursor != null && cursor.moveToNext()) {
						 // Column indexes follow the projection order: 0 data id, 1 data version,
						 // 2 raw contact version, 3 raw contact id.
						 long rawContactId = cursor.getLong(3);
						 ContactVersionInfo versionMap = map.get(rawContactId);

						 if (versionMap == null) {
							 versionMap = new ContactVersionInfo();
							 versionMap.setContactsVersion(cursor.getLong(2));
							 map.put(rawContactId, versionMap);
						 }

						 Map<Long, Long> dataversionMap = versionMap.getDataversionMap();
						 long dataId = cursor.getLong(0);
						 long dataVersion = cursor.getLong(1);
						 dataversionMap.put(dataId, dataVersion);
					 }
					 if (cursor != null) {
						 cursor.close();
					 }
					 // Clearing the builder makes the next chunk start a new selection; the
					 // finally block still passes the last cursor to closeCursor when a query
					 // throws partway.
					 rawContactInSelection.setLength(0);
				 }
			 }
		 } finally {
			 PhonebookDatabaseHelper.closeCursor(cursor);
		 }
		return map;
	}

	/**
	 * Each entity row's mime type selects a row object from DataRowFactory; types the factory
	 * returns null for are skipped, and a later row with the same data id replaces an earlier one.
	 * Any exception stops reading, and the rows gathered so far are returned.
	 */
	final HashMap<Long, ContactDataRow> getRawContactDataMap(long rawContactId) {
		HashMap<Long, ContactDataRow> map = new HashMap<Long, ContactDataRow>();
		Cursor cursor = null;
		Uri uri = null;
		try {
			Uri rawContactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId);
			// Builds the raw contact's entity directory URI, for example raw_contacts/42/entity,
			// which lists all of that raw contact's data rows.
			uri = Uri.withAppendedPath(rawContactUri, RawContacts.Entity.CONTENT_DIRECTORY);
			cursor = context.getContentResolver().query(uri, null, null, null, null);

			while (cursor != null && cursor.moveToNext()) {
				ContactDataRow data = null;

				String mimeType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
				data = DataRowFactory.create(mimeType);

				if (data != null) {
					data.fillFromDataCursor(cursor);
					map.put(data.getId(), data);
				}
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return map;
	}

}
