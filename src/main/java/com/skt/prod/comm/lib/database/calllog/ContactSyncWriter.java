/*
 * Writes contact edits, favorite flags and deletions into the Android contacts provider as batches
 * of ContentProviderOperation. modifyContact splits a VcardContact's data rows into groups and
 * builds each group's operations through addDataOperations. When an account is set,
 * mergeDuplicateData copies each edit to equal rows in other-account raw contacts of the same
 * aggregate contact. Every batch goes through applyOperations, which cuts lists of 100 or more
 * operations into separately applied chunks of 100. A separate pair of methods maps raw contact
 * ids to contact ids by querying them in groups.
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
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.util.Pair;

import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.database.model.VcardContact;
import com.skt.prod.comm.lib.database.row.ContactData;
import com.skt.prod.comm.lib.database.row.ContactDataFactory;
import com.skt.prod.comm.lib.database.row.EmailData;
import com.skt.prod.comm.lib.database.row.NameData;
import com.skt.prod.comm.lib.database.row.PhoneData;
import com.skt.prod.comm.lib.database.row.PhotoData;
import com.skt.prod.comm.lib.utils.ContactPhotos;
import com.skt.prod.comm.lib.utils.TextUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

public final class ContactSyncWriter
{
	private static String emptyString = "";
	/**
	 * Application context from CommApplication, used for every ContentResolver query and
	 * applyBatch call.
	 */
	private Context context = null;
	/**
	 * Stays null with the no-argument constructor; then mergeDuplicateData and
	 * addDeleteRawContactOperations return at once, so cross-account merging and pair-based
	 * deletion queue nothing.
	 */
	private Account account = null;
	/**
	 * Chunk size in applyOperations; a list shorter than this goes in one applyBatch call.
	 */
	private static final int MAX_UNIT_OPERATION_COUNT = 100;

    public ContactSyncWriter()
    {
    	this.context = CommApplication.getInstance().getApplicationContext();
        this.account = null;
    }

    /**
     * 생성자
     * @param account 현재 계정
     */
    public ContactSyncWriter(Account account)
    {
    	this.context = CommApplication.getInstance().getApplicationContext();
    	this.account = account;
    }

	/**
	 * 연락처 정보 수정
	 * @param modifiedContact VcardContact 객체
	 * @return 성공여부
	 */
	public final boolean modifyContact(VcardContact modifiedContact)
	{
		boolean result = false;

		if (modifiedContact == null)
		{
			return result;
		}

		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

		try
		{
			// Shared across all batches so a duplicate row already changed by a merge in one batch
			// is not queued again in a later batch.
			HashSet<Long> processedDupDataIdSet = new HashSet<Long>();
			// Groups of at most 98 data rows, leaving room for the two RawContacts updates that
			// wrap each group (98 + 2 = 100).
			LinkedList<List<ContactData>> splitedDataList = splitDataIntoBatches(modifiedContact);
			for (List<ContactData> subDataList : splitedDataList)
			{
				// RawContact 수정
				int isStarred = modifiedContact.getRawContact().isFavorite() ? 1 : 0;
				// Selected by CONTACT_ID, so STARRED and the suspended aggregation mode apply to
				// every raw contact of the aggregate contact, keeping the provider from
				// re-aggregating while the data rows change.
				ContentProviderOperation update = ContentProviderOperation
				.newUpdate(RawContacts.CONTENT_URI)
				.withValue(RawContacts.STARRED, isStarred)
				.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_SUSPENDED)
				.withSelection(RawContacts.CONTACT_ID + " = ? ", new String[]{String.valueOf(modifiedContact.getRawContact().getContactId())}).build();
				operationList.add(update);

				// Data 수정
				addDataOperations(operationList, modifiedContact, subDataList, processedDupDataIdSet);

				// AGGREGATION MODE 복원
				update = ContentProviderOperation
				.newUpdate(RawContacts.CONTENT_URI)
				.withSelection(RawContacts.CONTACT_ID + " = ? ", new String[]{String.valueOf(modifiedContact.getRawContact().getContactId())})
				.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DEFAULT).build();
				// Restores default aggregation at the end of the same batch, after the data
				// operations.
				operationList.add(update);

				// Each group is committed on its own; if a later group throws, earlier groups stay
				// applied and the method returns false from the catch.
				applyOperations(operationList);
				operationList.clear();
			}

			// 사진 데이터 처리
			// PhotoData가 남아 있어도 사진을 바꾸지 않는 경우가 있으므로 editType을 반드시 같이 체크 한다.
			PhotoData photoData = modifiedContact.getPhotoData();

			// Photo bytes are written after all batches and only for create (1) or update (2),
			// since a PhotoData may be present with no photo change.
			if (photoData != null && photoData.getFullPhoto() != null)
			{
				// editType 1: 생성, 2: 수정
				if (photoData.getEditType() == 1 ||
					photoData.getEditType() == 2)
				{
					// Keyed by the raw contact id, not the contact id used in the batch selections
					// above.
					ContactPhotos.writeDisplayPhotoOverApi14(photoData.getFullPhoto(), modifiedContact.getRawContact().getId());
				}
			}

			result = true;
		}
		catch (Exception e)
		{
		}
		catch (Error e)
		{
		}

		return result;
	}

	/**
	 * DataList를 작은크기로 나누는 메소드
	 */
	private static LinkedList<List<ContactData>> splitDataIntoBatches(VcardContact modifiedContact)
	{
        // Returns subList views over the contact's data list, not copies.
        LinkedList<List<ContactData>> result = new LinkedList<List<ContactData>>();

        List<ContactData> dataList = modifiedContact.getDataList();

        // Example: 200 rows gives 200 / 98 = 2, so the loop yields [0,98), [98,196) and [196,200);
        // 98 rows or 0 rows also yield a trailing empty list, which still produces the two
        // RawContacts updates.
        int maxBatchCount = dataList.size() / 98;

        for (int ii = 0; ii <= maxBatchCount; ii++)
        {
            int fromIndex = ii * 98;
            int toIndex = ((ii+1) * 98);

            if (toIndex > dataList.size())
            {
                toIndex = dataList.size();
            }

            result.add(dataList.subList(fromIndex, toIndex));
        }

        return result;
	}

	/**
	 * Data에 속한 각 엔트리 별 DB Operation 설정
	 * editType 0: 변경 없음, 1: 생성, 2: 수정, 3: 삭제
	 * mimeType 1: 이메일, 4: 사진, 5: 전화번호, 6: 이름
	 * @param operationList Operation List
	 * @param modifiedContact 연락처 정보
	 * @param dataList 데이터 리스트
	 */
	private void addDataOperations(List<ContentProviderOperation> operationList,
			VcardContact modifiedContact,
			List<ContactData> dataList,
			HashSet<Long> processedDupDataIdSet)
	{
		// Each row yields zero, one or two operations plus whatever mergeDuplicateData appends, so
		// a batch of 98 rows can exceed 100 operations; applyOperations then chunks it.
		ContentProviderOperation update = null;
		ContentProviderOperation delete = null;
		ContentProviderOperation insert = null;

		long rawContactId = modifiedContact.getRawContact().getId();
		PhotoData photoData = modifiedContact.getPhotoData();
		// 0 when the contact has no PhotoData; the delete branch then treats any photo row as the
		// contact's photo.
		long photoDataId = photoData == null ? 0 : photoData.getId();

		for (ContactData data : dataList)
		{
			if (data.getEditType() == 0)
			{
				continue;
			}
			else if (data.getEditType() == 3)
			{
				// A deleted photo row of the contact's own photo keeps its row and gets PHOTO set
				// to null; photo rows with another id are deleted outright.
				if (data.getMimeType() == 4 && (photoDataId == 0 || data.getId() == photoDataId))
				{
					update = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection(Data._ID + " = ? ", new String[]{String.valueOf(data.getId())})
					.withValue(Photo.PHOTO, null)
					.build();
					operationList.add(update);
				}
				else
				{
					// mergeDuplicateData returns at once for photo rows because only mime types 5,
					// 1 and 6 are handled there.
					delete = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
					.withSelection(Data._ID + " = ? ", new String[]{String.valueOf(data.getId())}).build();
					operationList.add(delete);

					// 계정내 통합되기전 연락처인 경우 계정내 통합연락처로 머지
					mergeDuplicateData(modifiedContact.getRawContact().getContactId(), modifiedContact.getRawContact().getId(), data, operationList, processedDupDataIdSet, 3);
				}
			}
			else if (data.getEditType() == 1)
			{
				// 이름, 전화번호가 빈 값이면 Insert하지 않는다.
				if (data.getMimeType() == 6)
				{
					// Created names or phone numbers that are blank after trimming are skipped
					// instead of inserted.
					if (TextUtils2.isTrimEmpty(((NameData)data).getName()))
					{
						continue;
					}
				}
				else if (data.getMimeType() == 5)
				{
					if (TextUtils2.isTrimEmpty(((PhoneData)data).getPhoneNumber()))
					{
						continue;
					}
				}
				else if (data.getMimeType() == 4)
				{
					// API 14 초과에서는 사진을 여기서 추가하지 않는다.
					if (DeviceInfo.SDK_VERSION > 14)
					{
						// On SDK versions above 14 photo rows are not inserted here; modifyContact
						// writes the photo after the batches instead.
						continue;
					}
				}

				// New rows go to the edited raw contact; created rows are not merged into other
				// accounts.
				insert = data.buildInsertOperation(false, rawContactId, 0);
				operationList.add(insert);
			}
			else if (data.getEditType() == 2)
			{
				// An exception for one row skips the rest of that row only; operations already
				// queued for it stay in the list.
				try
				{
					if (data.getMimeType() == 6)
					{
						if (TextUtils2.isTrimEmpty(((NameData)data).getName()))
						{
							// An update that blanks the name deletes the row and merges as a
							// delete (type 3), so equal names in other accounts are removed too.
							update = data.buildDeleteOperation();
							operationList.add(update);
							// 계정내 통합되기전 연락처인 경우 계정내 통합연락처로 머지
							mergeDuplicateData(modifiedContact.getRawContact().getContactId(), modifiedContact.getRawContact().getId(), data, operationList, processedDupDataIdSet, 3);
							continue;
						}
					}
					else if (data.getMimeType() == 5)
					{
						if (TextUtils2.isTrimEmpty(((PhoneData)data).getPhoneNumber()))
						{
							update = data.buildDeleteOperation();
							operationList.add(update);
							// 계정내 통합되기전 연락처인 경우 계정내 통합연락처로 머지
							mergeDuplicateData(modifiedContact.getRawContact().getContactId(), modifiedContact.getRawContact().getId(), data, operationList, processedDupDataIdSet, 3);
							continue;
						}
					}
					else if (data.getMimeType() == 4)
					{
						// Same SDK rule as the create branch: photo updates are left to the
						// post-batch photo write.
						if (DeviceInfo.SDK_VERSION > 14)
						{
							continue;
						}
					}

					// 특정 제조사에서는 수정 대신 삭제 후 다시 추가한다.
					if (DeviceInfo.getInstance().getManufacturerID() == 16384 && data.getMimeType() == 10)
					{
						// For manufacturer id 16384 and mime type 10, the row is deleted and
						// re-inserted into the edited raw contact, with no cross-account merge.
						update = data.buildDeleteOperation();
						operationList.add(update);
						insert = data.buildInsertOperation(false, rawContactId, 0);
						operationList.add(insert);
						continue;
					}

					// For manufacturer id 12288 and names, the row is deleted and re-inserted, and
					// the merge uses type 1 so other accounts also delete and re-insert.
					if (DeviceInfo.getInstance().getManufacturerID() == 12288 && data.getMimeType() == 6)
					{
						update = data.buildDeleteOperation();
						operationList.add(update);
						insert = data.buildInsertOperation(false, rawContactId, 0);
						operationList.add(insert);
						mergeDuplicateData(modifiedContact.getRawContact().getContactId(), modifiedContact.getRawContact().getId(), data, operationList, processedDupDataIdSet, 1);
						continue;
					}

					// Default path: in-place update, then merge type 2 so equal rows elsewhere
					// receive the same data, type and label.
					update = data.buildUpdateOperation();
					operationList.add(update);

					// 계정내 통합되기전 연락처인 경우 계정내 통합연락처로 머지
					mergeDuplicateData(modifiedContact.getRawContact().getContactId(), modifiedContact.getRawContact().getId(), data, operationList, processedDupDataIdSet, 2);
				}
				catch (Exception ex)
				{
				}
			}
		}
	}

	/**
	 * 계정별로 분리된 데이터를 동일한 계정내에서 연락처 통합
	 * 다른 계정의 RawContact에 속한 같은 데이터를 작업 타입에 맞게 삭제, 수정 또는 다시 추가한다.
	 * @param deletedData		작업 대상 데이터 (UPDATE, CREATE인 경우 이 데이터의 값으로 변경함.)
	 * @param type				작업 타입 (1: CREATE, 2: UPDATE, 3: DELETE)
	 */
	private void mergeDuplicateData(long contactId, long rawId, ContactData deletedData, List<ContentProviderOperation> operationList, HashSet<Long> processedDupDataIdSet, int type)
	{
		// Without an account there is no "other account" to compare against, so nothing is merged.
		if (account == null)
		{
			return;
		}

		String mimeType;

		// Only phone (5), email (1) and name (6) rows are matched across accounts; any other mime
		// type returns here.
		switch (deletedData.getMimeType())
		{
			case 5:
				mimeType = Phone.CONTENT_ITEM_TYPE;
				break;
			case 1:
				mimeType = Email.CONTENT_ITEM_TYPE;
				break;
			case 6:
				mimeType = StructuredName.CONTENT_ITEM_TYPE;
				break;
			default:
				return;
		}

		Cursor cursor = null;

		// rawId를 key로 하고 해당 rawContact에 속한 데이터 목록을 values로 가지는 맵
		HashMap<Long, ArrayList<ContactData>> duplicateList = new HashMap<Long, ArrayList<ContactData>>();

		// DB에 저장된, deletedData와 같은 ID의 데이터
		ContactData storedData = null;

		try
		{
			// 계정과 다른 계정의 rawId 값을 찾아낸다.
			Uri uri = RawContactsEntity.CONTENT_URI;
			// Rows of the same contact and mime type that are not deleted and sit either in a raw
			// contact outside this account or in the edited raw contact itself, so the edited
			// row's stored copy is included.
			String selection =
					RawContactsEntity.DELETED + " = 0 " +
					"AND " + RawContactsEntity.CONTACT_ID + " = " + contactId + " " +
					"AND " + RawContactsEntity.MIMETYPE + "= ? " +
					"AND (" + RawContacts.ACCOUNT_NAME + " != ? " +
					"OR " + RawContacts.ACCOUNT_TYPE + " != ? OR " + RawContactsEntity._ID + " = ?" + ")";
			String[] selectionArgs =
			{
				mimeType,
				this.account.name,
				this.account.type,
				String.valueOf(rawId)
			};

			// The query runs before the batch is applied, so storedData holds the row's values
			// before this edit; duplicates are found by the old value.
			cursor = this.context.getContentResolver().query(uri, null, selection, selectionArgs, null);

			ContactData contactData = null;

			while (cursor != null && cursor.moveToNext())
			{
				contactData = ContactDataFactory.create(cursor.getString(cursor.getColumnIndex(Data.MIMETYPE)));
				if (contactData == null)
				{
					continue;
				}
				contactData.fillFromDataCursor(cursor);
				// Rows already changed by an earlier merge are left out of both the stored-row
				// lookup and the duplicate groups.
				if (processedDupDataIdSet.contains(contactData.getId()))
				{
					continue;
				}
				// If the edited row was already processed it never becomes storedData, and the
				// method returns below without queuing anything.
				if (contactData.getId() == deletedData.getId())
				{
					storedData = contactData;
				}

				// Groups rows by their raw contact id so each account's raw contact can be handled
				// once.
				long dataRawId = cursor.getLong(cursor.getColumnIndex(RawContacts._ID));
				if (duplicateList.containsKey(dataRawId))
				{
					duplicateList.get(dataRawId).add(contactData);
				}
				else
				{
					ArrayList<ContactData> dataList = new ArrayList<ContactData>();
					dataList.add(contactData);
					duplicateList.put(dataRawId, dataList);
				}
			}
		}
		catch (Exception e)
		{
			// Any query or parsing failure abandons the merge for this row without queuing
			// operations.
			return;
		}
		catch (Error e)
		{
			return;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		if (storedData == null)
		{
			return;
		}

		// 동일 계정에 속한 rawContactId
		long originRawContactId = rawId;


		// Keeps in each group only rows equal to storedData by that data class's equals; other
		// values of the same mime type are dropped.
		switch (storedData.getMimeType())
		{
		case 5:
			for (ArrayList<ContactData> dataList : duplicateList.values())
			{
				for (int ii = 0; ii < dataList.size(); ii++)
				{
					if (((PhoneData)dataList.get(ii)).equals(storedData))
					{
						continue;
					}
					// Stepping the index back after removal avoids skipping the next element; for
					// [A, B, A] with A stored, B is removed and the list ends as [A, A].
					dataList.remove(ii--);
				}
			}
			break;
		case 1:
			for (ArrayList<ContactData> dataList : duplicateList.values())
			{
				for (int ii = 0; ii < dataList.size(); ii++)
				{
					if (((EmailData)dataList.get(ii)).equals(storedData))
					{
						continue;
					}
					dataList.remove(ii--);
				}
			}
			break;
		case 6:
			for (ArrayList<ContactData> dataList : duplicateList.values())
			{
				for (int ii = 0; ii < dataList.size(); ii++)
				{
					if (((NameData)dataList.get(ii)).equals(storedData))
					{
						continue;
					}
					dataList.remove(ii--);
				}
			}
			break;
		default:
			return;
		}

		// Number of equal rows in the edited raw contact, usually at least 1 because storedData
		// itself belongs to it.
		int sameAccountDataCount = duplicateList.get(originRawContactId) == null ? 0 : duplicateList.get(originRawContactId).size();

		// 실제 업데이트, 삭제
		for (Entry<Long, ArrayList<ContactData>> entry : duplicateList.entrySet())
		{
			long dupRawId = entry.getKey();

			// The edited raw contact is already handled by addDataOperations.
			if (dupRawId == originRawContactId)
			{
				continue;
			}

			ArrayList<ContactData> dataList = duplicateList.get(dupRawId);

			if (dataList == null)
			{
				continue;
			}

			int size = dataList.size();

			if (size <= 0)
			{
				continue;
			}

			// Only the first equal row per other raw contact is changed, even if it holds several.
			ContactData originData = dataList.get(0);

			// A delete spreads only when the other raw contact has at least as many copies; if the
			// edited raw contact has 2 equal rows and the other has 1, 1 >= 2 fails and that row
			// is kept.
			if (type == 3 && size >= sameAccountDataCount)
			{
				operationList.add(originData.buildDeleteOperation());
				processedDupDataIdSet.add(originData.getId());
				continue;
			}
			else if (type == 2)
			{
				// The stored duplicate is updated with the new values of the edited row.
				originData.setData(deletedData.getData());
				originData.setType(deletedData.getType());
				originData.setLabel(deletedData.getLabel());
				operationList.add(originData.buildUpdateOperation());
				processedDupDataIdSet.add(originData.getId());
				continue;
			}
			else if (type == 1)
			{
				// Deletes the duplicate and inserts a new row with the edited values into the same
				// other raw contact.
				operationList.add(originData.buildDeleteOperation());
				originData.setData(deletedData.getData());
				originData.setType(deletedData.getType());
				originData.setLabel(deletedData.getLabel());
				operationList.add(originData.buildInsertOperation(false, dupRawId, 0));
				processedDupDataIdSet.add(originData.getId());
				continue;
			}
		}

		// Marks the edited row so later batches do not merge it again.
		processedDupDataIdSet.add(storedData.getId());

		return;
	}


	/**
	 * contactId와 RawContactId를 매핑한 Set을 반환한다.
	 * @param rawContactIdSet - contact_id를 검색하기 위한 RawContactId 집합
	 */
	public final HashMap<Long, Long> getContactIdSetFromRawContactIdSet(ArrayList<Long> rawContactIdSet)
	{
		// Removes repeated ids before querying; the set has no fixed iteration order.
		HashSet<Long> rawIdSet = new HashSet<Long>();

		for (long rawId : rawContactIdSet)
		{
			if (!rawIdSet.contains(rawId))
			{
				rawIdSet.add(rawId);
			}
		}

		return getContactIdSetFromRawContactIdSet(rawIdSet);
	}

	/**
	 * ContactId와 RawContactId를 매핑한 Set을 반환한다.
	 * @param rawContactIdSet - contact_id를 검색하기 위한 RawContactId 집합
	 */
	public final HashMap<Long, Long> getContactIdSetFromRawContactIdSet(HashSet<Long> rawContactIdSet)
	{
		HashMap<Long, Long> resultSet = new HashMap<Long, Long>();
		HashSet<Long> splitSet;

		// Null or empty input returns an empty map, not null.
		if (rawContactIdSet == null || rawContactIdSet.size() <= 0)
		{
			return resultSet;
		}

		int index = 0;

		HashMap<Long, Long> temp;

		// splitSet 단위로 나누어 조회
		splitSet = new HashSet<Long>();

		for (long rawContactId : rawContactIdSet)
		{
			splitSet.add(rawContactId);

			// Queries in groups: with 45 ids it queries at index 0 (1 id), 20 (ids 1–20), 40 (ids
			// 21–40) and 44 (ids 41–44), so the first group has one id and the others have up to
			// 20.
			if (index%20 == 0 || index == (rawContactIdSet.size()-1))
			{
				if (splitSet.size() > 0)
				{
					// Results are keyed by raw contact id with the contact id as value; ids not
					// found are missing from the map.
					temp = queryContactIdMap(splitSet);

					if (temp.size() > 0)
					{
						resultSet.putAll(temp);
					}

					splitSet.clear();
				}
			}

			index++;
		}

		return resultSet;
	}


	/**
	 * Has no catch, so query failures propagate to the caller; the finally block only closes the
	 * cursor.
	 */
	private HashMap<Long, Long> queryContactIdMap(HashSet<Long> rawContactIdSet)
	{
		Cursor cursor = null;
		long rawId;
		long contactId;
		String[] projection = { RawContacts._ID, RawContacts.CONTACT_ID };
		HashMap<Long, Long> resultSet = new HashMap<Long, Long>();

		if (rawContactIdSet.size() == 0)
		{
			return resultSet;
		}

		try
		{
			Uri uri = RawContacts.CONTENT_URI.buildUpon().build();
			String selection = null;
			if (rawContactIdSet.size() > 0)
			{
				// Builds a comma-separated list of the numeric ids and strips the trailing comma
				// before it is placed in the IN clause.
				StringBuilder rawContactSetToString = new StringBuilder();
				int lastSpacer = 0;
				for (long rawId1 : rawContactIdSet)
				{
					rawContactSetToString.append(String.valueOf(rawId1)).append(",");
				}
				lastSpacer = rawContactSetToString.lastIndexOf(",");
				if (lastSpacer != -1)
				{
					rawContactSetToString.delete(lastSpacer, rawContactSetToString.length());
				}
				selection = "(" + RawContacts._ID + " IN (" + rawContactSetToString.toString() + "))";
			}

			cursor = this.context.getContentResolver().query(uri, projection, selection, null, null);

			while (cursor != null && cursor.moveToNext())
			{
				rawId = cursor.getLong(cursor.getColumnIndex(RawContacts._ID));
				contactId = cursor.getLong(cursor.getColumnIndex(RawContacts.CONTACT_ID));

				// If a raw id appears more than once, the first contact id read is kept.
				if (!resultSet.containsKey(rawId))
				{
					resultSet.put(rawId, contactId);
				}
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return resultSet;
	}

	/**
	 * 즐겨찾기 설정
	 * @param rawIdList   즐겨찾기를 설정할 ID 목록
	 * @param favorite    즐겨찾기 여부
	 */
	public final boolean setFavorite(ArrayList<Long> rawIdList, boolean favorite)
	{
		// A null list throws inside the try and yields false; an empty list yields true with
		// nothing applied.
		try
		{
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

			for (long rawId : rawIdList)
			{
				// Each update targets one raw contact by its URI rather than by a selection.
				ContentProviderOperation update = ContentProviderOperation
				.newUpdate(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawId))
				.withValue(RawContacts.STARRED, favorite == true ? 1 : 0)
				.build();
				operationList.add(update);
			}

			// More than 99 updates are committed in separate chunks, so a failure may leave
			// earlier favorites already changed.
			applyOperations(operationList);

			return true;
		}
		catch (Exception e)
		{
		}

		return false;
	}

	/**
	 * 연락처 삭제
	 * @param contactId   Contact ID
	 */
	public final boolean deleteContact(long contactId, long rawContactId)
	{
		// Wraps the single pair so the account-aware list variant does the work.
		ArrayList<Pair<Long, Long>> contactIdRawIdList = new ArrayList<Pair<Long,Long>>();
		contactIdRawIdList.add(new Pair<Long, Long>(contactId, rawContactId));
		return deleteContact(contactIdRawIdList);
	}

	/**
	 * 연락처 삭제
	 * @param contactId 연락처 contact ID
	 * @return 성공여부
	 */
	public final boolean deleteContact(long contactId)
	{
		boolean result = false;
		ArrayList<ContentProviderOperation> opList = new ArrayList<ContentProviderOperation>();

		try
		{
			// 연락처 정보 삭제
			addDeleteContactOperations(opList, contactId);
			// Data rows and raw contacts for the contact are removed in every account, unlike the
			// pair-based variant.
			applyOperations(opList);

			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}

	public final boolean deleteContacts(ArrayList<Long> contactIds)
	{
		if(contactIds == null || contactIds.size() == 0)
		{
			return false;
		}

		boolean result = false;

		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

		try
		{
			for(Long contactId : contactIds)
			{
				// 연락처 정보 삭제
				addDeleteContactOperations(operationList, contactId);
			}

			// All contacts share one list, so more than 99 operations are committed in chunks of
			// 100.
			applyOperations(operationList);

			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}

	/**
	 * 연락처 삭제
	 * @param contactRawContactInfo 연락처 contact ID와 raw contact ID 쌍 목록
	 * @return 성공여부
	 */
	public final boolean deleteContact(ArrayList<Pair<Long, Long>> contactRawContactInfo)
	{
		// Null or empty input returns false without touching the provider.
		if(contactRawContactInfo == null || contactRawContactInfo.size() == 0)
		{
			return false;
		}

		boolean result = false;

		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

		try
		{
			for(Pair<Long, Long> contactIdrawContactId : contactRawContactInfo)
			{
				// 연락처 정보 삭제
				addDeleteRawContactOperations(operationList, contactIdrawContactId.first, contactIdrawContactId.second);
			}

			// With a null account no operations are queued, the empty list returns immediately,
			// and the result is still true.
			applyOperations(operationList);

			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}

	private void addDeleteRawContactOperations(ArrayList<ContentProviderOperation> operationList, long contactId, long rawContactId)
	{
		// The selections below compare against this account, so nothing can be chosen without it.
		if (account == null)
		{
			return;
		}

		// The first delete removes name rows of the contact held by raw contacts in other accounts
		// or by the given raw contact.
		ContentProviderOperation delete = null;

		// 연락처 정보 삭제
		delete = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
					.withSelection(Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ? AND (" + RawContacts.ACCOUNT_NAME + " != ? " + "OR " + RawContacts.ACCOUNT_TYPE + " != ? OR " + Data.RAW_CONTACT_ID + " = ?" + ")",
							new String[]{String.valueOf(contactId), StructuredName.CONTENT_ITEM_TYPE, account.name, account.type, String.valueOf(rawContactId)}).build();
		operationList.add(delete);

		// RawContact 삭제
		String[] projection =
		{
			RawContacts._ID
		};

		// Raw contacts of the contact that are outside this account or are the given raw contact;
		// each is then deleted by URI.
		String selection =
			RawContacts.CONTACT_ID + " = ? AND ("
			+ RawContacts.ACCOUNT_NAME + " != ? "
			+ "OR " + RawContacts.ACCOUNT_TYPE + " != ? OR " + RawContacts._ID + " = ?)";

		String[] selectionArgs =
		{
			String.valueOf(contactId),
			account.name,
			account.type,
			String.valueOf(rawContactId)
		};

		Cursor cursor = null;

		try
		{
			cursor = this.context.getContentResolver().query(RawContacts.CONTENT_URI, projection, selection, selectionArgs, null);

			while (cursor.moveToNext())
			{
				delete = ContentProviderOperation.newDelete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, cursor.getLong(0))).build();
				operationList.add(delete);
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		String[] dataProjection =
		{
			Data._ID,
			Data.DATA1,
			Data.RAW_CONTACT_ID,
		};

		// Looks for a name row of the contact in another raw contact of this same account, which
		// the deletions above leave in place.
		String dataSelection =
			Data.CONTACT_ID	+ " = " + contactId + " " +
			"AND " + Data.MIMETYPE		+ " = ? " +
			"AND " + RawContacts.ACCOUNT_NAME	+ " = ? " +
			"AND " + RawContacts.ACCOUNT_TYPE	+ " = ? " +
			"AND " + Data.RAW_CONTACT_ID		+ " != ?";

		String[] dataSelectionArgs =
		{
			StructuredName.CONTENT_ITEM_TYPE,
			account.name,
			account.type,
			String.valueOf(rawContactId)
		};

		try
		{
			cursor = this.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, dataProjection, dataSelection, dataSelectionArgs, null);

			// Only the first matching name row is handled.
			if (cursor != null && cursor.moveToNext())
			{
				long dataId = cursor.getLong(0);
				String displayName = cursor.getString(1);
				long rawId = cursor.getLong(2);

				delete = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
					.withSelection(Data._ID + " = ?", new String[]{String.valueOf(dataId)}).build();
				operationList.add(delete);
				// The name row is deleted and a new NameData with the same DATA1 value is inserted
				// into that raw contact.
				NameData data = new NameData();
				data.setName(displayName);
				delete = data.buildInsertOperation(false, rawId, 0);
				operationList.add(delete);
			}
		}
		catch (Exception e)
		{
			// A failure here keeps the operations already queued; the caller still applies them.
			return;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	private static void addDeleteContactOperations(ArrayList<ContentProviderOperation> operationList, long contactId)
	{
		// Deletes all data rows of the contact in every account, then its raw contacts, queued in
		// that order.
		ContentProviderOperation delete = null;

		// 연락처 정보 삭제
		delete = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
					.withSelection(Data.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)}).build();
		operationList.add(delete);

		// RawContact 삭제
		delete = ContentProviderOperation.newDelete(RawContacts.CONTENT_URI)
					.withSelection(RawContacts.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)}).build();
		operationList.add(delete);
	}

	/**
	 * 연락처 업데이트
	 * @param operationList 업데이트 될 정보 리스트
	 */
	private void applyOperations(ArrayList<ContentProviderOperation> operationList) throws Exception
	{
		// An empty list makes no provider call and counts as success.
		if (operationList.size() == 0)
		{
			return;
		}

		// Fewer than 100 operations are applied as a single applyBatch call.
		if (operationList.size() < MAX_UNIT_OPERATION_COUNT)
		{
			ContentProviderResult[] resultArr = this.context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);

			// A null result or a result count that differs from the operation count is turned into
			// an exception for the callers' catch blocks.
			if (resultArr == null || operationList.size() != resultArr.length)
			{
				throw new Exception("Error occurred on the applyBatch");
			}
		}
		else
		{
			int batchOperationCount = operationList.size();

			ContentProviderResult[] resultArr = null;
			ArrayList<ContentProviderOperation> small = null;

			int start = 0;
			int end   = 0;

			while (start < batchOperationCount)
			{
				small = new ArrayList<ContentProviderOperation>();
				// Chunks of 100: for 250 operations the ranges are [0,100), [100,200) and
				// [200,250).
				end = start + MAX_UNIT_OPERATION_COUNT > batchOperationCount ? batchOperationCount : start + MAX_UNIT_OPERATION_COUNT;

				for (int i = start; i < end; i++)
				{
					small.add(operationList.get(i));
				}

				// Each chunk is its own applyBatch, so a failure in a later chunk leaves earlier
				// chunks committed.
				resultArr = this.context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, small);

				if (resultArr == null || small.size() != resultArr.length)
				{
					throw new Exception("Error occurred on the applyBatch");
				}

				start += MAX_UNIT_OPERATION_COUNT;
			}
		}
	}
}
