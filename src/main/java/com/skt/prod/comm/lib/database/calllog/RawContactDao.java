/*
 * Reads and writes raw contacts through the device contacts provider, limiting queries and deletes
 * to mAccount by adding its name and type to the uri in withAccount. Each read runs one query,
 * closes the cursor in finally and swallows errors, so callers get whatever was gathered: an empty
 * list, null or -1. Writes collect ContentProviderOperation lists and send them through
 * applyOperations in batches of 100. A large change is therefore not atomic, and batches applied
 * before a failure stay applied. insertContacts sends its first batch itself, so its data rows can
 * back-reference the raw contact insert at index 0 and the new id can be read from the first
 * result.
 */
package com.skt.prod.comm.lib.database.calllog;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;

import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.database.model.Contact;
import com.skt.prod.comm.lib.database.model.VcardContact;
import com.skt.prod.comm.lib.database.row.ContactData;
import com.skt.prod.comm.lib.database.row.ContactDataFactory;
import com.skt.prod.comm.lib.database.row.ContactDataRow;
import com.skt.prod.comm.lib.utils.TextUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Raw contacts of one account in the device contacts provider (all accounts when the account is
 * null): reading them as Contact summaries or as full VcardContact details, inserting, modifying
 * and deleting them, their favorite flag and their group memberships.
 */
public class RawContactDao {
	/**
	 * Largest operation list passed to one applyBatch call. applyOperations splits on it, and
	 * insertContacts fills its first batch up to it; for example, 250 operations go as 100, 100
	 * and 50.
	 */
	private static final int MAX_UNIT_OPERATION_COUNT = 100;

	/**
	 * Entity projection read by Contact.fillFromCursor, by position: 2 MIME type, 3 value, 4 primary
	 * flag, 5 favorite, 6 version, 7 blob, 8 contact id.
	 */
	private static final String[] CONTACT_PROJECTION = new String[] {
		RawContactsEntity._ID,			// 0
		RawContactsEntity.DATA_ID,		// 1
		RawContactsEntity.MIMETYPE,		// 2
		RawContactsEntity.DATA1,		// 3
		RawContactsEntity.IS_PRIMARY,	// 4
		RawContacts.STARRED,			// 5
		RawContacts.VERSION,			// 6
		RawContactsEntity.DATA15,		// 7
		RawContactsEntity.CONTACT_ID	// 8
	};

	/**
	 * Account that limits reads and deletes and is written into inserts. When it is null, reads
	 * cover every account and insertContacts returns 0.
	 */
	protected Account mAccount;
	/**
	 * Application context from CommApplication, used for every ContentResolver call, so no caller
	 * context is needed.
	 */
	protected Context mContext;

	public RawContactDao() {
		// Delegates with a null account, so this instance reads every account and cannot insert.
		this(null);
	}

	/**
	 * @param account 대상 계정, null 이면 모든 계정
	 */
	public RawContactDao(Account account) {
		this.mContext = CommApplication.getInstance().getApplicationContext();
		this.mAccount = account;
	}

	//---------------------------------------------------------------------------------------------
	// 읽기
	//---------------------------------------------------------------------------------------------

	/**
	 * Ids of the account's raw contacts that are not deleted, in id order. Errors give the ids read so
	 * far.
	 */
	public ArrayList<Long> getRawContactIdList() {
		ArrayList<Long> idList = new ArrayList<Long>();
		Cursor cursor = null;
		try {
			// The uri parameters filter by account, DELETED = 0 hides rows that are flagged
			// deleted but still kept, and the ascending sort gives the id order.
			cursor = mContext.getContentResolver().query(withAccount(RawContacts.CONTENT_URI),
					new String[] { RawContacts._ID }, RawContacts.DELETED + " = 0", null, RawContacts._ID + " ASC");
			// A null cursor from the resolver leaves the list empty instead of throwing.
			while (cursor != null && cursor.moveToNext()) {
				idList.add(cursor.getLong(0));
			}
		} catch (Exception e) {
		} finally {
			closeCursor(cursor);
		}
		return idList;
	}

