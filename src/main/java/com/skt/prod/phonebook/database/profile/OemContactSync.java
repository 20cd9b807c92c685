package com.skt.prod.phonebook.database.profile;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.support.v4.util.LongSparseArray;
import android.util.Pair;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.database.calllog.RawGroupStore;
import com.skt.prod.comm.lib.database.model.ContactGroup;
import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.calllog2.CallLogUtils;
import com.skt.prod.comm.lib.utils.ContactPhotos;
import com.skt.prod.comm.lib.utils.FileUtils;
import com.skt.prod.comm.lib.utils.Logger;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.OemSyncTask;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.database.constants.GroupConstants;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.DataRowFactory;
import com.skt.prod.phonebook.database.data.GroupMembership;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.schema.ContactCacheDatabase;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class OemContactSync {
    /**
     * Order in which the OEM contact ids are synced.
     */
    public final static Comparator<Long> contactComparator = new LongAscComparator();

    private static String LOG_TAG = "";

    private Context context;
    /**
     * Number of pending operations above which buildBatchOperations commits at the next contact
     * boundary; rollbackBatch halves it, never below 10, after a failed commit, and applyBatch2
     * restores the device default after every successful one.
     */
    private int batchSize;
    /**
     * Receives progress counts and is polled for cancellation; it may be null, and then progress
     * reports and cancel checks are skipped.
     */
    private OemSyncTask progressListener;

    /**
     * Destination account: every raw contact, group and marker row written goes to it, and the
     * source queries exclude it by both name and type.
     */
    private Account tAccount;

    /**
     * Operations of the current batch in apply order; back-reference indexes stored in
     * batchRawIndexByContactId are positions in this list, so it is only ever cleared as a whole,
     * never trimmed.
     */
    private ArrayList<ContentProviderOperation> pendingOperations;
    /**
     * Source contact ids whose operations are in pendingOperations; applyBatch2 uses it to forget
     * their rows in rawContactDataByContactId once the batch is committed.
     */
    private HashSet<Long> contactIdsInBatch;
    /**
     * Source contact id to the position in pendingOperations of the raw contact insert made for
     * it; applyBatch2 reads the new raw contact id from the result at that position. Contacts that
     * already have a copy never get an entry, so lookups fall back to 0.
     */
    private LongSparseArray<Integer> batchRawIndexByContactId;
    /**
     * Rows read by queryContactRows for contacts not yet committed; rollbackBatch rebuilds the
     * whole pending batch from a clone of it after a failure.
     */
    private LongSparseArray<ArrayList<RawContactData>> rawContactDataByContactId;
    /**
     * Data collected for the contact being built, keyed by MIME type string; flushMimeData turns
     * it into operations and empties it when the contact changes.
     */
    private HashMap<String, ArrayList<RawContactDataEntry>> mimeDataMap;

    /**
     * Source group id to T account group id, rebuilt by buildGroupIdMap on every run before any
     * membership row is remapped.
     */
    private HashMap<Long, Long> oemGroupIdMap;
    /**
     * Source contact id to its existing non-deleted T account raw contact; a missing key means the
     * contact has no copy yet, so a new raw contact is inserted for it.
     */
    private HashMap<Long, Long> rawContactIdByContactId;
    /**
     * Contacts chosen by prepareSyncState for this run, with starred flag, display name, photo
     * URI, visibility and the raw contact ids to record in the marker row.
     */
    private HashMap<Long, ContactSummary> oemContactMap;
    /**
     * Contact whose data currently sits in mimeDataMap, or -1 for none; a change of this value is
     * what triggers flushMimeData and a possible commit.
     */
    private long lastContactId = -1;
    /**
     * Highest source raw contact id read by prepareSyncState, or -1 when its query returned no
     * rows; stored as the marker once a run finishes.
     */
    private long maxRawContactId = -1;

    /**
     * Size of the set from queryOemRawContactIds; zero means no marker rows exist, and a full sync
     * then drops and rebuilds the local databases before copying.
     */
    private int localRawContactCount;
    private int totalContactCount;
    /**
     * Progress is reported as syncedCount out of totalContactCount; syncedCount starts at the
     * contacts that need no copying and grows by each chunk of up to ten.
     */
    private int syncedCount;
    private boolean isFullSync;

    /**
     * Reads the application context and the T account once; batchSize starts at the same device
     * default that applyBatch2 restores after each commit.
     */
    public OemContactSync() {
        this.context = TpdApplication.getInstance().getApplicationContext();

        this.tAccount = TAccountHelper.getTAccount();
        
        if (DeviceInfo.getInstance().isLGDevice()) {
            // LG devices use a smaller batch size.
            batchSize = 200;
        } else {
            batchSize = 400;
        }
        
        // All batch containers start empty, which matches the state applyBatch2 leaves after a
        // commit.
        this.pendingOperations = new ArrayList<ContentProviderOperation>();
        this.contactIdsInBatch = new HashSet<Long>();
        this.batchRawIndexByContactId = new LongSparseArray<Integer>();

        this.rawContactDataByContactId = new LongSparseArray<ArrayList<RawContactData>>();
        this.mimeDataMap = new HashMap<String, ArrayList<RawContactDataEntry>>();
    }

    /**
     * Whether OEM sync is required.
     */
    public final boolean isSyncNeeded() {
        // Compares the newest non-deleted raw contact id outside the T account with the stored
        // marker, e.g. marker 120 and newest 125 gives true, newest 120 gives false. Deletions
        // alone never make this true because only the maximum is compared, and any exception,
        // including a null T account, yields false.
        boolean isSyncNeeded = false;
        try {
            long rawContactsIdLatest = AccountPreferences.getInstance().getLastSyncedRawContactId();
            if (getOemRawContactsIdLatest(tAccount) > rawContactsIdLatest) {
                isSyncNeeded = true;
            }
        } catch (Exception e) {
        }
        return isSyncNeeded;
    }

    /**
     * Syncs the OEM contacts into the T account.
     * 
     * @param listener progress listener
     * @param isFullSync whether all OEM raw contacts are synced
     * @return false if the sync was cancelled or a batch could not be applied
     */
    public final boolean sync(OemSyncTask listener, boolean isFullSync) {
        // isSuccess only turns false through applyContactOperations; the group and database steps
        // swallow or ignore their own failures.
        boolean isSuccess = true;

        // Create event calendar
        CalendarEventSync.createEventCalendar();

        // Sync start
        this.progressListener =  listener;
        // A full sync ignores the marker: prepareSyncState(true) reads raw contacts above id -1,
        // so every source raw contact not yet listed in a marker row is considered.
        if (isFullSync) {
            BroadcastManager.getInstance(context).sendBroadcast(new Intent("com.skt.prod.phonebook.SHOW_ALL_GROUP_TEMPORARY_INTERNAL"));

            // Groups are copied in full only once; the stored flag keeps later full syncs from
            // repeating it, while incremental runs add groups only for their own contacts.
            if (!AccountPreferences.getInstance().isOemSyncGroupCompleted()) {
                syncGroups(null);
                AccountPreferences.getInstance().setOemSyncGroupCompleted(true);

                RefreshScheduler.getInstance().reloadGroupList();
            }

            this.isFullSync = true;

            prepareSyncState(isFullSync);

            // Zero marker rows means nothing was copied before, so the phonebook and cache
            // databases are dropped, the cache cleared and the profile recreated; a failure here
            // is ignored and the copy still proceeds.
            if (localRawContactCount == 0) {
                try {
                    PhonebookDatabaseHelper.getInstance().dropDatabase();
                    ContactCacheDatabase.getInstance().dropDatabase();

                    ContactCache.getInstance().clearCache();

                    ProfileDao.createMyProfile();

                    RefreshScheduler.getInstance().reloadGroupList();
                } catch (Exception e) {
                }
            }
        } else {
            // prepareSyncState has to run before the group step here, because syncGroups is fed
            // from oemContactMap.
            prepareSyncState(isFullSync);

            // Sync only the groups of the OEM contacts to be synced.
            if (AccountPreferences.getInstance().isOemSyncGroupCompleted()) {
                Set<Long> contactIds = oemContactMap.keySet();
                syncGroups(contactIds);
            }
        }

        // Group id map (<Key, Value> = <OEM group id, T account group id>)
        oemGroupIdMap = buildGroupIdMap();
        Logger.d(LOG_TAG, "doOEMSync makeOEMGroupMappingMap ");

        // No contact needs copying, so the marker is written straight away whenever it differs
        // from maxRawContactId, including the -1 prepareSyncState leaves when its query returned
        // no rows.
        if (oemContactMap.size() == 0) {
            if (maxRawContactId != AccountPreferences.getInstance().getLastSyncedRawContactId()) {
                AccountPreferences.getInstance().setLastSyncedRawContactId(maxRawContactId);
            }
        } else {
            // Reports the starting point, the contacts already synced or excluded, before any
            // work.
            notifyProgress();

            SyncStateHelper.notifySyncState(30);

            // Insert/update the contacts in the T account
            isSuccess = applyContactOperations();

            // The marker advances only after a complete run. A cancelled run, or one whose last
            // batch could not be applied, returns false, and the same raw contacts are examined
            // next time.
            if (isSuccess) {
                AccountPreferences.getInstance().setLastSyncedRawContactId(maxRawContactId);

                RefreshScheduler.getInstance().reloadContactAndGroupList();

                CalendarEventSync.deleteSamsungsExtraEventInfos();
            }
        }

        return isSuccess;
    }

    /**
     * Notify progress(in the case full sync)
     */
    private void notifyProgress() {
        // Only full syncs report progress, and only when a listener was given.
        if (null != progressListener && isFullSync) {
            progressListener.doOemSyncProgress(syncedCount, totalContactCount);
        }
    }

    /**
     * Joins at most the first ten ids with commas for an SQL IN list, e.g. [3, 8, 21] gives
     * "3,8,21"; ids past the tenth wait for later calls, which applyContactOperations makes after
     * dropping the ten just handled. The caller only calls it while the list is non-empty.
     */
    private static String joinContactIds(ArrayList<Long> list) {
        int chunkSize = Math.min(10, list.size());
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < chunkSize; i++) {
            ids.append(list.get(i) + ",");
        }
        PhoneBookUtils.removeLastSeparator(ids, ",");

        return ids.toString();
    }

    /**
     * Copies the OEM contacts into the T account, ten contacts at a time.
     * 
     * @return false if the sync was cancelled or a batch could not be applied
     */
    private boolean applyContactOperations() {
        // Finds the existing T account copy of each chosen contact, plus extra copies of the same
        // contact, which are passed to ContactCache.deleteContact at the end of a successful run.
        Set<Long> contactIds = oemContactMap.keySet();

        Pair<HashSet<Long>, HashMap<Long, Long>> pairRet = queryRawContactMap(contactIds);
        HashSet<Long> deletedRawContactIds = pairRet.first;
        rawContactIdByContactId = pairRet.second;

        ArrayList<Long> targetContactIds = new ArrayList<Long>(contactIds);
        // Sorted with contactComparator so that the front ten ids taken on each pass form a fixed,
        // repeatable set.
        Collections.sort(targetContactIds, contactComparator);

        final int chunkSize = 10;
        // Each pass reads the rows of the front ten ids, turns them into operations, then drops
        // those ids; e.g. 23 contacts take passes of 10, 10 and 3, and syncedCount grows by the
        // same amounts.
        while (targetContactIds.size() > 0) {
            if (null != progressListener && progressListener.cancelled()) {
                return false;
            }

            // null means a cancel came during the query; the chunk is still dropped, and the
            // cancel check on the next pass or after the loop returns false.
            LongSparseArray<ArrayList<RawContactData>> rawContactDataMap = queryContactRows(targetContactIds);
            if (null != rawContactDataMap) {
                try {
                    // An SQLiteException makes rollbackBatch rebuild without aggregation
                    // exceptions; any other failure rebuilds with half the batch size. Both
                    // rebuild from rawContactDataByContactId, which still holds every uncommitted
                    // contact read so far.
                    buildBatchOperations(rawContactDataMap, true);
                } catch (SQLiteException e) {
                    rollbackBatch(false);
                } catch (Exception e) {
                    rollbackBatch(true);
                }
            }

            int index = Math.min(chunkSize, targetContactIds.size());
            for (int i = 0; i < index; i++) {
                targetContactIds.remove(0);
            }
            syncedCount += index;
            notifyProgress();
        }

        if (null != progressListener && progressListener.cancelled()) {
            return false;
        }

        // The contact handled last still has its data in mimeDataMap, because flushing otherwise
        // only happens when the next contact starts.
        flushMimeData(lastContactId);

        // Commits the remainder; failures go to commitWithRetry with the same split between SQLite
        // errors and other errors.
        try {
            applyBatch2();
        } catch (SQLiteException e) {
            commitWithRetry(false);
        } catch (Exception e) {
            commitWithRetry(true);
        }
        // Operations still pending mean every retry failed, so the run counts as failed and sync
        // leaves the marker where it was.
        if (!pendingOperations.isEmpty()) {
            return false;
        }

        if (null != progressListener) {
            progressListener.setProgressStatus(TpdApplication.getInstance().getString(R.string.restore_progress_message));
        }
        notifyProgress();

        if (null != deletedRawContactIds && deletedRawContactIds.size() > 0) {
            ContactCache.getInstance().deleteContact(new ArrayList<Long>(deletedRawContactIds), 12);
        }

        return true;
    }

    /**
     * Retries the final commit after applyBatch2 threw. In batch mode each round halves batchSize
     * through rollbackBatch, rebuilds the pending list from the remembered rows, flushes the last
     * contact and commits; an SQLiteException switches to a rebuild without aggregation exceptions
     * at the current size, and its failure switches back. Once batchSize is 10 or less in batch
     * mode the loop returns with operations still pending. Example: 400 fails, then 200, 100, 50,
     * 25, 12 and finally 10 are tried.
     */
    private void commitWithRetry(boolean isUseBatch) {
        while (true) {
            if (isUseBatch) {
                if (batchSize > 10) {
                    rollbackBatch(true);

                    // The rebuild leaves the last contact's data in mimeDataMap, so it must be
                    // flushed before the commit, as applyContactOperations does.
                    flushMimeData(lastContactId);

                    try {
                        applyBatch2();
                    } catch (SQLiteException e) {
                        // Retry without aggregation exceptions.
                        isUseBatch = false;
                        continue;
                    } catch (Exception e) {
                        // Retry with a smaller batch.
                        isUseBatch = true;
                        continue;
                    }
                }
            } else {
                // Keeps the current batch size and only drops the aggregation exception
                // operations.
                rollbackBatch(false);

                flushMimeData(lastContactId);

                try {
                    applyBatch2();
                } catch (Exception e) {
                    // Retry with a smaller batch.
                    isUseBatch = true;
                    continue;
                }
            }
            return;
        }
    }

    /**
     * Discards the pending batch and rebuilds it from rawContactDataByContactId, which after each
     * commit holds only uncommitted contacts. With isUseBatch it halves batchSize, not below 10,
     * and keeps aggregation exceptions; without, it keeps the size but leaves them out. In batch
     * mode with batchSize already 10 or less it returns without touching anything, leaving the
     * failed batch pending.
     */
    private void rollbackBatch(boolean isUseBatch) {
        while (true) {
            if (isUseBatch) {
                if (batchSize > 10) {
                    // Example: 400 becomes 200; 12 becomes 10 because 6 is raised to the floor of
                    // 10.
                    batchSize = Math.max(10, batchSize / 2);

                    pendingOperations.clear();
                    contactIdsInBatch.clear();
                    batchRawIndexByContactId.clear();
                    // Resetting lastContactId makes the rebuild start a fresh contact instead of
                    // flushing stale data into the cleared list.
                    lastContactId = -1;

                    try {
                        // A clone is iterated because buildBatchOperations may commit midway, and
                        // applyBatch2 then removes committed contacts from
                        // rawContactDataByContactId.
                        buildBatchOperations(rawContactDataByContactId.clone(), true);
                    } catch (SQLiteException e) {
                        isUseBatch = false;
                        continue;
                    } catch (Exception e) {
                        isUseBatch = true;
                        continue;
                    }
                }
            } else {
                pendingOperations.clear();
                contactIdsInBatch.clear();
                batchRawIndexByContactId.clear();
                lastContactId = -1;
                try {
                    buildBatchOperations(rawContactDataByContactId.clone(), false);
                } catch (Exception e) {
                    isUseBatch = true;
                    continue;
                }
            }
            return;
        }
    }

    /**
     * Turns the rows of each contact into operations, contact by contact in map order. A contact
     * whose rows hold only name rows (type 6) or no parsed data gets no copy at all. When the
     * contact id changes, the previous contact's data is flushed and, if pendingOperations has
     * grown past batchSize, committed first, so a batch only splits between contacts and every
     * back reference points inside its own batch. With useBatch each new copy is tied to the
     * source raw contact by an aggregation exception.
     */
    private void buildBatchOperations(LongSparseArray<ArrayList<RawContactData>> rawContactDataMap, boolean useBatch)
            throws OperationApplicationException, RemoteException {
        int rawContactDataMapSize = rawContactDataMap.size();
        for (int i = 0; i < rawContactDataMapSize; i++) {
            ArrayList<RawContactData> rawContactDatas = rawContactDataMap.valueAt(i);
            int rawContactDataSize = rawContactDatas.size();
            // Stays true when every row is a name row or has no parsed data; such contacts are
            // skipped entirely.
            boolean isTAccountProfileOnly = true;
            for (int j = 0; j < rawContactDataSize; j++) {
                RawContactData rawContactData = rawContactDatas.get(j);
                if (null == rawContactData.data || rawContactData.data.getMimeType() == 6) {
                    // No data besides the name.
                } else {
                    isTAccountProfileOnly = false;
                    break;
                }
            }
            if (!isTAccountProfileOnly) {
                for (int j = 0; j < rawContactDataSize; j++) {
                    RawContactData rawContactData = rawContactDatas.get(j);

                    long contactId = rawContactData.contactId;
                    long rawContactId = rawContactData.rawContactId;
                    Long mappingRawContactId = 0L;
                    // 0 when the contact has no copy yet; its rows then use back references to the
                    // raw contact inserted below.
                    if (rawContactIdByContactId.containsKey(contactId)) {
                        mappingRawContactId = rawContactIdByContactId.get(contactId);
                    }
                    if (contactId != lastContactId) {
                        if (lastContactId != -1) {
                            flushMimeData(lastContactId);
                        }
                        lastContactId = contactId;

                        // Checked before this contact's raw contact insert is added, so the insert
                        // and all operations that reference it land in the same batch.
                        if (pendingOperations.size() > batchSize) {
                            applyBatch2();
                        }
                        contactIdsInBatch.add(contactId);

                        if (mappingRawContactId == 0L) {
                            // The position the raw contact insert is about to take; the
                            // aggregation exception, marker row, name and every data insert of
                            // this contact refer to it.
                            int rawContactBackRefIndex = pendingOperations.size();
                            batchRawIndexByContactId.put(contactId, rawContactBackRefIndex);
                            ContactSummary oemInfo = oemContactMap.get(contactId);
                            int starr = oemInfo.starred ? 1 : 0;

                            // New raw contact in the T account, starred when the source contact is
                            // starred.
                            ContentProviderOperation operation = ContentProviderOperation.newInsert(android.provider.ContactsContract.RawContacts.CONTENT_URI)
                                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, tAccount.name)
                                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, tAccount.type).withValue(ContactsContract.CommonDataKinds.StructuredName.STARRED, starr)
                                    .build();
                            pendingOperations.add(operation);

                            if (useBatch) {
                                // Keeps the current row's raw contact and the new copy in one
                                // aggregate, so later queries by contact id also return the copy's
                                // rows; queryContactRows and the dataId check below rely on that.
                                operation = ContentProviderOperation.newUpdate(AggregationExceptions.CONTENT_URI).withValue(AggregationExceptions.RAW_CONTACT_ID1, rawContactId)
                                        .withValueBackReference(AggregationExceptions.RAW_CONTACT_ID2, rawContactBackRefIndex).withValue(AggregationExceptions.TYPE,
                                                AggregationExceptions.TYPE_KEEP_TOGETHER).build();
                                pendingOperations.add(operation);
                            }

                            // DATA1 gets the source contact id and DATA2 the source raw contact
                            // ids; queryOemRawContactIds later treats every id listed in DATA2 as
                            // already synced.
                            operation = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/tcontacts.oemid").withValue(
                                    Data.DATA1, contactId).withValue(Data.DATA2,
                                    oemInfo.getRawContactIdSetString()).withValueBackReference(Data.RAW_CONTACT_ID, rawContactBackRefIndex).build();
                            pendingOperations.add(operation);

                            // Only contacts marked visible by prepareSyncState, those with a
                            // non-blank structured name, get a name row on the new copy.
                            if (oemInfo.visible && TextUtils2.isNotEmpty(oemInfo.displayName)) {
                                StructuredName structureName = new StructuredName();
                                structureName.setName(oemInfo.displayName);

                                operation = structureName.buildInsertOperation(true, 0L, rawContactBackRefIndex);
                                pendingOperations.add(operation);
                            }
                        } else {
                            // A contact that already has a copy only gets its photo filled in, and
                            // only when the copy has none yet; field data is merged through
                            // mimeDataMap below.
                            ContactSummary oemInfo = oemContactMap.get(contactId);
                            if (oemInfo.hasPhoto()) {
                                byte[] oemPhotoBytes = AccountContactStore.loadOEMPhoto(mappingRawContactId, false);
                                if (null == oemPhotoBytes || oemPhotoBytes.length <= 0) {
                                    byte[] photoBytes = openDisplayPhoto(oemInfo.getPhotoUrl());
                                    if (null != photoBytes && photoBytes.length > 0) {
                                        ContactPhotos.writeDisplayPhotoOverApi14(photoBytes, mappingRawContactId);
                                        PhotoLoader2.getInstance().clearContactPhotoMemCache(mappingRawContactId);
                                    }
                                }
                            }
                        }
                    }

                    // dataId holds the mapped T account raw contact id, 0 if none, not a data row
                    // id; comparing it with the row's raw contact id tells rows of the copy from
                    // rows of the source.
                    long dataId = mappingRawContactId;
                    String mimeType = rawContactData.mimeType;
                    int togetherSuperPrimary = rawContactData.isSuperPrimary;
                    ContactDataRow data = rawContactData.data;

                    if (null != data) {
                        // The default 0 applies to contacts with an existing copy, whose entries
                        // carry the real raw contact id instead of a back reference.
                        int rawContactBackRefIndex = batchRawIndexByContactId.get(contactId, 0);
                        RawContactDataEntry entry = new RawContactDataEntry(this, data, dataId, rawContactBackRefIndex);
                        if (entry.data.getMimeType() == 4) {
                            // Not copied.
                        } else if (entry.data.getMimeType() == 6) {
                            // Keep the T account name equal to the OEM display name.
                            if (dataId == rawContactId && oemContactMap.containsKey(contactId)) {
                                String findName = oemContactMap.get(contactId).displayName;
                                if (TextUtils2.isNotEmpty(findName)) {
                                    StructuredName myName = (StructuredName) entry.data;
                                    if (!findName.equals(myName.getName())) {
                                        myName.setName(findName);

                                        // Update operation
                                        ContentProviderOperation operation = myName.buildUpdateOperation();
                                        pendingOperations.add(operation);
                                    }
                                }
                            }
                        } else {
                            // The copy's primary flag follows the source row's super-primary flag,
                            // not its plain primary flag.
                            if (togetherSuperPrimary == 1) {
                                entry.data.setIsPrimary(1);
                            } else {
                                entry.data.setIsPrimary(0);
                            }

                            ArrayList<RawContactDataEntry> mimeEntries = mimeDataMap.get(mimeType);
                            if (null == mimeEntries) {
                                mimeEntries = new ArrayList<RawContactDataEntry>();
                                mimeDataMap.put(mimeType, mimeEntries);
                            }

                            // A row of the copy replaces an equal source entry and is flagged as T
                            // data, so flushMimeData writes nothing for values the copy already
                            // holds; if the copy's row is read first, the equal source row is
                            // rejected by the findEqual check below instead.
                            if (dataId == rawContactId) {
                                RawContactDataEntry oldEntry = findEqual(mimeEntries, entry);
                                if (null != oldEntry) {
                                    mimeEntries.remove(oldEntry);
                                }
                                entry.isTContactData = true;
                            }

                            boolean isExcludeGroupMembership = false;
                            // Membership rows are pointed at the mapped T account group id; a
                            // membership in a group with no mapping is dropped.
                            if (data.getMimeType() == 14) {
                                GroupMembership group = (GroupMembership) entry.data;
                                if (oemGroupIdMap.containsKey(group.getGroupId())) {
                                    group.setGroupId(oemGroupIdMap.get(group.getGroupId()));
                                } else {
                                    // Exclude memberships of groups without a T account group
                                    isExcludeGroupMembership = true;
                                }
                            }

                            if (!isExcludeGroupMembership) {
                                // Equal values coming from several source raw contacts are kept
                                // once.
                                if (null == findEqual(mimeEntries, entry)) {
                                    // A primary number that is not a mobile number does not stay primary
                                    if (entry.data.getMimeType() == 5 && entry.data.getIsPrimary() == 1) {
                                        String removeDashNumber = PhoneNumberHelper.getNormalNumberWithoutDash(entry.data.getData());
                                        if (!TextUtils2.isMobilePhoneNumber(removeDashNumber)) {
                                            entry.data.setIsPrimary(0);
                                        }
                                    }
                                    mimeEntries.add(entry);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads all non-deleted rows of the listed MIME types for the front ten ids of
     * targetContactIds and groups them by contact id, while queuing marker-row fixes straight into
     * pendingOperations. Rows come sorted by contact id, raw contact id and data id, so each
     * contact's rows arrive together. Returns null if cancelled midway; rows read before the
     * cancel stay in rawContactDataByContactId.
     */
    private LongSparseArray<ArrayList<RawContactData>> queryContactRows(ArrayList<Long> targetContactIds) {
        LongSparseArray<ArrayList<RawContactData>> rawContactDataMap = new LongSparseArray<ArrayList<RawContactData>>();

        Cursor cursor = null;
        try {
            Uri rawContactUri = RawContactsEntity.CONTENT_URI;
            String[] projection = dataProjection();

            String selection = "";
            selection += RawContactsEntity.DELETED + " = 0 AND ";
            selection += "(" + Data.MIMETYPE + "= ? ";
            selection += "OR " + Data.MIMETYPE + "= ? ";
            selection += "OR " + Data.MIMETYPE + "= ? ";
            selection += "OR " + Data.MIMETYPE + "= ? ";
            selection += "OR " + Data.MIMETYPE + "= ? ";
            selection += "OR " + Data.MIMETYPE + "= ? ";
            selection += "OR " + Data.MIMETYPE + "= ? ";
            selection += "OR " + Data.MIMETYPE + "= ? ";
            selection += "OR " + Data.MIMETYPE + "= ? ";
            selection += "OR " + Data.MIMETYPE + "= ? ";
            selection += "OR " + Data.MIMETYPE + "= ? ";
            selection += "OR " + Data.MIMETYPE + "= ? )";

            // One argument per placeholder: twelve OR terms above and twelve MIME types here, so
            // adding a type means adding both.
            String[] selectionArgs = { Photo.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
                    Organization.CONTENT_ITEM_TYPE, Nickname.CONTENT_ITEM_TYPE, Note.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                    StructuredPostal.CONTENT_ITEM_TYPE, Event.CONTENT_ITEM_TYPE, "vnd.pantech.cursor.item/lunar_event",
                    "vnd.android.cursor.item/tcontacts.oemid" };

            // The ids are joined into the SQL text rather than bound as arguments.
            selection += " AND (" + RawContactsEntity.CONTACT_ID + " IN (";
            selection += joinContactIds(targetContactIds);
            selection += "))";

            String sortOrder = RawContactsEntity.CONTACT_ID + ", " + RawContactsEntity._ID + ", " + RawContactsEntity.DATA_ID;

            cursor = context.getContentResolver().query(rawContactUri, projection, selection, selectionArgs, sortOrder);
            while (cursor != null && cursor.moveToNext()) {
                if (null != progressListener && progressListener.cancelled()) {
                    return null;
                }

                // Positions 0 and 1 are the raw contact id and contact id, fixed by the column
                // order in dataProjection.
                long rawContactId = cursor.getLong(0);
                long contactId = cursor.getLong(1);
                String mimeType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
                int togetherSuperPrimary = cursor.getInt(cursor.getColumnIndex(Data.IS_SUPER_PRIMARY));

                // Marker rows are never copied; they are checked against the contact's current
                // state instead.
                if (mimeType.equalsIgnoreCase("vnd.android.cursor.item/tcontacts.oemid")) {
                    ContactSummary oemInfo = oemContactMap.get(contactId);

                    long dataId = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
                    long data1 = cursor.getLong(cursor.getColumnIndex(Data.DATA1));
                    String data2 = cursor.getString(cursor.getColumnIndex(Data.DATA2));

                    Long mappingRawContactId = 0L;
                    if (rawContactIdByContactId.containsKey(contactId)) {
                        mappingRawContactId = rawContactIdByContactId.get(contactId);
                    }

                    // No live copy is mapped to this contact, so the marker row is deleted;
                    // buildBatchOperations inserts a fresh one when it creates the copy.
                    if (mappingRawContactId == 0L) {
                        ContentProviderOperation operation = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection("_id = ? ",
                                new String[] { String.valueOf(dataId) }).build();
                        pendingOperations.add(operation);
                    } else {
                        // The stored DATA2 list is compared as a set with the raw contact ids
                        // prepareSyncState collected; e.g. stored "11,12" against {11, 12, 15}
                        // differs, so the row is rewritten with the contact id and
                        // getRawContactIdSetString().
                        HashSet<Long> rawContactIds = new HashSet<Long>();
                        if (TextUtils2.isNotEmpty(data2)) {
                            HashSet<Long> oldRawContactIds = getHashSetFromCommaredString(data2);
                            if (null != oldRawContactIds) {
                                rawContactIds = oldRawContactIds;
                            }
                        }

                        boolean isDeleteData = true;
                        if (data1 == contactId && rawContactIds.equals(oemInfo.rawContactIds)) {
                            isDeleteData = false;
                        }

                        if (isDeleteData) {
                            ContentProviderOperation operation = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection("_id = ? ",
                                    new String[] { String.valueOf(dataId) }).withValue(Data.DATA1, contactId).withValue(Data.DATA2,
                                    oemInfo.getRawContactIdSetString()).build();
                            pendingOperations.add(operation);
                        }
                    }
                } else {
                    // A null row from DataRowFactory means the MIME type has no row class, and the
                    // row is skipped.
                    ContactDataRow dataRow = DataRowFactory.create(mimeType);
                    if (null != dataRow) {
                        dataRow.fillFromDataCursor(cursor);

                        RawContactData rawContactData = new RawContactData(this, rawContactId, contactId, togetherSuperPrimary, 0, mimeType, dataRow);
                        ArrayList<RawContactData> rawContactDatas = rawContactDataMap.get(contactId);
                        if (null == rawContactDatas) {
                            rawContactDatas = new ArrayList<RawContactData>();

                            rawContactDataMap.put(contactId, rawContactDatas);
                            // The same list object goes into both maps, so rows added later in
                            // this query are also visible to rollbackBatch.
                            this.rawContactDataByContactId.put(contactId, rawContactDatas);
                        }

                        rawContactDatas.add(rawContactData);
                    }
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return rawContactDataMap;
    }

    /**
     * Turns one contact's data from mimeDataMap into operations appended to pendingOperations,
     * then empties mimeDataMap. Nickname, organization and note lists each become at most one
     * operation from buildNicknameOperation; every other non-blank entry not already held by the
     * copy becomes an insert, using a back reference when the copy is new in this batch
     * (rawContactId 0) and the copy's id otherwise. contactId is only used for the visibility
     * check at the end.
     */
    private void flushMimeData(long contactId) {
        ArrayList<ContentProviderOperation> operations = pendingOperations;
        HashMap<String, ArrayList<RawContactDataEntry>> backupMimeDataMap = mimeDataMap;

        // Works on a copy so the three merged types can be removed without altering mimeDataMap
        // before it is cleared.
        HashMap<String, ArrayList<RawContactDataEntry>> tempDataMap = new HashMap<String, ArrayList<RawContactDataEntry>>(backupMimeDataMap);
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

        boolean containNoData = true;
        if (null != backupMimeDataMap && backupMimeDataMap.size() != 0) {
            ArrayList<RawContactDataEntry> categoryList = tempDataMap.get(Nickname.CONTENT_ITEM_TYPE);
            if (null != categoryList) {
                ContentProviderOperation operation = buildNicknameOperation(categoryList);
                if (null != operation) {
                    operationList.add(operation);
                    containNoData = false;
                } else {
                    containNoData = true;
                }
                tempDataMap.remove(Nickname.CONTENT_ITEM_TYPE);
            }

            categoryList = tempDataMap.get(Organization.CONTENT_ITEM_TYPE);
            if (null != categoryList) {
                ContentProviderOperation operation = buildNicknameOperation(categoryList);
                if (null != operation) {
                    operationList.add(operation);
                    containNoData = false;
                }
                tempDataMap.remove(Organization.CONTENT_ITEM_TYPE);
            }

            categoryList = tempDataMap.get(Note.CONTENT_ITEM_TYPE);
            if (null != categoryList) {
                ContentProviderOperation operation = buildNicknameOperation(categoryList);
                if (null != operation) {
                    operationList.add(operation);
                    containNoData = false;
                }
                tempDataMap.remove(Note.CONTENT_ITEM_TYPE);
            }

            Collection<ArrayList<RawContactDataEntry>> allData = tempDataMap.values();
            for (ArrayList<RawContactDataEntry> dataList : allData) {
                for (RawContactDataEntry entry : dataList) {
                    if (!TextUtils2.isTrimEmpty(entry.data.getData())) {
                        if (!entry.isTContactData) {
                            ContentProviderOperation operation = null;
                            if (entry.rawContactId == 0) {
                                operation = entry.data.buildInsertOperation(true, 0L, entry.rawContactIndex);
                            } else {
                                operation = entry.data.buildInsertOperation(false, entry.rawContactId, 0);
                            }
                            if (null != operation) {
                                operationList.add(operation);

                                if (containNoData) {
                                    // Group memberships alone do not count as data for the check
                                    // below.
                                    if (entry.data.getMimeType() != 14) {
                                        containNoData = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            ContactSummary oemProfile = oemContactMap.get(contactId);
            // A contact that has no structured name and yields only group memberships contributes
            // no data operations at all.
            if ((null == oemProfile || !oemProfile.visible) && containNoData) {
                operationList = new ArrayList<ContentProviderOperation>();
            }
        }

        operations.addAll(operationList);

        mimeDataMap.clear();
    }

    /**
     * Commits pendingOperations in one applyBatch call, then, for each raw contact inserted in it,
     * reads the new id from the result at the stored position, writes the source contact's display
     * photo and passes the new ids to CalendarEventSync. After that it forgets the committed
     * contacts' rows, clears all batch state and restores the default batch size. If applyBatch
     * throws, nothing is cleared, which is what lets rollbackBatch and commitWithRetry rebuild the
     * same batch.
     */
    private void applyBatch2() throws OperationApplicationException, RemoteException {
        ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, pendingOperations);

        ArrayList<Long> contactIds = new ArrayList<Long>();
        if (null != results && results.length > 0) {
            for (int i = 0; i < batchRawIndexByContactId.size(); i++) {
                int resultIndex = batchRawIndexByContactId.valueAt(i);
                long contactId = batchRawIndexByContactId.keyAt(i);
                // Results line up with the operation list, so results[resultIndex] is the insert
                // result for this contact's new raw contact.
                long rawContactId = ContentUris.parseId(results[resultIndex].uri);

                ContactSummary oemInfo = oemContactMap.get(contactId);
                if (null != oemInfo) {
                    if (oemInfo.hasPhoto()) {
                        byte[] photoBytes = openDisplayPhoto(oemInfo.getPhotoUrl());
                        if (null != photoBytes && photoBytes.length > 0) {
                            ContactPhotos.writeDisplayPhotoOverApi14(photoBytes, rawContactId);
                        }
                    }
                }

                contactIds.add(rawContactId);
            }

            if (!PhoneBookUtils.isEmptyList(contactIds)) {
                // Sync event calendar
                CalendarEventSync.syncWithContact(contactIds);
            }
        }

        // Forget the data rows of the contacts applied in this batch.
        Iterator<Long> iter = contactIdsInBatch.iterator();
        while (iter.hasNext()) {
            rawContactDataByContactId.remove(iter.next());
        }
        pendingOperations.clear();
        contactIdsInBatch.clear();
        batchRawIndexByContactId.clear();

        // The size halved by rollbackBatch is restored after every successful commit.
        if (DeviceInfo.getInstance().isLGDevice()) {
            batchSize = 200;
        } else {
            batchSize = 400;
        }

        RefreshScheduler.getInstance().reloadContactList();
    }

    /**
     * Group id map (<Key, Value> = <OEM group id, T account group id>)
     */
    private HashMap<Long, Long> buildGroupIdMap() {
        // Every id in a T account group's related group id set maps to that group's id, e.g. group
        // 7 with related ids {3, 5} adds 3 to 7 and 5 to 7; when two groups list the same id, the
        // one read later wins.
        HashMap<Long, Long> groupMappingMap = new HashMap<Long, Long>();
        ArrayList<ContactGroup> groupList = new RawGroupStore(tAccount).getRawGroupList();
        if (null != groupList && groupList.size() > 0) {
            for (ContactGroup group : groupList) {
                HashSet<Long> groupIdSet = group.getRelatedGroupIdSet();
                if (null != groupIdSet) {
                    Iterator<Long> iter = groupIdSet.iterator();
                    while (iter.hasNext()) {
                        Long groupId = iter.next();
                        groupMappingMap.put(groupId, group.getId());
                    }
                }
            }
        }
        return groupMappingMap;
    }

    /**
     * Creates the T account groups for the OEM groups of the given contacts.
     * 
     * @param contactIdsForSyncGroups contact ids, or null for all contacts
     * @return false if a group insert failed
     */
    private boolean syncGroups(Set<Long> contactIdsForSyncGroups) {
        // Works by title: collects the group ids of the contacts' memberships, takes the titles of
        // groups from a RawGroupStore built without an account whose related ids meet those ids,
        // skipping empty and ignored titles, drops titles the T account already has and inserts
        // the rest as visible T account groups. Returns false when an insert batch yields no
        // results or throws.
        boolean isSyncSuccess = false;

        Account tAccount = this.tAccount;

        // Group ids the contacts belong to
        HashSet<Long> relatedGroupIds = new HashSet<Long>();
        // Membership ids are read ten contacts at a time; e.g. 23 ids give queries of 10, 10 and
        // 3, the last triggered by index reaching the set size.
        if (null != contactIdsForSyncGroups && contactIdsForSyncGroups.size() > 0) {
            HashSet<Long> subContactIds = new HashSet<Long>();
            int index = 0;
            for (Long contactId : contactIdsForSyncGroups) {
                index += 1;
                subContactIds.add(contactId);

                if (subContactIds.size() >= 10 || index == contactIdsForSyncGroups.size()) {
                    HashSet<Long> oemGroupIds = queryGroupMembership(subContactIds);
                    if (oemGroupIds.size() > 0) {
                        relatedGroupIds.addAll(oemGroupIds);
                    }

                    subContactIds.clear();
                }
            }
        } else {
            // A null or empty set reaches queryGroupMembership unchanged, which then reads
            // memberships of all non-deleted raw contacts.
            HashSet<Long> oemGroupIds = queryGroupMembership(contactIdsForSyncGroups);
            if (oemGroupIds.size() > 0) {
                relatedGroupIds.addAll(oemGroupIds);
            }
        }

        // Titles of the OEM groups that hold these ids
        List<String> ignoreList = Arrays.asList(GroupConstants.IGNORE_GROUP);
        ArrayList<ContactGroup> oemGroupList = new RawGroupStore().getRawGroupList();
        HashSet<String> fGroupTitles = new HashSet<String>();
        if (null != oemGroupList && oemGroupList.size() > 0) {
            for (ContactGroup oemGroup : oemGroupList) {
                if (TextUtils2.isNotEmpty(oemGroup.getTitle())) {
                    if (!ignoreList.contains(oemGroup.getTitle())) {
                        HashSet<Long> groupIds = oemGroup.getRelatedGroupIdSet();
                        HashSet<Long> intersectionGroupIds = new HashSet<Long>(relatedGroupIds);
                        intersectionGroupIds.retainAll(groupIds);

                        boolean isExistGroupIds = intersectionGroupIds.size() > 0;
                        if (isExistGroupIds) {
                            if (!fGroupTitles.contains(oemGroup.getTitle())) {
                                fGroupTitles.add(oemGroup.getTitle());
                            }
                        }
                    }
                }
            }
        }

        // Skip titles that the T account already has
        ArrayList<ContactGroup> groupList = new RawGroupStore(tAccount).getRawGroupList();
        if (null != groupList && groupList.size() > 0) {
            for (ContactGroup group : groupList) {
                if (TextUtils2.isNotEmpty(group.getTitle())) {
                    boolean isResetSync = false;
                    if (fGroupTitles.contains(group.getTitle())) {
                        isResetSync = true;
                    }

                    if (isResetSync) {
                        if (fGroupTitles.contains(group.getTitle())) {
                            fGroupTitles.remove(group.getTitle());
                        }
                    }
                }
            }
        }

        // Add the missing groups to the T account
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        Iterator<String> iter = fGroupTitles.iterator();
        int index = 0;
        try {
            while (iter.hasNext()) {
                String myPhonebookGroupTitle = iter.next();
                ContentProviderOperation operation = ContentProviderOperation
                        .newInsert(ContactsContract.Groups.CONTENT_URI)
                        .withValue(ContactsContract.Groups.ACCOUNT_NAME, tAccount.name)
                        .withValue(ContactsContract.Groups.ACCOUNT_TYPE, tAccount.type)
                        .withValue(ContactsContract.Groups.TITLE, myPhonebookGroupTitle)
                        .withValue(ContactsContract.Groups.GROUP_VISIBLE, 1).build();
                operations.add(operation);
                // Inserts are applied every 400 titles and once more at the last title; e.g. with
                // 3 titles all three are sent when index reaches 2. An empty result, an exception
                // or an error ends the method with false, leaving later titles out.
                if (operations.size() >= 400 || fGroupTitles.size() - 1 == index) {
                    ContentProviderResult[] result = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
                    if (null != result && result.length != 0) {
                        operations.clear();
                    } else {
                        return isSyncSuccess;
                    }
                }
                index += 1;
            }
        } catch (Exception e) {
            return isSyncSuccess;
        } catch (Error e) {
            return isSyncSuccess;
        }

        return isSyncSuccess = true;
    }

    /**
     * Merges all entries of one MIME type into a single value; used for nickname, organization and
     * note lists. If the copy already has a non-empty row of this type, null is returned and
     * nothing changes. Otherwise non-empty source values are joined with commas, e.g. "x" and "y"
     * give "x,y"; the copy's empty row is updated to that text or, without such a row, the last
     * source entry takes the text and is inserted. No non-empty source value also gives null.
     */
    private static ContentProviderOperation buildNicknameOperation(ArrayList<RawContactDataEntry> categoryList) {
        ContentProviderOperation operation = null;
        if (null != categoryList) {
            RawContactDataEntry tEntry = null;
            for (RawContactDataEntry entry : categoryList) {
                if (entry.isTContactData) {
                    tEntry = entry;
                    break;
                }
            }

            if (null == tEntry || TextUtils2.isEmpty(tEntry.data.getData())) {
                StringBuilder orderBuilder = new StringBuilder();
                RawContactDataEntry rawDataEntry = null;
                for (RawContactDataEntry entry : categoryList) {
                    if (!entry.isTContactData && TextUtils2.isNotEmpty(entry.data.getData())) {
                        orderBuilder.append(entry.data.getData());
                        orderBuilder.append(",");

                        rawDataEntry = entry;
                    }
                }

                PhoneBookUtils.removeLastSeparator(orderBuilder, ",");
                String data = orderBuilder.toString();
                if (TextUtils2.isNotEmpty(data)) {
                    if (null != tEntry) {
                        tEntry.data.setData(data);
                        operation = tEntry.data.buildUpdateOperation();
                    } else {
                        rawDataEntry.data.setData(data);
                        if (rawDataEntry.rawContactId == 0) {
                            operation = rawDataEntry.data.buildInsertOperation(true, 0L, rawDataEntry.rawContactIndex);
                        } else {
                            operation = rawDataEntry.data.buildInsertOperation(false, rawDataEntry.rawContactId, 0);
                        }
                    }
                }
            }
        }
        return operation;
    }

    /**
     * Linear search using ContactDataRow.equals for any MIME type; returns the first match or
     * null.
     */
    private static RawContactDataEntry findEqual(ArrayList<RawContactDataEntry> entries, RawContactDataEntry postal) {
        RawContactDataEntry found = null;
        for (RawContactDataEntry existing : entries) {
            if (existing.data.equals(postal.data)) {
                found = existing;
                break;
            }
        }
        return found;
    }

    /**
     * Chooses the contacts to copy and fills oemContactMap, maxRawContactId and the counters.
     * Source raw contacts are the non-deleted ones outside the T account with ids above the
     * marker; one is left out if a marker row already lists it, and a whole contact is left out if
     * its USIM data matches a cached contact. Each remaining contact gets a ContactSummary from
     * the Contacts table, marked visible later if it has a non-blank structured name.
     */
    private void prepareSyncState(boolean isFullSync) {
        long lastSyncRawContactId = isFullSync ? -1 : AccountPreferences.getInstance().getLastSyncedRawContactId();

        LongSparseArray<String[]> recoveryDataMap = queryContactData(lastSyncRawContactId);
        // Per USIM contact: name [0], mobile phone number [1], email address [2].
        // A USIM contact is not synced if a cached contact has the same data.

        HashSet<Long> excludeTCndrContactIds = null;
        if (null != recoveryDataMap && recoveryDataMap.size() > 0) {
            excludeTCndrContactIds = new HashSet<Long>();

            HashSet<String> onlyNames = new HashSet<String>();
            HashMap<String, ArrayList<String>> contactNamesByEmail = new HashMap<String, ArrayList<String>>();

            List<ContactData> cacheContactList = ContactCache.getInstance().getContactList();
            // Indexes the cache two ways: names of contacts that have a name but no phone number
            // and no email, and, for each contact's first email address, the names that use it.
            for (ContactData contact : cacheContactList) {
                String cachedContactName = contact.getName();
                boolean hasName = TextUtils2.isNotEmpty(cachedContactName);
                // True when the cached contact has at least one phone number or email.
                boolean hasNoPhoneAndEmail = !PhoneBookUtils.isEmptyList(contact.getPhoneNumberList())
                        || !PhoneBookUtils.isEmptyList(contact.getEmailList());
                if (hasName && !hasNoPhoneAndEmail) {
                    if (!onlyNames.contains(cachedContactName)) {
                        onlyNames.add(cachedContactName);
                    }
                }

                ArrayList<String> emails = contact.getEmailList();
                if (!PhoneBookUtils.isEmptyList(emails)) {
                    String mainEmail = emails.get(0);

                    ArrayList<String> contactNamesByMainEmail = contactNamesByEmail.get(mainEmail);
                    if (null == contactNamesByMainEmail) {
                        contactNamesByMainEmail = new ArrayList<String>();
                        contactNamesByEmail.put(mainEmail, contactNamesByMainEmail);
                    }

                    if (!contactNamesByMainEmail.contains(cachedContactName)) {
                        contactNamesByMainEmail.add(cachedContactName);
                    }
                }
            }

            // Keys are contact ids, so a USIM contact with several raw contacts is checked once.
            for (int i = 0; i < recoveryDataMap.size(); i++) {
                String[] datas = (String[]) recoveryDataMap.valueAt(i);
                String contactName = datas[0];
                String phone = datas[1];
                String email = datas[2];
                long recoveryContactId = recoveryDataMap.keyAt(i);

                // Only the first available key is tried, phone, then email, then name; e.g. a
                // contact with a phone is excluded when a cached contact with that number has the
                // same name, and its email is never consulted.
                if (!TextUtils2.isEmpty(phone)) {
                    List<ContactData> accountDatas = ContactCache.getInstance().getContactListByPhoneNumber(phone);
                    for (ContactData accDataInfo : accountDatas) {
                        if (null != accDataInfo) {
                            if (!TextUtils2.isSame(accDataInfo.getName(), contactName)) {
                                if (TextUtils2.isEmpty(accDataInfo.getName()) && TextUtils2.isEmpty(contactName)) {
                                    excludeTCndrContactIds.add(recoveryContactId); // My contact exists
                                    break;
                                }
                            } else {
                                excludeTCndrContactIds.add(recoveryContactId); // My contact exists
                                break;
                            }
                        }
                    }
                } else if (!TextUtils2.isEmpty(email)) {
                    ArrayList<String> accountContactNames = contactNamesByEmail.get(email);
                    if (null != accountContactNames && accountContactNames.contains(contactName)) {
                        excludeTCndrContactIds.add(recoveryContactId); // My contact exists
                    }
                } else if (!TextUtils2.isEmpty(contactName)) { // Check contact names
                    if (onlyNames.contains(contactName)) {
                        excludeTCndrContactIds.add(recoveryContactId); // My contact exists
                    }
                }
            }
        }

        // Already-synced ids: T account raw contacts carrying a marker row plus every source raw
        // id listed in those rows.
        HashSet<Long> syncedRawContactIds = queryOemRawContactIds();

        HashSet<Long> syncedContactIds = new HashSet<Long>();
        HashMap<Long, ContactSummary> recoveryTContactInfoMap = new HashMap<Long, ContactSummary>();
        HashMap<Long, HashSet<Long>> totalRawContactIdsMap = new HashMap<Long, HashSet<Long>>();

        // Query the raw contacts outside the T account
        Cursor rawContactCursor = null;
        try {
            Uri rawContactUri = RawContacts.CONTENT_URI;
            String[] rawContactProjection = new String[] { RawContacts._ID, Data.CONTACT_ID };

            String selection = "";
            selection += RawContacts.DELETED + " = 0 AND ";
            // The marker is joined into the SQL text; -1 for a full sync takes every raw contact.
            selection += RawContacts._ID + " > " + lastSyncRawContactId;
            // A comparison with NULL is never true in SQL, so raw contacts whose account name or
            // type is NULL do not match; a row matches only when both its name and its type differ
            // from the T account's.
            selection += " AND " + RawContacts.ACCOUNT_NAME + " != ?";
            selection += " AND " + RawContacts.ACCOUNT_TYPE + " != ?";
            String[] selectionArgs = { tAccount.name, tAccount.type };

            // Ascending order makes the last row read the largest id, which becomes
            // maxRawContactId.
            String sortOrder = RawContacts._ID;

            long maxRawContactId = -1L;
            rawContactCursor = context.getContentResolver().query(rawContactUri, rawContactProjection, selection, selectionArgs, sortOrder);
            while (rawContactCursor != null && rawContactCursor.moveToNext()) {
                long rawId = rawContactCursor.getLong(0);
                long contactId = rawContactCursor.getLong(1);
                maxRawContactId = rawId;

                // Only raw contacts not yet listed in a marker row and not in an excluded contact
                // are collected, but every contact read still counts toward totalContactCount.
                if (!syncedRawContactIds.contains(rawId)) {
                    if (null == excludeTCndrContactIds || !excludeTCndrContactIds.contains(contactId)) {
                        HashSet<Long> rawContactIds = totalRawContactIdsMap.get(contactId);
                        if (null == rawContactIds) {
                            rawContactIds = new HashSet<Long>();
                            totalRawContactIdsMap.put(contactId, rawContactIds);
                        }
                        rawContactIds.add(rawId);
                    }
                }

                // Contact ids of all queried raw contacts
                syncedContactIds.add(contactId);
            }

            this.maxRawContactId = maxRawContactId;
        } finally {
            if (null != rawContactCursor) {
                rawContactCursor.close();
            }
        }

        // Query the contact information (e.g. id, starred, display name, photo)
        Cursor contactCursor = null;
        try {
            String[] contactProjection = new String[] { Contacts._ID, Contacts.STARRED, Contacts.DISPLAY_NAME, Contacts.PHOTO_URI };
            // All contacts are read and filtered in memory to those with raw contacts to copy;
            // each summary starts with visible false.
            contactCursor = context.getContentResolver().query(Contacts.CONTENT_URI, contactProjection, null, null, null);

            int cIdxContactId = contactCursor.getColumnIndex(Contacts._ID);
            int cIdxStarred = contactCursor.getColumnIndex(Contacts.STARRED);
            int cIdxName = contactCursor.getColumnIndex(Contacts.DISPLAY_NAME);
            int cIdxPhotoUri = contactCursor.getColumnIndex(Contacts.PHOTO_URI);
            while (contactCursor != null && contactCursor.moveToNext()) {
                long contactId = contactCursor.getLong(cIdxContactId);
                if (syncedContactIds.contains(contactId)) {
                    if (true == totalRawContactIdsMap.containsKey(contactId)) {
                        int starredInt = contactCursor.getInt(cIdxStarred);
                        String displayName = contactCursor.getString(cIdxName);
                        String photoUrl = contactCursor.getString(cIdxPhotoUri);

                        ContactSummary tContactInfo = new ContactSummary(this, starredInt == 1, displayName, false, photoUrl, totalRawContactIdsMap.get(contactId));
                        recoveryTContactInfoMap.put(contactId, tContactInfo);
                    }
                }
            }
        } finally {
            if (null != contactCursor) {
                contactCursor.close();
            }
        }

        // Mark the contacts that have a structured name
        Cursor dataCursor = null;
        try {
            String[] dataProjection = new String[] { Data.CONTACT_ID, Data.DATA1 };
            // Reads every non-blank structured name row on the device and marks matching chosen
            // contacts visible; the MIME type is joined into the SQL text.
            String selection = Data.DATA1 + " IS NOT NULL AND " + Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'";
            dataCursor = context.getContentResolver().query(Data.CONTENT_URI, dataProjection, selection, null, null);
            while (dataCursor != null && dataCursor.moveToNext()) {
                long contactId = dataCursor.getLong(0);
                String name = dataCursor.getString(1);
                if (recoveryTContactInfoMap.containsKey(contactId)) {
                    if (!TextUtils2.isTrimEmpty(name)) {
                        ContactSummary tContactInfo = recoveryTContactInfoMap.get(contactId);
                        if (null != tContactInfo) {
                            tContactInfo.visible = true;
                        }
                    }
                }
            }
        } finally {
            if (null != dataCursor) {
                dataCursor.close();
            }
        }

        this.localRawContactCount = syncedRawContactIds.size();
        this.oemContactMap = recoveryTContactInfoMap;

        this.totalContactCount = syncedContactIds.size();
        // Example: 50 contacts read of which 20 need copying gives totalContactCount 50 and
        // syncedCount 30.
        this.syncedCount = syncedContactIds.size() - recoveryTContactInfoMap.size();
    }

    /**
     * Query the USIM raw contact ids newer than the given id.
     * 
     * @param lastSyncRawContactId
     * @return
     */
    private HashSet<Long> queryRawContactIds(long lastSyncRawContactId) {
        HashSet<Long> personalRawContactIds = new HashSet<Long>();

        Cursor rawContactCursor = null;
        try {
            Uri rawContactUri = RawContacts.CONTENT_URI;
            String[] rawContactProjection = new String[] { RawContacts._ID, Data.CONTACT_ID };

            // Only ids above the marker are read, so an incremental run checks just newer USIM
            // entries; a full sync passes -1. No DELETED filter is applied here.
            String selection = RawContacts._ID + " > " + lastSyncRawContactId;
            selection += " AND " + RawContacts.ACCOUNT_NAME + " == ?";
            selection += " AND " + RawContacts.ACCOUNT_TYPE + " == ?";
            String[] selectionArgs = { String.valueOf(CallLogUtils.getUSIMAccountName()), String.valueOf(CallLogUtils.getUSIMAccountType()) };
            String sortOrder = null;

            rawContactCursor = context.getContentResolver().query(rawContactUri, rawContactProjection, selection, selectionArgs, sortOrder);
            while (rawContactCursor != null && rawContactCursor.moveToNext()) {
                long rawContactId = rawContactCursor.getLong(0);
                personalRawContactIds.add(rawContactId);
            }
        } finally {
            if (null != rawContactCursor) {
                rawContactCursor.close();
            }
        }

        return personalRawContactIds;
    }

    /**
     * Query the USIM contact info by contact id,
     * element [name, mainphone, mainemail]
     * 
     * @param lastSyncRawContactId
     * @return
     */
    private LongSparseArray<String[]> queryContactData(long lastSyncRawContactId) {
        // Builds [name, phone, email] per USIM contact id for the exclusion check in
        // prepareSyncState, or returns null when no USIM raw contact lies above the marker. Raw
        // ids are queried ten at a time, e.g. 25 ids take 10, 10 and 5.
        LongSparseArray<String[]> recoveryDataMap = null;
        HashSet<Long> abRawContactIds = queryRawContactIds(lastSyncRawContactId);
        if (abRawContactIds.size() > 0) {
            recoveryDataMap = new LongSparseArray<String[]>();

            Uri uri = RawContactsEntity.CONTENT_URI;
            String[] projection = dataProjection();

            String selection = "";
            selection += RawContactsEntity.DELETED + " = 0 AND ";

            selection += "(";
            selection += Data.MIMETYPE + "= ? ";
            selection += "OR " + Data.MIMETYPE + "= ? ";
            selection += "OR " + Data.MIMETYPE + "= ? ";
            selection += ")";

            String[] selectionArgs = new String[] { Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE };

            String sortOrder = null;

            ArrayList<Long> abRawContactIdList = new ArrayList<Long>(abRawContactIds);
            int startIndex = 0;
            while (startIndex < abRawContactIdList.size()) {
                // subList views the ids not yet queried; startIndex advances by the chunk size, so
                // each id is queried once.
                List<Long> copyRawContactIdsAray = abRawContactIdList.subList(startIndex, abRawContactIdList.size());
                int subListSize = Math.min(10, copyRawContactIdsAray.size());

                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < subListSize; i++) {
                    ids.append(copyRawContactIdsAray.get(i) + ",");
                }
                PhoneBookUtils.removeLastSeparator(ids, ",");
                startIndex += subListSize;

                String chunkSelection = selection;
                chunkSelection += " AND (" + RawContacts._ID + " IN (";
                chunkSelection += ids.toString();
                chunkSelection += "))";

                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, projection, chunkSelection, selectionArgs, sortOrder);
                    while (cursor != null && cursor.moveToNext()) {
                        long contactId = cursor.getLong(cursor.getColumnIndex(RawContacts.CONTACT_ID));
                        String mimeType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));

                        ContactDataRow dataRow = DataRowFactory.create(mimeType);
                        if (null != dataRow) {
                            String[] datas = recoveryDataMap.get(contactId);
                            if (null == datas) {
                                datas = new String[3];
                                recoveryDataMap.put(contactId, datas);
                            }

                            dataRow.fillFromDataCursor(cursor);
                            // The first phone read is kept unless a later one is primary, which
                            // replaces it; for name and email the last row read wins.
                            if (dataRow.getMimeType() == 5) {
                                if (TextUtils2.isEmpty(datas[1])) {
                                    datas[1] = dataRow.getData();
                                } else {
                                    if (dataRow.getIsPrimary() == 1) {
                                        datas[1] = dataRow.getData();
                                    }
                                }
                            } else if (dataRow.getMimeType() == 6) {
                                datas[0] = dataRow.getData();
                            } else if (dataRow.getMimeType() == 1) {
                                datas[2] = dataRow.getData();
                            }
                        }
                    }
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }

            // Replace the names with the contacts' display names
            fillContactNames(recoveryDataMap);
        }

        return recoveryDataMap;
    }

    /**
     * Replaces each non-empty stored name with the contact's display name, querying Contacts ten
     * ids at a time; entries with no stored name are left without one.
     */
    private void fillContactNames(LongSparseArray<String[]> recoveryDataMap) {
        String[] projection = new String[] { Contacts._ID, Contacts.DISPLAY_NAME };
        ArrayList<Long> contactIds = new ArrayList<Long>();
        for (int i = 0; i < recoveryDataMap.size(); i++) {
            contactIds.add(recoveryDataMap.keyAt(i));
        }
        int startIndex = 0;
        while (startIndex < contactIds.size()) {
            List<Long> copyContactIdsAray = contactIds.subList(startIndex, contactIds.size());
            int subListSize = Math.min(10, copyContactIdsAray.size());

            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < subListSize; i++) {
                ids.append(copyContactIdsAray.get(i) + ",");
            }
            PhoneBookUtils.removeLastSeparator(ids, ",");
            startIndex += subListSize;

            String selection = "";
            selection += Contacts._ID + " IN (";
            selection += ids.toString();
            selection += ")";

            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(Contacts.CONTENT_URI, projection, selection, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    long contactId = cursor.getLong(0);

                    String[] datas = recoveryDataMap.get(contactId);
                    if (null != datas && !TextUtils2.isEmpty(datas[0])) {
                        datas[0] = cursor.getString(1);
                    }
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Column order matters: queryContactRows reads raw contact id and contact id by positions 0
     * and 1, and data rows fill themselves from this same cursor.
     */
    private static String[] dataProjection() {
        String[] dataProjection = new String[] { RawContacts._ID, RawContacts.CONTACT_ID, Data.IS_SUPER_PRIMARY, Data.IS_PRIMARY, Data.MIMETYPE, RawContactsEntity.DATA_ID, Data.DATA1, Data.DATA2,
                Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6, Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11, Data.DATA12, Data.DATA13, Data.DATA14, Data.DATA15 };
        return dataProjection;
    }

    /**
     * Reads the whole photo behind a content URI string into memory; an empty URI or an
     * IOException gives null.
     */
    public final byte[] openDisplayPhoto(String photoUrl) {
        byte[] result = null;

        if (!TextUtils2.isEmpty(photoUrl)) {
            Uri uri = Uri.parse(photoUrl);

            AssetFileDescriptor fd = null;
            try {
                fd = TpdApplication.getInstance().getContentResolver().openAssetFileDescriptor(uri, "r");
                result = FileUtils.getBytesArray(fd.createInputStream());
            } catch (IOException e) {
                result = null;
            }
        }

        return result;
    }

    /**
     * Maps each chosen source contact id to a non-deleted T account raw contact in the same
     * aggregate, with the account filter given as URI parameters. The first raw contact returned
     * per contact is kept and later ones are collected as duplicates; with no sort order, which
     * one is kept follows the provider's order. Any exception is swallowed and the maps built so
     * far are returned.
     */
    private Pair<HashSet<Long>, HashMap<Long, Long>> queryRawContactMap(Set<Long> contactIds) {
        HashSet<Long> deletedRawContactIds = new HashSet<Long>();
        HashMap<Long, Long> rawContactIdMapping = new HashMap<Long, Long>();

        Cursor cursor = null;
        try {
            Uri uri = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(RawContacts.ACCOUNT_NAME, tAccount.name).appendQueryParameter(RawContacts.ACCOUNT_TYPE, tAccount.type).build();
            String[] projection = { RawContacts._ID, RawContacts.CONTACT_ID };
            String selection = RawContacts.DELETED + " = 0";
            String[] selectionArgs = null;
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                long rawContactId = cursor.getLong(0);
                long contactId = cursor.getLong(1);
                if (contactIds.contains(contactId)) {
                    if (rawContactIdMapping.containsKey(contactId)) {
                        // Duplicate T account raw contact, to be deleted
                        deletedRawContactIds.add(rawContactId);
                    } else {
                        rawContactIdMapping.put(contactId, rawContactId);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return new Pair<HashSet<Long>, HashMap<Long, Long>>(deletedRawContactIds, rawContactIdMapping);
    }

    /**
     * Collects the raw contact id of every non-deleted T account marker row plus each id in its
     * DATA2 list, e.g. copy 90 with DATA2 "11,12" adds 90, 11 and 12. A token that is not a number
     * throws inside the loop, is caught, and the set read so far is returned.
     */
    private HashSet<Long> queryOemRawContactIds() {
        HashSet<Long> oemRawGroupIds = new HashSet<Long>();

        Cursor tempCursor = null;
        try {
            Uri uri = RawContactsEntity.CONTENT_URI.buildUpon().appendQueryParameter(RawContacts.ACCOUNT_NAME, tAccount.name).appendQueryParameter(RawContacts.ACCOUNT_TYPE, tAccount.type)
                    .build();
            String[] projection = { RawContactsEntity._ID, Data.DATA2 };
            String selection = RawContacts.DELETED + " = ?" + " AND " + RawContacts.Data.MIMETYPE + " = ?";
            String[] selectionArgs = { "0", "vnd.android.cursor.item/tcontacts.oemid" };

            tempCursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            while (tempCursor != null && tempCursor.moveToNext()) {
                long rawContactId = tempCursor.getLong(0);
                String multiGroupId = tempCursor.getString(1);

                if (!oemRawGroupIds.contains(rawContactId)) {
                    oemRawGroupIds.add(rawContactId);
                }

                if (TextUtils2.isNotEmpty(multiGroupId)) {
                    String[] groupIds = multiGroupId.split(",");
                    if (null != groupIds && groupIds.length > 0) {
                        for (String groupId : groupIds) {
                            Long parseGroupId = Long.valueOf(groupId);
                            if (!oemRawGroupIds.contains(parseGroupId)) {
                                oemRawGroupIds.add(parseGroupId);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (null != tempCursor) {
                tempCursor.close();
            }
        }

        return oemRawGroupIds;
    }

    /**
     * Delete the OEM id rows of the T account.
     */
    public final void clearSyncedContactIdSet() {
        // Deletes every T account marker row, so later runs treat all source raw contacts as
        // unsynced; on the next full sync localRawContactCount is then zero and the local
        // databases are rebuilt.
        Account tAccount = TAccountHelper.getTAccount();

        Uri uri = Data.CONTENT_URI;
        uri = uri.buildUpon().appendQueryParameter(RawContacts.ACCOUNT_NAME, tAccount.name).appendQueryParameter(RawContacts.ACCOUNT_TYPE, tAccount.type).build();
        String where = RawContacts.Data.MIMETYPE + " = ?";
        String[] selectionArgs = { "vnd.android.cursor.item/tcontacts.oemid" };
        context.getContentResolver().delete(uri, where, selectionArgs);
    }

    /**
     * Query the group list OEM contact belongs to
     * 
     * @param contactIdsForSyncGroups
     * @return
     */
    private HashSet<Long> queryGroupMembership(Set<Long> contactIdsForSyncGroups) {
        // Returns the distinct group ids (DATA1) of non-deleted membership rows, limited to the
        // given contact ids when the set is non-empty and read across all raw contacts otherwise;
        // errors are swallowed and leave the ids read so far.
        HashSet<Long> groupIds = new HashSet<Long>();

        Cursor temp = null;
        try {
            String selection = "";
            selection += RawContacts.DELETED + " = 0 AND ";
            selection += Data.MIMETYPE + "= '" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "' ";

            if (null != contactIdsForSyncGroups && contactIdsForSyncGroups.size() > 0) {
                StringBuilder ids = new StringBuilder();
                Iterator<Long> iter = contactIdsForSyncGroups.iterator();
                while (iter.hasNext()) {
                    Long contactId = iter.next();
                    ids.append(contactId + ",");
                }
                PhoneBookUtils.removeLastSeparator(ids, ",");

                selection += " AND (" + RawContactsEntity.CONTACT_ID + " IN (";
                selection += ids.toString();
                selection += "))";
            }

            String[] projection = { Data.DATA1 };
            String[] selectionArgs = null;
            String sortOrder = null;

            temp = context.getContentResolver().query(RawContactsEntity.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            while (temp != null && temp.moveToNext()) {
                long groupId = temp.getLong(0);
                if (!groupIds.contains(groupId)) {
                    groupIds.add(groupId);
                }
            }
        } catch (Exception e) {
        } finally {
            if (null != temp) {
                temp.close();
            }
        }

        return groupIds;
    }

    /**
     * Get the latest raw contact id outside the given account.
     * 
     * @param excludeAccount account whose raw contacts are ignored
     * @return the raw contact id, or -1 if there is none
     */
    public final long getOemRawContactsIdLatest(Account excludeAccount) {
        // A raw contact counts only when both its account name and type differ from
        // excludeAccount's; NULL account values never satisfy the != comparison.
        long rawContactsIdLatest = -1;

        Cursor rawContactCursor = null;
        try {
            String[] projection = { RawContacts._ID, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE };
            String selection = RawContacts.ACCOUNT_NAME + " != ?" + " AND " + RawContacts.ACCOUNT_TYPE + " != ?" + " AND " + RawContacts.DELETED + " = 0";
            String[] selectionArgs = { excludeAccount.name, excludeAccount.type };
            // LIMIT 1 is appended to the sort order, so only the highest id is returned; -1 stays
            // when there is no row.
            String sortOrder = RawContacts._ID + " DESC LIMIT 1";

            rawContactCursor = context.getContentResolver().query(RawContacts.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (rawContactCursor != null && rawContactCursor.moveToNext()) {
                rawContactsIdLatest = rawContactCursor.getLong(0);
                rawContactCursor.getString(1);
                rawContactCursor.getString(2);
            }
        } finally {
            PhonebookDatabaseHelper.closeCursor(rawContactCursor);
        }

        return rawContactsIdLatest;
    }

    /**
     * Parses a comma-separated id list into a set, dropping repeats, e.g. "11,12,11" gives {11,
     * 12}. A token that is not a number, including an empty one, makes Long.valueOf throw
     * NumberFormatException, which reaches the caller.
     */
    public final HashSet<Long> getHashSetFromCommaredString(String multiGroupId) {
        String[] groupIds = multiGroupId.split(",");
        HashSet<Long> rawContactIds = new HashSet<Long>();
        if (null != groupIds && groupIds.length > 0) {
            for (String groupId : groupIds) {
                Long parseGroupId = Long.valueOf(groupId);
                if (!rawContactIds.contains(parseGroupId)) {
                    rawContactIds.add(parseGroupId);
                }
            }
        }

        return rawContactIds;
    }
}
