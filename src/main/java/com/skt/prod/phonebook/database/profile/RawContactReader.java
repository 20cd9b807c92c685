/*
 * Builds a sorted list of raw contacts from the Android contacts provider, one DefaultContactInfo
 * per raw contact id. The account handed to the constructor can limit the query to one account.
 * Entity rows arrive grouped by raw contact id. While a group is being read, name and photo rows
 * are written straight onto the contact, and organization, email, nickname and note values are
 * held in local accumulators. When the id changes, and again after the last row, those
 * accumulators fill in a display name for contacts that have none. The finished list is sorted
 * with DisplayNameComparator, and the reader returns null if the task is cancelled mid-read.
 */
package com.skt.prod.phonebook.database.profile;

import android.accounts.Account;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.database.calllog.RawContactDao;
import com.skt.prod.comm.lib.database.model.Contact;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.model.DefaultContactInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class RawContactReader extends RawContactDao {
	//---------------------------------------------------------------------------------------------------------------------------------------------
	// region FIELDS
	//---------------------------------------------------------------------------------------------------------------------------------------------
	private static String EMPTY = "";
	// endregion


	//---------------------------------------------------------------------------------------------------------------------------------------------
	// region CONSTRUCTOR
	//---------------------------------------------------------------------------------------------------------------------------------------------
	public RawContactReader(Account account) {
		// The account is handed to RawContactDao, which supplies the mAccount and mContext used
		// when querying.
		super(account);
	}
	// endregion


	//---------------------------------------------------------------------------------------------------------------------------------------------
	// region 프로필 목록 읽기
	//---------------------------------------------------------------------------------------------------------------------------------------------

	// 취소되면 null을 반환합니다.
	public final ArrayList<DefaultContactInfo> getMinimumRawContactList(SafeAsyncTask task)
	{
		ArrayList<DefaultContactInfo> rawContactList = new ArrayList<DefaultContactInfo>();

		// rawContact 목록을 얻기 위한 Uri
		Uri uri = ContactsContract.RawContactsEntity.CONTENT_URI;
		// With an account, the query is narrowed through ACCOUNT_NAME and ACCOUNT_TYPE query
		// parameters. With a null account, contacts from all accounts are read.
		if (mAccount != null) {
			uri = uri.buildUpon().appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, mAccount.name)
									.appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, mAccount.type)
									.build();
		} else {
			uri = uri.buildUpon().build();
		}

		final String[] projection = new String[] { ContactsContract.RawContactsEntity._ID,
				ContactsContract.RawContactsEntity.MIMETYPE, ContactsContract.RawContactsEntity.IS_PRIMARY,
				ContactsContract.RawContactsEntity.DATA1, };

		// delete된 항목은 제외합니다.
		final String selection = "(" + ContactsContract.RawContactsEntity.DELETED + " = 0 )" +
				" AND (" + ContactsContract.RawContactsEntity.MIMETYPE + "= ?" +
				" OR " + ContactsContract.RawContactsEntity.MIMETYPE + "= ?" +
				" OR " + ContactsContract.RawContactsEntity.MIMETYPE + "= ?" +
				" OR " + ContactsContract.RawContactsEntity.MIMETYPE + "= ?" +
				" OR " + ContactsContract.RawContactsEntity.MIMETYPE + "= ?" +
				" OR " + ContactsContract.RawContactsEntity.MIMETYPE + "= ?" +
				" OR " + ContactsContract.RawContactsEntity.MIMETYPE + "= ?" +
				" OR " + ContactsContract.RawContactsEntity.MIMETYPE + "= ?" +
				" OR " + ContactsContract.RawContactsEntity.MIMETYPE + "= ?" +
				" OR " + ContactsContract.RawContactsEntity.MIMETYPE + "= ?" + " )";

		// Ten MIME types fill the ten placeholders of the selection in order, so adding a type
		// means adding both a placeholder and an argument.
		final String[] selectionArguments = new String[] { Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE, Nickname.CONTENT_ITEM_TYPE, StructuredName.CONTENT_ITEM_TYPE, Organization.CONTENT_ITEM_TYPE, Photo.CONTENT_ITEM_TYPE, GroupMembership.CONTENT_ITEM_TYPE, Note.CONTENT_ITEM_TYPE, StructuredPostal.CONTENT_ITEM_TYPE, Event.CONTENT_ITEM_TYPE, };

		Cursor cursor = null;
		try {
			// Sorting by _id and then data_id keeps every row of one raw contact adjacent, which
			// the id-change grouping below depends on.
			cursor = mContext.getContentResolver().query(uri, projection, selection, selectionArguments, "_id, data_id");

			// 0 marks that no contact has been seen yet, so the first row does not trigger a
			// display-name pass.
			long oldId = 0L;

			String newOrganization = EMPTY;
			String newNotename = EMPTY;
			String newEmail = EMPTY;
			String newNickname = EMPTY;

			DefaultContactInfo rawContact = null;

			HashMap<Long, DefaultContactInfo> rawContactMap = new HashMap<Long, DefaultContactInfo>();
			while (cursor != null && cursor.moveToNext()) {
				final long newId = cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContactsEntity._ID));
				// Runs at the first row of each new raw contact. At this point rawContact still
				// refers to the previous contact, so chooseDisplayName must run before rawContact
				// is reassigned below.
				if (newId != oldId) {
					if (oldId > 0) {
						// StructuredName, Nickname, Email ,OrganizationName, NoteName 순으로 조회해서 값을 넣어준다 
						chooseDisplayName(rawContact, newOrganization, newEmail, newNickname, newNotename);
					}

					newOrganization = EMPTY;
					newNotename = EMPTY;
					newEmail = EMPTY;
					newNickname = EMPTY;

					oldId = newId;
				}

				// The map guarantees a single DefaultContactInfo per id, and only newly created
				// ones are appended to the list.
				if (rawContactMap.containsKey(newId)) {
					rawContact = rawContactMap.get(newId);
				} else {
					rawContact = new DefaultContactInfo();
					rawContact.setRawContactId(newId);
					rawContactMap.put(newId, rawContact);

					rawContactList.add(rawContact);
				}


				boolean isPrimary = cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContactsEntity.IS_PRIMARY)) != 0;
				// The branches below use the integer kind code from Contact.convertMimeToInt. The
				// branch comments tie each code to its data kind.
				int mimeType = Contact.convertMimeToInt(cursor.getString(cursor.getColumnIndex(ContactsContract.RawContactsEntity.MIMETYPE)));
				String data = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContactsEntity.DATA1));
				if (mimeType == 7) { // 이름
					rawContact.setDisplayName(data);
				} else if (mimeType == 0) { // 사진
					rawContact.setExistPhoto(true);
				} else if (mimeType == 6) {
					// Keeps the first value unless a later row is primary. For example,
					// non-primary "a", then primary "b", then non-primary "c" gives "b". The same
					// rule applies to email, nickname and note.
					if (TextUtils2.isEmpty(newOrganization) || isPrimary) { // organization name 값이 이미 있는 경우는 primary name 값있는 경우만 업데이트
						newOrganization = data;
					}
				} else if (mimeType == 3) {
					if (TextUtils2.isEmpty(newEmail) || isPrimary) { // email 값이 이미 있는 경우는 primary email 값있는 경우만 업데이트 
						newEmail = data;
					}
				} else if (mimeType == 2) {
					if (TextUtils2.isEmpty(newNickname) || isPrimary) { // nickname 값이 이미 있는 경우는 primary nickname 값있는 경우만 업데이트 
						newNickname = data;
					}
				} else if (mimeType == 5) {
					if (TextUtils2.isEmpty(newNotename) || isPrimary) { // note name 값이 이미 있는 경우는 primary note name 값있는 경우만 업데이트 
						newNotename = data;
					}
				}

				// Checked after every row. Returning null abandons the partial list, and finally
				// still closes the cursor.
				if (task.isCancelled()) {
					return null;
				}
			}

			// 마지막 rawContact의 DisplayName 값을 넣어준다
			chooseDisplayName(rawContact, newOrganization, newEmail, newNickname, newNotename);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// 정렬하기 
		Collections.sort(rawContactList, new DisplayNameComparator());

		// If no rows matched, chooseDisplayName received a null contact and did nothing, so an
		// empty list is returned.
		return rawContactList;
	}

	// StructuredName, Nickname, Email ,OrganizationName, NoteName 순으로 조회해서 DisplayName 값을 넣어준다 
	private static void chooseDisplayName(DefaultContactInfo rawContact, String newOrganization, String newEmail, String newNickname, String newNotename) {
		// rawContact is null when the cursor produced no rows.
		if (rawContact != null) {
			String displayName = rawContact.getDisplayName();

			// A contact that already has a display name from its name row is left unchanged.
			// Otherwise the first non-empty fallback wins: with no nickname but both an email and
			// an organization, the email is used. If all four fallbacks are empty, the display
			// name stays as it is.
			if (!TextUtils2.isNotEmpty(displayName)) { // StructuredName이 있다면 나머지 데이터는 다 무시
				if (TextUtils2.isNotEmpty(newNickname)) { // Nickname
					rawContact.setDisplayName(newNickname);
				} else if (TextUtils2.isNotEmpty(newEmail)) { // Email
					rawContact.setDisplayName(newEmail);
				} else if (TextUtils2.isNotEmpty(newOrganization)) { // OrganizationName
					rawContact.setDisplayName(newOrganization);
				} else if (TextUtils2.isNotEmpty(newNotename)) { // NoteName
					rawContact.setDisplayName(newNotename);
				}
			}
		}
	}
	// endregion
}
