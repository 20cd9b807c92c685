/*
 * Buffers contact batches and writes them in two stages: first to the system contacts provider,
 * then into the app's own contacts and contacts_data tables. addContact collects each batch's
 * provider ops and delete ops, and calls flush first whenever the buffered ops plus the new
 * batch's ops would reach 100. flush applies the ops and walks the returned results in order to
 * copy new raw contact and data ids back onto the batches. It then runs the delete ops and mirrors
 * every pending contact into the local tables inside one SQLite transaction. addContact and flush
 * synchronize on the writer, and the pending lists are emptied only after a flush fully succeeds.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.model.ContactBatch;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.ContactVersionInfo;
import com.skt.prod.phonebook.database.model.RawContactRow;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

final class ContactBatchWriter {

    private Context context;

    /**
     * Batches in arrival order. This order must match pendingOps, because flush pairs results with
     * batches by walking both in sequence.
     */
    private ArrayList<ContactBatch> pendingContacts = new ArrayList<ContactBatch>();
    /**
     * Provider ops of all pending batches, concatenated. One applyBatch call returns one result
     * per op, in this same order.
     */
    private ArrayList<ContentProviderOperation> pendingOps = new ArrayList<ContentProviderOperation>();
    /**
     * Data-delete ops are kept apart from pendingOps so their results never enter the id mapping.
     * flush applies them through AccountContactStore.
     */
    private ArrayList<ContentProviderOperation> pendingDeleteOps = new ArrayList<ContentProviderOperation>();
    // Number of leading pendingContacts whose ops were already applied to the provider.
    private int appliedContactCount = 0;

    ContactBatchWriter(Context context) {
        this.context = context;
    }

    synchronized final void addContact(ContactBatch batch) {
        // With 95 ops pending, a batch of 5 flushes first, so one applyBatch carries at most 99
        // ops unless a single batch alone has 100 or more. If flush throws, the exception leaves
        // addContact and this batch is not added.
        if (pendingOps.size() + batch.getOps().size() >= 100) {
            flush();
        }

        pendingContacts.add(batch);
        pendingOps.addAll(batch.getOps());
        pendingDeleteOps.addAll(batch.getDeleteDataOps());
    }

    /**
     * Counts only provider ops not yet applied; delete ops are not included.
     */
    public final int getOpsSize() {
        return pendingOps.size();
    }

    @SneakyThrows
    synchronized final void flush() {

        SQLiteDatabase db = null;

        try {
            ArrayList<Long> rawContactIds;

            ContentProviderResult[] results = null;

            // With nothing pending, results stays null, the id mapping is skipped, and only the
            // local write below runs.
            if (pendingOps.size() > 0) {
                results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, pendingOps);
            }
            // Applied ops are dropped at once so a later failure in this flush never applies them twice.
            final int firstNewContact = appliedContactCount;
            appliedContactCount = pendingContacts.size();
            pendingOps.clear();

            // Holds only raw contacts newly created by this flush's applyBatch, and is used only
            // for the version lookup.
            rawContactIds = new ArrayList<Long>();

            if (results != null) {

                // Results are consumed left to right, and a null uri, as an update returns, is
                // skipped. Example: results [raw 10, data 20, null, data 21] for one new contact
                // with two insert rows give raw contact id 10 and data ids 20 and 21. startIndex
                // then ends at 4, which becomes -1.
                int startIndex = 0;

                for (ContactBatch batch : pendingContacts.subList(firstNewContact, pendingContacts.size())) {
                    // Merge batches insert no raw contact, so only their data rows take ids.
                    if (batch.getMergeTargetRawContactsId() != 0) {
                        startIndex = assignInsertedIds(batch, startIndex, results);
                    } else {
                        // For a new contact, the first result with a uri is taken as its raw
                        // contact insert.
                        startIndex = findNextInsertedIndex(startIndex, results);

                        if (startIndex != -1) {

                            // 신규 생성 파트
                            long rawContactId = ContentUris.parseId(results[startIndex].uri);

                            batch.getContactDetailModel().getContact().setRawContactId(rawContactId);
                            rawContactIds.add(rawContactId);

                            startIndex++;
                            // -1 signals that the results are exhausted, and the outer loop then
                            // stops pairing.
                            if (startIndex >= results.length) {
                                startIndex = -1;
                            }
                        }

                        if (startIndex != -1) {
                            startIndex = assignInsertedIds(batch, startIndex, results);
                        } else {
                            // With no result left for this batch's data rows, this batch and all
                            // later batches keep the ids they already had.
                            break;
                        }
                    }

                    if (startIndex == -1) {
                        break;
                    }
                }
            }

            // Only raw contacts created in this flush are looked up, so contacts carried over from
            // an earlier failed flush, like all contacts when the lookup throws, use a fresh
            // ContactVersionInfo below.
            Map<Long, ContactVersionInfo> versionMap = null;
            try {
                versionMap = ContactDetailLoader.getRawContactIdToDataVersionMap(rawContactIds);
            } catch (Exception e) {
                // 버전 정보 없이 진행
            }

            // Delete ops run as their own batch after the insert results are mapped; their results
            // are not read.
            if (pendingDeleteOps.size() > 0) {
                AccountContactStore.executeApplyBatch(pendingDeleteOps);
            }

            final int numberOfContacts = pendingContacts.size();

            // Source ids of all pending contacts, including ones applied by an earlier failed
            // flush, are resolved to local contact ids in one lookup.
            ArrayList<Long> sourceIdList = new ArrayList<Long>();
            for (int idx = 0; idx < numberOfContacts; ++ idx) {
                sourceIdList.add(pendingContacts.get(idx).getContactDetailModel().getContact().getSourceId());
            }
            HashMap<Long, Long> localContactsIdMap = ContactsDao.getLocalContactsIdMap(sourceIdList);

            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);

            // Every local write from here until setTransactionSuccessful shares this one
            // transaction.
            db.beginTransaction();

            for (int idx = 0; idx < numberOfContacts; ++idx) {


                ContactBatch contactBatch = pendingContacts.get(idx);
                if (contactBatch.getMergeTargetRawContactsId() != 0) {
                    // 기존 raw contact에 병합하는 경우입니다.
                    ContactDetailModel contactDetailModel = contactBatch.getContactDetailModel();
                    long mergeTargetRawContactsId = contactBatch.getMergeTargetRawContactsId();

                    Uri rawContactUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, mergeTargetRawContactsId);

                    Cursor cursor = null;
                    // Both stay 0 if the raw contact row is missing or the query throws.
                    long version = 0;
                    int starredState = 0;
                    try {
                        cursor = context.getContentResolver().query(rawContactUri, new String[]{
                                ContactsContract.RawContacts._ID,
                                ContactsContract.RawContacts.STARRED,
                                ContactsContract.RawContacts.VERSION
                        }, null, null, null);

                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                starredState = cursor.getInt(1);    // STARRED
                                version = cursor.getLong(2);        // VERSION
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    }

                    ContactData contactData = contactDetailModel.getContact();
                    contactData.setRawContactId(mergeTargetRawContactsId);

                    // The provider version is kept only when no sync is required and the favorite
                    // flag already matches. For example, local favorite 1 with provider starred 0
                    // stores version 0. The favorite is then overwritten with the provider's
                    // value.
                    long rawContactVersion = (!contactBatch.isSyncRequired() && contactDetailModel.getContact().getFavorite() == starredState) ? version : 0;

                    if (contactDetailModel.getContact().getFavorite() != starredState) {
                        contactDetailModel.getContact().setFavorite(starredState);
                    }

                    Long localContactId = localContactsIdMap.get(contactData.getSourceId());
                    // 0 means no local row holds this source id.
                    long alreadyExistingContactsId = localContactId != null ? localContactId.longValue() : 0L;

                    // 아이콘 타입이 없으면 로컬 contacts 테이블의 값을 사용
                    if (contactData.getRawContactIconType() == 0) {
                        try {
                            // A nonzero local icon type fills the missing one and also resets the
                            // stored version to 0.
                            cursor = db.query("contacts", new String[]{"icon_type"},
                                    "_id = ?", new String[]{String.valueOf(mergeTargetRawContactsId)}, null, null, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    int rawIconType = cursor.getInt(0);
                                    if (rawIconType != 0) {
                                        contactData.setRawContactIconType(rawIconType);
                                        rawContactVersion = 0;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                                cursor = null;
                            }
                        }
                    }

                    // 기존 연락처의 사진 데이터를 유지
                    if (PhoneBookUtils.isEmptyList(contactDetailModel.getPhotoDataList())) {

                        // Each local photo row with a nonzero key is added back to the model with
                        // photoSync 2. The data loop below then writes it again with photo_sync 2.
                        try {
                            // mime_type 4: 사진
                            cursor = db.query("contacts_data", new String[]{"_id", "photo_key"},
                                    "contacts_id = ? AND mime_type = ? AND photo_key != ?",
                                    new String[]{String.valueOf(mergeTargetRawContactsId),
                                            "4", "0"}, null, null, null);

                            while (cursor != null && cursor.moveToNext()) {
                                long dataId = cursor.getLong(0);
                                long photoKey = cursor.getLong(1);

                                Photo photo = new Photo();
                                photo.setId(dataId);
                                photo.setPhotoKey(photoKey);
                                photo.setPhotoSync(2);
                                contactDetailModel.addDetailData(photo);
                            }
                        } catch (Exception e) {
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                                cursor = null;
                            }
                        }
                    }

                    // 기존 연락처가 있으면서 병합 대상과 다르다면 해당 row를 지웁니다.
                    if (alreadyExistingContactsId != 0L && alreadyExistingContactsId != mergeTargetRawContactsId) {
                        ContactsDao.deleteContacts(db, alreadyExistingContactsId, mergeTargetRawContactsId);
                    } else {
                        // Otherwise only the merge target's own local row is removed before it is
                        // reinserted.
                        ContactsDao.deleteContact(db, mergeTargetRawContactsId);
                    }

                    RawContactRow rawContactRow = new RawContactRow();

                    rawContactRow.setId(contactData.getRawContactId());
                    rawContactRow.setSourceId(contactData.getSourceId());
                    rawContactRow.setVisibleState(contactData.getVisibleState());
                    rawContactRow.setIconType(contactData.getRawContactIconType());
                    rawContactRow.setFavorite(contactData.getFavorite());

                    ContentValues contentValues = rawContactRow.getContentValues();
                    // This is the version settled above: either the provider version or 0.
                    contentValues.put("version", rawContactVersion);
                    ContactsDao.insertContact(db, contentValues);
                    // Recording the new row lets a later batch in this flush with the same source
                    // id find and replace it.
                    localContactsIdMap.put(rawContactRow.getSourceId(), rawContactRow.getId());

                    for (ContactDataRow dataRow : contactDetailModel.getDataList()) {
                        contentValues = new ContentValues();

                        if (dataRow.getId() != 0) {
                            contentValues.put("_id", dataRow.getId());
                            contentValues.put("contacts_id", mergeTargetRawContactsId);
                            contentValues.put("mime_type", dataRow.getMimeType());
                            contentValues.put("source_id", dataRow.getSourceId());
                            contentValues.put("version", dataRow.getVersion());

                            if (dataRow.getMimeType() == 4) {
                                Photo photo = (Photo) dataRow;

                                // The value stays -1 if the provider has no photo row with this id
                                // or the query fails. It is then stored as both version and
                                // photo_key_version.
                                long dataVersion = -1;

                                Cursor dataCursor = null;

                                try {
                                    dataCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                                            new String[] { ContactsContract.Data.DATA_VERSION },
                                            ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data._ID + " = ?",
                                            new String[] {ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, String.valueOf(dataRow.getId())}, null);

                                    if (dataCursor != null && dataCursor.moveToNext()) {
                                        dataVersion = dataCursor.getLong(dataCursor.getColumnIndex(ContactsContract.Data.DATA_VERSION));
                                    }
                                } catch (Exception e) {
                                } finally {
                                    if (dataCursor != null) {
                                        dataCursor.close();
                                    }
                                }

                                // photoSync 2, as set for photos carried over above, is kept; any
                                // other value is stored as 1.
                                if (photo.getPhotoSync() == 2) {
                                    contentValues.put("photo_sync", 2);
                                } else {
                                    contentValues.put("photo_sync", 1);
                                }
                                contentValues.put("version", dataVersion);
                                contentValues.put("photo_key_version", dataVersion);
                                contentValues.put("photo_key", photo.getPhotoKey());

                                ContactsDao.insertContactsData(db, contentValues);
                            } else {
                                ContactsDao.insertContactsData(db, contentValues);
                            }
                        }// if - data의 id가 없으면 스킵
                    }

                } else {

                    ContactDetailModel contactDetailModel = contactBatch.getContactDetailModel();
                    List<ContactDataRow> insertDataList = contactBatch.getInsertDataList();

                    ContactData contactData = contactDetailModel.getContact();
                    ContactVersionInfo versionInfo = null;

                    final long rawContactId = contactData.getRawContactId();

                    // A raw contact id of 0 means no provider result was mapped to this contact,
                    // so nothing is written locally for it.
                    if (rawContactId != 0) {

                        if (versionMap != null) {
                            versionInfo = versionMap.get(contactData.getRawContactId());
                        }
                        // A missing entry falls back to a fresh ContactVersionInfo, whose versions
                        // are stored as given.
                        if (versionInfo == null) {
                            versionInfo = new ContactVersionInfo();
                        }

                        // A source id of 0 skips the contacts row, but the data rows below are
                        // still written under rawContactId.
                        if (contactData.getSourceId() != 0) {

                            Long alreadyExistingContactsIdLong = localContactsIdMap.get(contactData.getSourceId());
                            long alreadyExistingContactsId = alreadyExistingContactsIdLong != null ? alreadyExistingContactsIdLong.longValue() : 0L;

                            // An older local row with the same source id is removed before the new
                            // one is inserted.
                            if (alreadyExistingContactsId != 0L) {
                                ContactsDao.deleteContact(db, alreadyExistingContactsId);
                            }

                            RawContactRow rawContactRow = new RawContactRow();

                            rawContactRow.setId(contactData.getRawContactId());
                            rawContactRow.setSourceId(contactData.getSourceId());
                            rawContactRow.setVisibleState(contactData.getVisibleState());
                            rawContactRow.setIconType(contactData.getRawContactIconType());
                            rawContactRow.setFavorite(contactData.getFavorite());

                            ContentValues contentValues = rawContactRow.getContentValues();
                            contentValues.put("version", versionInfo.getContactsVersion());
                            ContactsDao.insertContact(db, contentValues);
                            localContactsIdMap.put(rawContactRow.getSourceId(), rawContactRow.getId());
                        }

                        // One ContentValues is reused across rows. clear() keeps a photo row's
                        // extra columns from leaking into the next row.
                        ContentValues contentValues = new ContentValues();
                        for (ContactDataRow dataRow : insertDataList) {

                            contentValues.clear();

                            final long dataId = dataRow.getId();
                            contentValues.put("_id", dataId);
                            contentValues.put("contacts_id", rawContactId);
                            contentValues.put("mime_type", dataRow.getMimeType());
                            contentValues.put("source_id", dataRow.getSourceId());
                            // The data version is looked up by data id, so it relies on the ids
                            // assigned from the provider results above.
                            contentValues.put("version", versionInfo.getDataVersion(dataId));

                            if (dataRow.getMimeType() == 4) {
                                Photo photo = (Photo) dataRow;
                                contentValues.put("photo_sync", 1);
                                contentValues.put("photo_key_version", versionInfo.getDataVersion(dataId));
                                contentValues.put("photo_key", photo.getPhotoKey());
                            }
                            ContactsDao.insertContactsData(db, contentValues);
                        }// for 문 종료

                    }// if - raw contact id non included check
                }
            }// for 문 추가가 끝날 때 까지 루프를 돕니다.

            // 사진이 삭제된 연락처는 PhotoLoader2의 메모리 캐시를 지웁니다.
            for (ContactBatch contactBatch : pendingContacts) {
                if (contactBatch.isPhotoDeleted()) {
                    // This covers all pending contacts, including merges, whose raw contact id was
                    // set to the merge target above.
                    final long rawContactId = contactBatch.getContactDetailModel().getContact().getRawContactId();
                    PhotoLoader2.getInstance().clearContactPhotoMemCache(rawContactId);
                }
            }

            // Reached only when every step above succeeded, so a failed flush keeps its pending
            // contacts and delete ops; ops already applied are not kept.
            pendingContacts.clear();
            pendingOps.clear();
            pendingDeleteOps.clear();
            appliedContactCount = 0;

            // The transaction is marked only after the pending state is cleared. If anything above
            // threw, the finally ends it unmarked.
            db.setTransactionSuccessful();

        } finally {
            PhonebookDatabaseHelper.endTransaction(db);
        }
    }

    /**
     * Returns the first index at or after startIndex whose result has a uri, or -1 if there is
     * none; startIndex must already be a valid index. For example, uris [null, null, x] from 0
     * give 2, and [x, null] from 1 give -1.
     */
    private static int findNextInsertedIndex(int startIndex, ContentProviderResult[] results) {

        while (startIndex + 1 < results.length && results[startIndex].uri == null) {
            startIndex++;
        }

        if (results[startIndex].uri == null) {
            startIndex = -1;
        }

        return startIndex;
    }

    /**
     * Each of the batch's insert rows, in order, takes its id from the next result that has a uri.
     * Returns the index after the last result used, or -1 once results run out; rows left without
     * a result keep their ids.
     */
    private static int assignInsertedIds(ContactBatch batch, int startIndex,
                                         ContentProviderResult[] results) {
        for (ContactDataRow insertedData : batch.getInsertDataList()) {
            startIndex = findNextInsertedIndex(startIndex, results);

            if (startIndex != -1) {
                insertedData.setId(ContentUris.parseId(results[startIndex].uri));
                startIndex++;
            } else {
                break;
            }
        }

        // An end-of-array index becomes -1 to tell the caller that no results remain.
        if (startIndex >= results.length) {
            startIndex = -1;
        }
        return startIndex;
    }

    private static String emptyText = "";
}
