/*
 * Reconciles contact-to-group memberships between the Android contacts provider, limited to the T
 * account, and the local contacts_data table, where each membership is a row with mime_type 14
 * whose _id is the provider's Data row id. The get methods load both sides into maps keyed by that
 * id, diff them, and return capped batches: added models marked edit type 1, or removed source
 * ids. The afterProcess methods then record the result locally, each inside one database
 * transaction. sync carries server changes the other way, writing to the provider and to the local
 * table together, and restoreGroupMapping only delegates to it. Loading the provider side also
 * deletes duplicate membership rows it comes across.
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

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.CaughtExceptionReporter;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.GroupMappingModel;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.model.RawContactRow;
import com.skt.prod.phonebook.database.model.Syncable;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GroupMappingSynchronizer implements Syncable{

    /**
     * Application context, used only to reach the content resolver for provider queries, deletes
     * and inserts.
     */
    private Context context;
    /**
     * Used by loadLocalGroupMappings and sync; the other methods fetch the helper through
     * getInstance themselves.
     */
    private PhonebookDatabaseHelper databaseManager;
    private static String emptyValue = "";
    
    public GroupMappingSynchronizer() {
        // Both values come from process-wide singletons, so the application instance must already
        // exist when this object is built.
        context = TpdApplication.getInstance().getApplicationContext();
        databaseManager = PhonebookDatabaseHelper.getInstance();
    }    


    /**
     * 추가 대상 GroupMapping 리스트를 구한다.
     * @param gourpMappingSyncLimit
     */
    public List<GroupMappingModel> getAddedGroupMappingList(int gourpMappingSyncLimit) {
        
        // Local rows are stored with the provider's data id as _id, so both maps share one key
        // space and a key found only in the remote map is a membership not yet recorded locally.
        final Map<Long,GroupMappingModel> remoteGroupMappingMap = loadRemoteGroupMappings();
        final Map<Long,GroupMappingModel> localGroupMappingMap = loadLocalGroupMappings();
        
        List<GroupMappingModel> addedGroupMappingList = new ArrayList<GroupMappingModel>();
        final Collection<GroupMappingModel> remoteGroupMappingList = remoteGroupMappingMap.values();        
        for (GroupMappingModel groupMapping : remoteGroupMappingList) {
            // Example: remote keys {10, 11} and local keys {10} mark only 11 as added.
            final boolean isAdded = (localGroupMappingMap.containsKey(groupMapping.getId()) == false);            
            if (isAdded) {
                groupMapping.setEditType(1);
                addedGroupMappingList.add(groupMapping);
            }
        }
        final List<GroupMappingModel> result;
        final int addedGroupMappingSize = addedGroupMappingList.size();
        // With 250 added and a limit of 100, the first 100 in HashMap iteration order are
        // returned, and that order is unspecified; subList gives a view backed by
        // addedGroupMappingList, not a copy.
        if (addedGroupMappingSize <= gourpMappingSyncLimit) {
            result = addedGroupMappingList;
        } else {
            result = addedGroupMappingList.subList(0,gourpMappingSyncLimit);
        }
        return result;
    }     
    
    
    
    /**
     * 그룹매핑 추가 후속처리
     * @param groupMappingList
     */
    public void afterProcessForAddGroupMapping(final List<GroupMappingModel> groupMappingList) {        
        
        SQLiteDatabase db = null;
        // One ContentValues is reused for every mapping; each pass puts the same four keys, so no
        // value carries over from the previous mapping.
        ContentValues values = new ContentValues();
        try {
            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);             
            db.beginTransaction();            
            
            for (GroupMappingModel groupMappingDO : groupMappingList) {
                // The provider data id becomes the local _id, which lets later diffs match this
                // row to its remote counterpart.
                values.put("_id", groupMappingDO.getId());
                values.put("contacts_id", groupMappingDO.getContactsId());
                values.put("mime_type", 14);
                // The source id is read from the model as given; loadRemoteGroupMappings never
                // sets it, so it has to be assigned after loading.
                values.put("source_id", groupMappingDO.getSourceId());
                final boolean success = ContactsDao.updateOrInsertContactsData(db, values, groupMappingDO.getId());
                // A failed write is reported and the loop goes on; the transaction is still
                // committed with the rows that did succeed.
                if (success == false) {
                    final String traceMessage = "afterProcessForAddGroupMapping() ContactsMappingDAO.updateOrInsertContactsData failed";
                    final RuntimeException ex = new RuntimeException(traceMessage);
                    CaughtExceptionReporter.handleServerSyncException(ex);
                }
            }
            
            db.setTransactionSuccessful();            
            
        } catch(Exception e) {
            // The transaction has not been marked successful at this point, so ending it in the
            // finally does not commit the rows written in this call.
            throw e;
        } finally {
            PhonebookDatabaseHelper.endTransaction(db);            
        }
        
    }
    
    
    
    /**
     * 유효하지 않은 GroupMapping을 등록하지 못한 그룹 및 접점에 대한 후속 처리 
     * 1. 그룹, 접점 및 프로파일의 sourceId = 0
     * @param invalidGroupSrcLinkIdList
     * @param invalidContactsLinkIdList
     */
    public void afterProcessForInvalidAddGroupMapping(final List<Long> invalidGroupSrcLinkIdList, 
            final List<Long> invalidContactsLinkIdList) {        
        
        SQLiteDatabase db = null;
        ContentValues values = new ContentValues();
        try {
            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);             
            db.beginTransaction();            
            
            // 그룹 sourceId 초기화
            for (long invalidGroupSrcId: invalidGroupSrcLinkIdList) {
                
                // The shared ContentValues is cleared before each update so only source_id is
                // written.
                values.clear();
                // Zero is the value loadLocalGroupMappings treats as unlinked: its query skips
                // membership rows whose own source_id or whose contact's source_id is 0.
                values.put("source_id", 0);
                final int groupUpdateCount = GroupDao.updateGroupBasedOnSourceId(db, values, invalidGroupSrcId);
                // A count of zero means no group carried that source id; this is reported, not
                // thrown, and the remaining ids are still processed.
                if (groupUpdateCount == 0) {
                    final String traceMessage = "afterProcessForInvalidAddGroupMapping() GroupMappingDao.updateGroupBasedOnSourceId failed";
                    final RuntimeException ex = new RuntimeException(traceMessage);
                    CaughtExceptionReporter.handleServerSyncException(ex);                    
                }        
                
                
            }
            // 유효하지 않은 그룹접점 연관 업데이트
            for (long invalidContactsSrcId: invalidContactsLinkIdList) {
                
                values.clear();
                values.put("source_id", 0);
                // The same id is passed first to updateContact and then to the raw-contact-id
                // based contacts_data update below.
                final int contactsUpdateCount = ContactsDao.updateContact(db, values, invalidContactsSrcId);
                if (contactsUpdateCount == 0) {
                    final String traceMessage = "afterProcessForInvalidAddGroupMapping() ContactsMappingDAO.updateContact failed";
                    final RuntimeException ex = new RuntimeException(traceMessage);
                    CaughtExceptionReporter.handleServerSyncException(ex);                    
                }                
                
                values.clear();
                values.put("source_id", 0);
                final int contactsProfileUpdateCount = ContactsDao.updateContactsDataBasedOnRawContactId(db, values, invalidContactsSrcId);
                if (contactsProfileUpdateCount == 0) {
                    final String traceMessage = "afterProcessForInvalidAddGroupMapping() ContactsMappingDAO.updateContactsDataBasedOnRawContactId failed";
                    final RuntimeException ex = new RuntimeException(traceMessage);
                    CaughtExceptionReporter.handleServerSyncException(ex);                    
                }        
                
                
            }
            
            
            db.setTransactionSuccessful();            
            
        } catch(Exception e) {
            throw e;
        } finally {
            // The finally block also runs after a failure; the group cache is reloaded only when
            // endTransaction returns true and group ids were given, because the first loop changed
            // source ids on groups.
            final boolean isTransactionSuccess = PhonebookDatabaseHelper.endTransaction(db);            
            if (isTransactionSuccess == true) {
                if(PhoneBookUtils.isEmptyList(invalidGroupSrcLinkIdList) == false) {
                    ContactCache.getInstance().reloadGroupList();
                }
            }
        }
        
    }    

    
    

    /**
     * 삭제 대상 GroupMapping 소스아이디 리스트  리스트를 구한다.
     * @param gourpMappingSyncLimit
     */
    public List<Long> getRemovedGroupMappingSourceIdList(int gourpMappingSyncLimit) {
        
        final Map<Long,GroupMappingModel> remoteGroupMappingMap = loadRemoteGroupMappings();        
        final Map<Long,GroupMappingModel> localGroupMappingMap = loadLocalGroupMappings();
        
        List<GroupMappingModel> removedGroupMappingList = new ArrayList<GroupMappingModel>();
        final Collection<GroupMappingModel> localGroupMappingList = localGroupMappingMap.values();        
        for (GroupMappingModel localGroupMapping : localGroupMappingList) {
            // The remote map leaves out provider rows skipped while loading (unknown or unsynced
            // contact or group), so a local row whose provider row still exists but was skipped
            // also counts as removed. Example: local {10, 12}, remote {10} marks 12.
            final boolean isRemoved = (remoteGroupMappingMap.containsKey(localGroupMapping.getId()) == false);
            if (isRemoved) {
                localGroupMapping.setEditType(3);
                removedGroupMappingList.add(localGroupMapping);
            }
        }        
        
        // Source ids are returned, not models. With a limit of 2 and three removed rows, two ids
        // are added and the third pass breaks; a limit of 0 gives an empty list.
        final List<Long> removedGroupMappingSrcLinkIdList = new ArrayList<Long>();
        for(GroupMappingModel removedGroupMapping : removedGroupMappingList) {
            final int removeListCount = removedGroupMappingSrcLinkIdList.size();
            if (removeListCount >= gourpMappingSyncLimit) {
                break;
            }
            removedGroupMappingSrcLinkIdList.add(removedGroupMapping.getSourceId());
        }
        
        return removedGroupMappingSrcLinkIdList;
    }


    
    /**
     * 그룹매핑 삭제 후속처리
     * @param removedGroupMappingSrcLinkIdList
     */
    public void afterProcessForRemoveGroupMapping(final List<Long> removedGroupMappingSrcLinkIdList) {        
        
        SQLiteDatabase db = null;
        try {
            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);             
            db.beginTransaction();            
            
            // 실제 DB삭제 처리
            for(long removedGroupMappingSrcLinkId : removedGroupMappingSrcLinkIdList) {
                // Only local rows are deleted here, matched by source id, so every local
                // membership row carrying that id is removed; the provider is not touched.
                String whereClause = "mime_type=? AND source_id=?";
                final String[] args = {"14", 
                                String.valueOf(removedGroupMappingSrcLinkId)};                
                ContactsDao.deleteContactsData(db, whereClause, args);                
            }
            
            db.setTransactionSuccessful();            
            
        } catch(Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.endTransaction(db);            
        }
        
    }

        
    /**
     * T 계정 주소록(ContactsProvider)에서 그룹매핑 정보를 구한다.
     * 실패하면 예외를 그대로 던진다.
     */
    private Map<Long,GroupMappingModel> loadRemoteGroupMappings() {
        
        final Map<Long,GroupMappingModel> groupMappingMap = new HashMap<Long,GroupMappingModel>();
        final Map<Long,RawContactRow> contactsMappingMap = ContactsDao.getContactsMappingMap();        
        final Map<Long,GroupModel> groupMap = ContactCache.getInstance().getGroupMapById();
        Cursor cursor = null;
        try {
            // The account name and type query parameters restrict RawContactsEntity to the T
            // account's raw contacts.
            Uri uri = ContactsContract.RawContactsEntity.CONTENT_URI.buildUpon()
                    .appendQueryParameter("account_name", TAccountHelper.getTAccount().name)
                    .appendQueryParameter("account_type", TAccountHelper.getTAccount().type).build();
            // Sorting by raw contact id and then group id (data1) places identical pairs next to
            // each other, which the duplicate check below depends on.
            final String selectionArgs[] = {"0", "vnd.android.cursor.item/group_membership"};
            cursor = context.getContentResolver().query(uri, new String[]{"_id", "data_id", "data1"},
                    "deleted=? AND mimetype=?", selectionArgs, "_id,data1");
            
            // Both start at 0, so the first row is treated as a duplicate only if its contact and
            // group ids are both 0.
            long preRawContactId = 0;
            long preGroupId = 0;
            List<Long> duplicateMappingPkList = new ArrayList<Long>();
            while((cursor != null) && cursor.moveToNext()) {
                final long id = cursor.getLong(cursor.getColumnIndex("data_id"));
                final long rawContactId = cursor.getLong(cursor.getColumnIndex("_id"));
                long groupId = cursor.getLong(cursor.getColumnIndex("data1"));

                // Example: rows (contact 5, group 7, data 100) then (5, 7, 101) queue 101 for
                // deletion and keep 100. The previous pair is updated only when a row is kept, so
                // repeats of a skipped row are not flagged and are simply skipped as well.
                if (preRawContactId == rawContactId && preGroupId == groupId) {
                    duplicateMappingPkList.add(id);
                    continue;
                }
                
                
                final RawContactRow contactsMappingDO = contactsMappingMap.get(rawContactId);
                //누락된 접점
                if (contactsMappingDO == null) {
                    continue;
                }
                
                GroupModel groupDO = groupMap.get(groupId);

                //누락된 그룹: 연관 그룹ID를 가진 그룹으로 대체
                if (groupDO == null) {
                    // The first cached group, in map iteration order, that lists this id among its
                    // related ids takes its place; groupId is replaced, so the model and the
                    // previous-pair check use the cached group's id.
                    boolean found = false;
                    for (GroupModel group : groupMap.values()) {
                        if (group.containRelatedGroupId(groupId)) {
                            groupDO = group;
                            groupId = group.getId();
                            found = true;
                            break;
                        }
                    }

                    if (found == false) {
                        continue;
                    }
                }                
                
                // Entries are kept only when both the contact and the group report isSynced.
                if (contactsMappingDO.isSynced() == false) {
                    continue;
                }
                
                if (groupDO == null || groupDO.isSynced() == false) {
                    continue;
                }
                
                GroupMappingModel groupMappingDO = new GroupMappingModel();
                
                groupMappingDO.setId(id);
                groupMappingDO.setContactsId(rawContactId);
                groupMappingDO.setGroupId(groupId);
                groupMappingDO.setContactsSourceId(contactsMappingDO.getSourceId());
                groupMappingDO.setGroupsSourceId(groupDO.getSourceId());
                // Keyed by provider data id, so each provider row yields at most one entry.
                groupMappingMap.put(groupMappingDO.getId(), groupMappingDO);
                
                preRawContactId = rawContactId;
                preGroupId = groupId;
            }

            //중복 데이타 삭제
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            for(long deleteId : duplicateMappingPkList) {
                // Each duplicate is deleted from the provider's Data table by its own _id, leaving
                // the first row of the pair in place.
                operations.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.Data._ID + " = ?", new String[] { String.valueOf(deleteId) })
                .build());
            }
            
            // Every row has been read by now, so a failed duplicate delete still returns the map.
            try {
                AccountContactStore.executeApplyBatch(operations);
            } catch(Exception e) {
            }
        } catch(Exception ex) {
            // A failure while reading is passed on, so an incomplete map is never returned and
            // the duplicate delete above does not run.
            throw ex;
        } finally {
            // The cursor is closed on every path, including the rethrow.
            PhonebookDatabaseHelper.closeCursor(cursor);
        }
        
        return groupMappingMap;
    }
    
    
    
    /**
     * 로컬DB에서 그룹매핑 정보를 구한다.
     */
    private Map<Long,GroupMappingModel> loadLocalGroupMappings() {

        final Map<Long,GroupMappingModel> groupMappingMap = new HashMap<Long,GroupMappingModel>();        

        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("");
            // Selects membership rows (mime_type 14) that have a source id and whose contact also
            // has a nonzero source id.
            sql.append("SELECT contacts_data._id, contacts_data.source_id, contacts_data.contacts_id FROM contacts_data, contacts WHERE contacts_data.contacts_id=contacts._id AND contacts_data.mime_type=? AND contacts_data.source_id!=0 AND contacts.source_id!=0");
            
            String rawQuery=sql.toString();
            
            final String selectionArgs[]={"14"};
            
            SQLiteDatabase db = databaseManager.getDatabase(false);
            cursor = db.rawQuery(rawQuery,selectionArgs);            
            // A null cursor yields an empty map, in which case every remote mapping would be
            // reported as added.
            if (cursor == null) {
                return groupMappingMap;
            }
            while(cursor.moveToNext()) {
                final GroupMappingModel groupMappingDO = new GroupMappingModel();
                // Only the id and source id are filled, which is all the diff methods read from
                // local models.
                groupMappingDO.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                groupMappingDO.setSourceId(cursor.getLong(cursor.getColumnIndex("source_id")));
                groupMappingMap.put(groupMappingDO.getId(), groupMappingDO);
            }
        } catch(Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.closeCursor(cursor);
        }
        
        return groupMappingMap;
    }    

    
    /**
     *  접점의 로컬 버전을 ContactsProvider의 현재 버전으로 갱신한다.
     */
    private static void updateContactVersion(SQLiteDatabase db, long contactsId) {
        final String key = "version";
        
        ContentValues values = new ContentValues();
        // Only the first value of the returned pair is stored as the version.
        values.put(key, AccountContactStore.getContactsVersionAndFavorite(contactsId).first);
        ContactsDao.updateContact(db, values, contactsId);
    }
    
    
    @Override
    public void  sync(final List<SyncPayload> needSyncDOList) {
    
        // The stop check runs here, before each payload and before each batch flush; the exception
        // it throws passes through the catch and ends the transaction without committing.
        ServerSyncManager2.throwExceptionIfServerSyncStopped();

        SQLiteDatabase rawdb = null;
        Cursor remoteCursor = null;
        Cursor localCursor = null;        
        List<ContentValues> insertList = new ArrayList<ContentValues>();
        
        
        // operations and insertList stay index-aligned: each queued add appends one insert
        // operation and one values entry, which insertGroupMappingsBatch pairs by position.
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        try {
            // Local writes share one transaction, but provider deletes and batch inserts take
            // effect at once and are not undone if that transaction is later abandoned.
            rawdb = databaseManager.getDatabase(true);                
            rawdb.beginTransaction();
              
            for(SyncPayload needSyncDO : needSyncDOList) {
                
                ServerSyncManager2.throwExceptionIfServerSyncStopped();
                
                // Every payload must be a GroupMappingModel, otherwise the cast throws
                // ClassCastException.
                GroupMappingModel groupMappingDO = (GroupMappingModel)needSyncDO;
                /**
                 *  삭제 처리
                 */
                if (groupMappingDO.getEditType() == 3) {
                    // Edit type 3 is a delete, matched by source id; every other edit type is
                    // handled as an add below.
                    long groupMappingLinkID = groupMappingDO.getSourceId();
                    try {
                        localCursor = rawdb.query("contacts_data", new String[]{"_id"},
                                "mime_type = ? AND source_id = ?",
                                new String[]{"14", String.valueOf(groupMappingLinkID)},
                                null,null,null);
                        
                        // Only the first matching row's _id is removed from the provider, while
                        // the local delete removes every row with this source id. Example: two
                        // local rows with source id 9 are both deleted locally, and only the first
                        // one's provider row is deleted.
                        if (localCursor != null && localCursor.moveToNext()) {
                            final long contactsDataId = localCursor.getLong(localCursor.getColumnIndex("_id"));
                            ContactsDao.deleteContactsData(rawdb, "mime_type = ? AND source_id = ?",
                                    new String[]{"14", String.valueOf(groupMappingLinkID)});
                            
                            // The local _id equals the provider Data _id, so the provider row is
                            // deleted by that value.
                            context.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, "_id = ? ",
                                    new String[] { String.valueOf(contactsDataId) });    
                        }
                    } finally {
                        PhonebookDatabaseHelper.closeCursor(localCursor);
                    }

                    
                    continue;
                }                
                /**
                 *  추가 처리
                 */
                
                // 접점
                final long contactID = ContactsDao.getRawContactId(groupMappingDO.getContactsSourceId());    
                // Source ids are resolved to local ids; 0 means not found, and the payload is
                // skipped without being reported.
                if (contactID == 0) {
                    continue;
                }
                
                // 그룹
                long groupID = GroupDao.getGroupId(groupMappingDO.getGroupsSourceId());                
                if (groupID == 0) {
                    continue;
                }
                
                final RawContactRow rawContactRow = ContactsDao.getContactsMapping(contactID);

                // p_ver is the provider's version before this change and r_ver the local copy, 0
                // with no local row. Example: 5 and 5 give false, so the local version is
                // refreshed from the provider after the write; 6 and 5 give true and it is left as
                // it is.
                final long p_ver = AccountContactStore.getContactsVersionAndFavorite(contactID).first.longValue();
                long r_ver = 0;
                
                if (rawContactRow != null) {
                    r_ver = rawContactRow.getVersion();
                }
                
                boolean isUpdateNecessary = p_ver != r_ver;

                long groupMappingID = 0;

                String selection = ContactsContract.Data.RAW_CONTACT_ID + " = ? "
                        + " AND " + ContactsContract.Data.MIMETYPE + " = ?" 
                        + " AND " + ContactsContract.Data.DATA1 + " = ? ";
                String selectionArgs[] = {String.valueOf(contactID), "vnd.android.cursor.item/group_membership", String.valueOf(groupID)};
                
                try {
                    remoteCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data._ID}, selection, selectionArgs, null);            
                    // When the provider already has this membership, no insert is queued; the
                    // local row is written with the existing provider id.
                    if (remoteCursor != null && remoteCursor.moveToFirst()) {
                        groupMappingID = remoteCursor.getLong(0);
                        
                        //make local data
                        ContentValues values = new ContentValues();
                        values.put("_id", groupMappingID);
                        values.put("contacts_id", contactID);
                        values.put("mime_type", 14);
                        values.put("source_id", groupMappingDO.getSourceId());                        
                        ContactsDao.insertContactsData(rawdb, values);
                        
                        // 중복된 그룹 멤버십 삭제
                        if (remoteCursor.getCount() > 1) {
                            context.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, 
                                    "_id != ? AND " + selection, 
                                    new String[]{String.valueOf(groupMappingID), String.valueOf(contactID), 
                                            "vnd.android.cursor.item/group_membership", 
                                            String.valueOf(groupID)});

                            // Keep the local version in step with the provider after the delete.
                            if (isUpdateNecessary == false && rawContactRow != null && rawContactRow.getVersion() != 0) {
                                updateContactVersion(rawdb, contactID);
                            }
                        }
                        
                        // The insert below is skipped for memberships that already exist.
                        continue;
                    } 
                } finally {
                    PhonebookDatabaseHelper.closeCursor(remoteCursor);
                }

                // New memberships are queued rather than inserted one at a time, and are written
                // together in insertGroupMappingsBatch.
                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, contactID)
                                    .withValue(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/group_membership")
                                    .withValue(ContactsContract.Data.DATA1, groupID)
                                    .build());
                
                //make local data
                ContentValues values = new ContentValues();
                values.put("contacts_id", contactID);
                values.put("mime_type", 14);
                values.put("source_id", groupMappingDO.getSourceId());
                // isUpdateNecessary is a temporary key; insertGroupMappingsBatch reads it and
                // removes it before the row is written.
                values.put("isUpdateNecessary", isUpdateNecessary);                
                insertList.add(values);
    
                // A batch is flushed once it exceeds 100 operations, that is at 101; both lists
                // are cleared together so they stay aligned.
                if (operations.size() > 100) {                    
                    ServerSyncManager2.throwExceptionIfServerSyncStopped();
                    insertGroupMappingsBatch(rawdb, insertList, operations);
                    operations.clear();
                    insertList.clear();
                }
        
            }    
    
            ServerSyncManager2.throwExceptionIfServerSyncStopped();
            
            // Flushes whatever is left after the loop, which is at most 100 operations.
            if (operations.size() > 0) {
                insertGroupMappingsBatch(rawdb, insertList, operations);
            }

            // The local transaction commits only after every batch has been applied.
            rawdb.setTransactionSuccessful();
        } catch(Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.endTransaction(rawdb);
        }    

    }

    
    private static void insertGroupMappingsBatch(SQLiteDatabase db, List<ContentValues> contactsDataList, ArrayList<ContentProviderOperation> operations) {        
        // Results come back in operation order, so result i belongs to contactsDataList entry i;
        // the id parsed from each result uri is the new provider Data row id.
        final ContentProviderResult[] updateRawContactsId = AccountContactStore.executeApplyBatchReturnResult(operations);
        for (int i = 0; i < contactsDataList.size(); i++) {
            final long raw_contact_id = ContentUris.parseId(updateRawContactsId[i].uri);
            //batch 결과의 ID로 contacts_data에 삽입한다.
            final ContentValues contactsDataValues = contactsDataList.get(i);                            
            // Storing the provider id as _id keeps this row matched to its provider row in later
            // diffs.
            contactsDataValues.put("_id", raw_contact_id);
            // Every entry built in sync carries this key; it is removed so it is not written as a
            // column.
            boolean isUpdateNecessary = contactsDataValues.getAsBoolean("isUpdateNecessary").booleanValue();                            
            contactsDataValues.remove("isUpdateNecessary");

            ContactsDao.insertContactsData(db, contactsDataValues);
            
            // When versions matched before the insert, the provider version is read again after it
            // and stored locally.
            if (isUpdateNecessary == false) {
                Long contId = contactsDataValues.getAsLong("contacts_id");
                updateContactVersion(db, contId);
            }
        }
    }    


    /**
     *  GroupMapping 데이터를 저장소에 반영
     *  + 연관 테이블 갱신
     */
    public void restoreGroupMapping(final ArrayList<SyncPayload> toBeInsertedGroupMappingList) {
        // Additions and deletions go through sync, with the same stop checks and edit-type
        // handling.
        sync(toBeInsertedGroupMappingList);
    }


}