	/**
	 * One Contact summary (name, numbers, emails, groups, photo flag...) per raw contact id that
	 * exists, is not deleted and belongs to the account, in the order the ids are given.
	 */
	public ArrayList<Contact> getRawContactList(List<Long> rawContactIdList) {
		ArrayList<Contact> contactList = new ArrayList<Contact>();
		if (rawContactIdList == null || rawContactIdList.isEmpty()) {
			return contactList;
		}

		// The LinkedHashMap keeps the caller's id order and drops duplicate ids. Each id starts
		// mapped to null, so ids that no row matches stay null and are left out at the end; for
		// example, ids [7, 3, 7] give keys 7 and 3, with one argument each.
		LinkedHashMap<Long, Contact> contactMap = new LinkedHashMap<Long, Contact>();
		for (Long id : rawContactIdList) {
			if (id != null) {
				contactMap.put(id, null);
			}
		}

		Cursor cursor = null;
		try {
			// The entity view returns one row per data row of each raw contact, with the raw
			// contact id in column 0. A contact with a name and two numbers gives three rows
			// folded into one Contact. placeholders and toArgs both count the map keys, which hold
			// no nulls, so the number of ? markers matches the arguments.
			cursor = mContext.getContentResolver().query(withAccount(RawContactsEntity.CONTENT_URI), CONTACT_PROJECTION,
					RawContactsEntity.DELETED + " = 0 AND " + RawContactsEntity._ID + " IN (" + placeholders(contactMap.size()) + ")",
					toArgs(contactMap.keySet()), null);
			while (cursor != null && cursor.moveToNext()) {
				long rawContactId = cursor.getLong(0);
				Contact contact = contactMap.get(rawContactId);
				// On the first row of a raw contact, the Contact is created and takes its
				// aggregated contact id from column 8; later rows only add data to it.
				if (contact == null) {
					contact = new Contact();
					contact.setId(rawContactId);
					contact.setContactId(cursor.getLong(8));
					contactMap.put(rawContactId, contact);
				}
				contact.fillFromCursor(rawContactId, cursor);
			}
		} catch (Exception e) {
		} finally {
			closeCursor(cursor);
		}

		// updateValues runs once per Contact, after all of its rows have been read. Null values
		// are ids the query returned nothing for.
		for (Contact contact : contactMap.values()) {
			if (contact != null) {
				contact.updateValues();
				contactList.add(contact);
			}
		}
		return contactList;
	}

	/**
	 * The Contact summary of one raw contact, or null when it does not exist, is deleted or belongs to
	 * another account.
	 */
	public Contact getRawContact(long rawContactId) {
		// Reuses the list query with a single id, so the same deleted and account checks apply.
		ArrayList<Long> idList = new ArrayList<Long>();
		idList.add(rawContactId);
		ArrayList<Contact> contactList = getRawContactList(idList);
		return contactList.isEmpty() ? null : contactList.get(0);
	}

	/**
	 * The raw contact with all of its data rows, each as the row class of its kind. Rows of MIME
	 * types without a row class are kept as generic rows only when cleansing (merging duplicates or
	 * copying between accounts), where every row has to be carried over. Returns null when the raw
	 * contact is not found.
	 */
	public VcardContact getRawContactDetail(long rawContactId, boolean isCleansing) {
		// The summary lookup comes first, so a missing, deleted or other-account raw contact
		// returns null before any data query.
		Contact rawContact = getRawContact(rawContactId);
		if (rawContact == null) {
			return null;
		}

		VcardContact detail = new VcardContact(rawContact);
		Cursor cursor = null;
		try {
			Uri rawContactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId);
			Uri entityUri = Uri.withAppendedPath(rawContactUri, RawContacts.Entity.CONTENT_DIRECTORY);
			// A null projection returns all columns, so each row class finds its own columns by
			// name. DATA_ID IS NOT NULL keeps only rows that carry a data row.
			cursor = mContext.getContentResolver().query(entityUri, null, RawContacts.Entity.DATA_ID + " IS NOT NULL", null, null);
			while (cursor != null && cursor.moveToNext()) {
				String mimeType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
				// The factory picks the row class by MIME type; null means the kind has no row
				// class.
				ContactData data = ContactDataFactory.create(mimeType);
				if (data == null) {
					// Outside cleansing, unknown kinds are dropped. A row without a MIME type is
					// dropped in both modes.
					if (!isCleansing || TextUtils2.isEmpty(mimeType)) {
						continue;
					}
					data = new ContactDataRow(mimeType);
				}
				data.fillFromDataCursor(cursor);
				detail.addDetailData(data);
			}
		} catch (Exception e) {
		} finally {
			closeCursor(cursor);
		}
		return detail;
	}

	/**
	 * Details of the raw contacts found among the ids, in the order given; ids not found are left
	 * out.
	 */
	public List<VcardContact> getRawContactDetailList(List<Long> rawContactIdList) {
		ArrayList<VcardContact> detailList = new ArrayList<VcardContact>();
		if (rawContactIdList != null) {
			for (Long rawContactId : rawContactIdList) {
				if (rawContactId == null) {
					continue;
				}
				// Always reads in non-cleansing mode, so rows of kinds without a row class are not
				// included. Each id costs two provider queries.
				VcardContact detail = getRawContactDetail(rawContactId, false);
				if (detail != null) {
					detailList.add(detail);
				}
			}
		}
		return detailList;
	}

	/**
	 * The first raw contact (lowest id) of the aggregated contact that belongs to another account
	 * than this one (any account when none is set), or -1 when there is none.
	 */
	public long getOemRawContactsIdFirst(long contactId) {
		long rawContactId = -1;
		Cursor cursor = null;
		try {
			String selection = RawContacts.CONTACT_ID + " = ? AND " + RawContacts.DELETED + " = 0";
			String[] selectionArgs;
			// With an account set, NOT (name AND type) excludes only rows matching both, so the
			// same account name under another type still qualifies. With no account, any live raw
			// contact of the aggregate qualifies.
			if (mAccount != null) {
				selection += " AND NOT (" + RawContacts.ACCOUNT_NAME + " = ? AND " + RawContacts.ACCOUNT_TYPE + " = ?)";
				selectionArgs = new String[] { String.valueOf(contactId), mAccount.name, mAccount.type };
			} else {
				selectionArgs = new String[] { String.valueOf(contactId) };
			}
			cursor = mContext.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
					selection, selectionArgs, RawContacts._ID + " ASC");
			// Because the ids are sorted ascending, moveToFirst picks the lowest id.
			if (cursor != null && cursor.moveToFirst()) {
				rawContactId = cursor.getLong(0);
			}
		} catch (Exception e) {
			rawContactId = -1;
		} finally {
			closeCursor(cursor);
		}
		return rawContactId;
	}

	//---------------------------------------------------------------------------------------------
	// 쓰기
	//---------------------------------------------------------------------------------------------

	/**
	 * Inserts a new raw contact in the account with the contact's favorite flag and data rows. With
	 * skipEmptyData, rows without a value (a blank name or phone number, a photo without image) are
	 * not inserted. Returns the new raw contact id, or 0 when the insert failed or no account is set.
	 */
	public long insertContacts(VcardContact contact, boolean skipEmptyData) {
		// An insert must write ACCOUNT_NAME and ACCOUNT_TYPE, so nothing is written without an
		// account.
		if (contact == null || mAccount == null) {
			return 0;
		}

		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		// A VcardContact without a summary is inserted as not starred.
		boolean favorite = contact.getRawContact() != null && contact.getRawContact().isFavorite();
		operationList.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_NAME, mAccount.name)
				.withValue(RawContacts.ACCOUNT_TYPE, mAccount.type)
				.withValue(RawContacts.STARRED, favorite ? 1 : 0)
				.build());

		ArrayList<ContactData> remainingData = new ArrayList<ContactData>();
		for (ContactData data : contact.getDataList()) {
			// Rows marked for deletion (edit type 3) have nothing to insert; every other edit type
			// is inserted.
			if (data.getEditType() == 3) {
				continue;
			}
			if (skipEmptyData && isEmptyData(data)) {
				continue;
			}
			// The first batch holds the raw contact insert, so its rows use the back reference.
			if (operationList.size() < MAX_UNIT_OPERATION_COUNT) {
				// Back reference 0 points at the raw contact insert at index 0, and the
				// rawContactId argument is unused here. For example, with 150 rows this batch
				// takes the raw contact plus 99 rows, and the other 51 go to remainingData.
				operationList.add(data.buildInsertOperation(true, 0, 0));
			} else {
				remainingData.add(data);
			}
		}

		long rawContactId = 0;
		try {
			// The first batch goes straight to applyBatch rather than through applyOperations,
			// because the new raw contact id has to be read from its first result.
			ContentProviderResult[] results = mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
			// Without a uri for the raw contact there is no id to attach the other rows to, so 0
			// is returned and remainingData is never sent.
			if (results == null || results.length == 0 || results[0].uri == null) {
				return 0;
			}
			// parseId takes the trailing id segment of the raw contact uri returned for the first
			// operation.
			rawContactId = ContentUris.parseId(results[0].uri);

			ArrayList<ContentProviderOperation> moreOperations = new ArrayList<ContentProviderOperation>();
			for (ContactData data : remainingData) {
				// Later rows name the new id directly, because back references only reach
				// operations within the same applyBatch call.
				moreOperations.add(data.buildInsertOperation(false, rawContactId, 0));
			}
			applyOperations(moreOperations);
		} catch (Exception e) {
			// Rows of the first batch stay inserted when a later batch fails.
		}

		// The id is also written back, and returned, when a later batch failed, since the raw
		// contact itself exists by then.
		if (contact.getRawContact() != null && rawContactId != 0) {
			contact.getRawContact().setId(rawContactId);
		}
		return rawContactId;
	}

	/**
	 * Applies the contact's edits to its raw contact: the favorite flag, then each data row by its
	 * edit type (1 insert, 2 update, 3 delete; 0 is left alone). Returns false when the provider
	 * refused a batch; batches applied before stay applied.
	 */
	public boolean modifyRawContact(VcardContact contact) {
		// An id of 0 marks a raw contact that was never inserted, so there is nothing to update.
		if (contact == null || contact.getRawContact() == null || contact.getRawContact().getId() == 0) {
			return false;
		}

		long rawContactId = contact.getRawContact().getId();
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		// The starred update always comes first, so every call writes the favorite flag even when
		// no row has an edit.
		operationList.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId))
				.withValue(RawContacts.STARRED, contact.getRawContact().isFavorite() ? 1 : 0)
				.build());

		for (ContactData data : contact.getDataList()) {
			switch (data.getEditType()) {
			case 1:
				// Added rows that carry no value are dropped instead of inserted.
				if (!isEmptyData(data)) {
					operationList.add(data.buildInsertOperation(false, rawContactId, 0));
				}
				break;
			case 2:
				// A row edited down to nothing is removed rather than kept blank.
				if (isEmptyData(data)) {
					operationList.add(data.buildDeleteOperation());
				} else {
					operationList.add(data.buildUpdateOperation());
				}
				break;
			case 3:
				operationList.add(data.buildDeleteOperation());
				break;
			// Edit type 0, and any other value, leaves the row as stored.
			default:
				break;
			}
		}

		try {
			applyOperations(operationList);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sets or clears the favorite (starred) flag. With isRawContactIds the ids are raw contact ids,
	 * otherwise aggregated contact ids.
	 */
	public boolean setFavorite(List<Long> idList, boolean favorite, boolean isRawContactIds) {
		if (idList == null || idList.isEmpty()) {
			return false;
		}

		// Aggregated contacts are starred through the Contacts table. The uri and the column are
		// chosen by the same flag, so they always belong to the same table.
		Uri baseUri = isRawContactIds ? RawContacts.CONTENT_URI : ContactsContract.Contacts.CONTENT_URI;
		String column = isRawContactIds ? RawContacts.STARRED : ContactsContract.Contacts.STARRED;
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		for (Long id : idList) {
			// When every id is null the operation list is empty, applyOperations sends nothing,
			// and the result is still true.
			if (id == null) {
				continue;
			}
			operationList.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(baseUri, id))
					.withValue(column, favorite ? 1 : 0)
					.build());
		}

		try {
			applyOperations(operationList);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Deletes the raw contacts of the account. The provider keeps them flagged deleted until the
	 * account's sync removes them.
	 */
	public boolean deleteRawContact(List<Long> rawContactIdList) {
		if (rawContactIdList == null || rawContactIdList.isEmpty()) {
			return false;
		}

		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		for (Long rawContactId : rawContactIdList) {
			if (rawContactId == null) {
				continue;
			}
			// Each delete uri carries the account parameters from withAccount. Success is judged
			// by the number of results, not by rows deleted, so ids that match nothing still give
			// true.
			operationList.add(ContentProviderOperation.newDelete(withAccount(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId)))
					.build());
		}

		try {
			applyOperations(operationList);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Flags the given raw contacts of the account deleted; a null or empty list flags every raw contact
	 * of the account (every raw contact when no account is set). Failures are ignored.
	 */
	public void setRawContactDeleted(List<Long> rawContactIdList) {
		String where = null;
		String[] whereArgs = null;
		if (rawContactIdList != null && !rawContactIdList.isEmpty()) {
			where = RawContacts._ID + " IN (" + placeholders(rawContactIdList.size()) + ")";
			// For example, ids [4, 9] give _ID IN (?,?) with the arguments "4" and "9".
			whereArgs = toArgs(rawContactIdList);
		}
		try {
			mContext.getContentResolver().delete(withAccount(RawContacts.CONTENT_URI), where, whereArgs);
		} catch (Exception e) {
		}
	}

	//---------------------------------------------------------------------------------------------
	// 그룹
	//---------------------------------------------------------------------------------------------

	/**
	 * Adds every raw contact to every group, skipping memberships that already exist.
	 */
	public boolean addContactToGroup(List<Long> groupIdList, List<Long> rawContactIdList) {
		// If either list is null or empty, the method returns false without any query.
		if (groupIdList == null || groupIdList.isEmpty() || rawContactIdList == null || rawContactIdList.isEmpty()) {
			return false;
		}

		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		for (Long rawContactId : rawContactIdList) {
			if (rawContactId == null) {
				continue;
			}
			// One membership query runs per raw contact before any insert, so the check only sees
			// memberships stored before this call.
			ArrayList<Long> currentGroups = getGroupIdsOfRawContact(rawContactId);
			for (Long groupId : groupIdList) {
				// For example, a raw contact already in group 5 with groupIdList [5, 8] gets one
				// insert, for group 8.
				if (groupId == null || currentGroups.contains(groupId)) {
					continue;
				}
				// A membership is a Data row of the GroupMembership MIME type whose GROUP_ROW_ID
				// holds the group's row id.
				operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
						.withValue(Data.RAW_CONTACT_ID, rawContactId)
						.withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
						.withValue(GroupMembership.GROUP_ROW_ID, groupId)
						.build());
			}
		}

		try {
			applyOperations(operationList);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Moves the raw contacts out of fromGroupId into every group of toGroupIdList.
	 */
	public boolean moveGroupOfContact(long fromGroupId, List<Long> toGroupIdList, List<Long> rawContactIdList) {
		if (rawContactIdList == null || rawContactIdList.isEmpty()) {
			return false;
		}

		ArrayList<Long> fromGroup = new ArrayList<Long>();
		fromGroup.add(fromGroupId);
		// Removal runs before the additions, so a contact whose fromGroupId is also in
		// toGroupIdList ends up a member again.
		boolean result = clearGroupOfContact(fromGroup, rawContactIdList);
		if (toGroupIdList != null && !toGroupIdList.isEmpty()) {
			// The additions run even if removal failed, and the result is true only when both
			// succeed. Without target groups the contacts are only removed.
			result = addContactToGroup(toGroupIdList, rawContactIdList) && result;
		}
		return result;
	}

	/**
	 * Removes the raw contacts from every group.
	 */
	public boolean clearGroupOfContact(List<Long> rawContactIdList) {
		// A null group list means deleteMemberships adds no group filter, so every membership row
		// of each raw contact is deleted.
		return deleteMemberships(null, rawContactIdList);
	}

	/**
	 * Removes the raw contacts from the given groups.
	 */
	public boolean clearGroupOfContact(List<Long> groupIdList, List<Long> rawContactIdList) {
		// An empty group list returns false here rather than reaching the null case, which would
		// clear every group.
		if (groupIdList == null || groupIdList.isEmpty()) {
			return false;
		}
		return deleteMemberships(groupIdList, rawContactIdList);
	}

	/**
	 * Builds one delete per raw contact over its GroupMembership Data rows, narrowed to the given
	 * group ids unless the list is null.
	 */
	private boolean deleteMemberships(List<Long> groupIdList, List<Long> rawContactIdList) {
		if (rawContactIdList == null || rawContactIdList.isEmpty()) {
			return false;
		}

		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		for (Long rawContactId : rawContactIdList) {
			if (rawContactId == null) {
				continue;
			}
			String selection = Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(rawContactId));
			args.add(GroupMembership.CONTENT_ITEM_TYPE);
			if (groupIdList != null) {
				// For example, groups [2, 6] for raw contact 11 give RAW_CONTACT_ID = ? AND
				// MIMETYPE = ? AND GROUP_ROW_ID IN (?,?), with the arguments 11, the membership
				// type, 2 and 6.
				selection += " AND " + GroupMembership.GROUP_ROW_ID + " IN (" + placeholders(groupIdList.size()) + ")";
				for (Long groupId : groupIdList) {
					args.add(String.valueOf(groupId));
				}
			}
			operationList.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
					.withSelection(selection, args.toArray(new String[args.size()]))
					.build());
		}

		try {
			applyOperations(operationList);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Group row ids the raw contact is currently a member of. An error gives the ids read so far,
	 * possibly none, and addContactToGroup then treats the missing groups as not joined.
	 */
	private ArrayList<Long> getGroupIdsOfRawContact(long rawContactId) {
		ArrayList<Long> groupIds = new ArrayList<Long>();
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(Data.CONTENT_URI, new String[] { GroupMembership.GROUP_ROW_ID },
					Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
					new String[] { String.valueOf(rawContactId), GroupMembership.CONTENT_ITEM_TYPE }, null);
			while (cursor != null && cursor.moveToNext()) {
				groupIds.add(cursor.getLong(0));
			}
		} catch (Exception e) {
		} finally {
			closeCursor(cursor);
		}
		return groupIds;
	}

	//---------------------------------------------------------------------------------------------
	// 공통
	//---------------------------------------------------------------------------------------------

	/**
	 * A row that would store nothing: a blank name or phone number, a photo without image, or any
	 * other row whose value is blank.
	 */
	private static boolean isEmptyData(ContactData data) {
		// Group membership rows are never empty, whatever getData returns, so insertContacts and
		// modifyRawContact always keep them.
		if (data.getMimeType() == ContactData.MIME_TYPE_GROUP_MEMBERSHIP) {
			return false;
		}
		return TextUtils2.isTrimEmpty(data.getData());
	}

	/**
	 * Limits the uri to the account's rows when an account is set.
	 */
	private Uri withAccount(Uri uri) {
		// Without an account the uri is returned unchanged, which is what lets reads and
		// setRawContactDeleted cover every account.
		if (mAccount == null) {
			return uri;
		}
		return uri.buildUpon()
				.appendQueryParameter(RawContacts.ACCOUNT_NAME, mAccount.name)
				.appendQueryParameter(RawContacts.ACCOUNT_TYPE, mAccount.type)
				.build();
	}

	/**
	 * Comma-separated ? markers for an IN clause: 3 gives "?,?,?" and 0 gives an empty string.
	 */
	private static String placeholders(int count) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count; i++) {
			builder.append(i == 0 ? "?" : ",?");
		}
		return builder.toString();
	}

	/**
	 * The string form of each id for selection arguments. Null ids are dropped, so the result can
	 * be shorter than the input.
	 */
	private static String[] toArgs(Iterable<Long> ids) {
		ArrayList<String> args = new ArrayList<String>();
		for (Long id : ids) {
			if (id != null) {
				args.add(String.valueOf(id));
			}
		}
		return args.toArray(new String[args.size()]);
	}

	/**
	 * Applies the operations in batches of at most 100. A failing batch throws; batches applied
	 * before it stay applied.
	 */
	private void applyOperations(ArrayList<ContentProviderOperation> operations) throws Exception {
		// For example, 230 operations go as indices 0–99, 100–199 and 200–229. An empty list sends
		// nothing and returns normally.
		int totalSize = operations.size();
		for (int fromIndex = 0; fromIndex < totalSize; fromIndex += MAX_UNIT_OPERATION_COUNT) {
			int toIndex = Math.min(fromIndex + MAX_UNIT_OPERATION_COUNT, totalSize);
			// The subList view is copied into a new ArrayList because applyBatch takes an
			// ArrayList.
			ArrayList<ContentProviderOperation> splitList = new ArrayList<ContentProviderOperation>(operations.subList(fromIndex, toIndex));
			ContentProviderResult[] results = mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, splitList);
			// A missing result array, or one with fewer results than operations, counts as failure
			// and stops before the later batches.
			if (results == null || results.length != splitList.size()) {
				throw new Exception("Error occurred on the applyBatch");
			}
		}
	}

	/**
	 * Errors while closing are ignored, so this can be called from finally blocks without masking
	 * the result.
	 */
	private static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
	}
}
