/*
 * Merges groups of duplicate contacts into one contact per account and keeps the app's own
 * database in step with the system contacts provider. For each group, mergeContacts picks one
 * representative raw contact per account and copies the other duplicates' data rows into those
 * representatives. It queues deletion of the duplicates, asks the provider to keep the
 * representatives aggregated together, and applies everything through applyMergeBatch. Group
 * memberships from other accounts are translated to groups of the current account, and a group is
 * created by title when none matches. Afterwards aggregateRawContacts checks whether the provider
 * really joined the representatives and writes mismatches to aggregation_fail_log, which
 * getAggregationExceptionExceptionInfo reads back.
 */
package com.skt.prod.phonebook.database.profile;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContacts.Entity;
import android.util.Pair;

import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.common.ProgressListener;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.cleancontacts.model.AccountWithDataSet;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.data.AggregationSuggestion;
import com.skt.prod.phonebook.database.data.DataRowFactory;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.GenericData;
import com.skt.prod.phonebook.database.data.GroupMembership;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.model.CleanContactsModel;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDataSet;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.model.DataRow;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.schema.AggregationFailLogColumns;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.image.PhotoSource;
import com.skt.prod.phonebook.image.PhotoStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class DuplicateContactsMerger
{
    /**
     * Application context taken from the application singleton in the constructor; every
     * ContentResolver query in this class goes through it.
     */
    private Context context;

    private static String emptyText = "";

    public DuplicateContactsMerger()
    {
        context = TpdApplication.getInstance().getApplicationContext();
    }

    /**
     * Upserts one app contact row per model, keyed by the representative raw contact ID. Each row
     * gets hide cleared, version set to -1 and the representative's icon type. All rows share one
     * write transaction, which is marked successful only after the whole loop finishes; any
     * exception propagates to the caller after endTransaction runs in finally.
     */
    public final void doPostCleanDuplicateProcess(ArrayList<CleanContactsModel> cleanDataList)
    {
        // A single ContentValues is reused for every row: hide and version stay fixed, while _id
        // and icon_type are overwritten on each pass, so no value from an earlier model carries
        // into a later row.
        ContentValues contentValues = new ContentValues();

        contentValues.put("hide", 0);
        contentValues.put("version", -1);

        SQLiteDatabase db = null;

        try
        {
            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);

            db.beginTransaction();
            
            for (CleanContactsModel data : cleanDataList)
            {
                long contactId = data.getRepresentContactData().getRawContactId();
                
                contentValues.put("_id", contactId);
                contentValues.put("icon_type", data.getRepresentContactData().getIconType());

                ContactsDao.updateOrInsertContact(db, contentValues, contactId);
            }

            db.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            PhonebookDatabaseHelper.endTransaction(db);
        }
    }

    /**
     * Sets hide to 1 or 0 on each listed app contact row, upserting rows that don't exist yet,
     * with version reset to -1. It uses the same single-transaction pattern as
     * doPostCleanDuplicateProcess, so an empty list commits an empty transaction.
     */
    public final void hideContactsList(ArrayList<Long> contactsList, boolean isHide)
    {
        ContentValues contentValues = new ContentValues();

        if (isHide)
        {
            contentValues.put("hide", 1);
        } else
        {
            contentValues.put("hide", 0);
        }

        contentValues.put("version", -1);

        SQLiteDatabase db = null;

        try
        {
            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);

            db.beginTransaction();
            
            for (Long id : contactsList)
            {
                // Only _id changes per iteration; hide and version are shared by every row.
                contentValues.put("_id", id);
                
                ContactsDao.updateOrInsertContact(db, contentValues, id);
            }

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            PhonebookDatabaseHelper.endTransaction(db);
        }
    }

    /**
     * Processes each duplicate group on its own, in this order: pick representatives, build
     * per-account data sets, map groups, gather the duplicates' rows and delete operations, add
     * aggregation and modify operations, apply them, then verify aggregation. applyMergeBatch runs
     * inside the loop, so a failure discards only that group's pending work and groups already
     * applied stay applied. pickerType only flows into the deleted-route value and the aggregation
     * log.
     */
    public final void mergeContacts(ArrayList<CleanContactsModel> cleanDataList, ProgressListener progressListener, int pickerType)
    {
        // These three lists are shared across iterations. applyMergeBatch empties them after a
        // successful group and the catch block empties them after a failed one, so each group
        // starts from empty lists.
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ArrayList<Long> deleteRawContactIds = new ArrayList<Long>();
        ArrayList<Pair<Long, Long>> updatePhotoKeys = new ArrayList<Pair<Long, Long>>();

        int curPos = 0;
        int dataSize = cleanDataList.size();

        // Progress is reported as 0 first and then incremented before each group is handled, so it
        // reaches dataSize even when groups are skipped or fail.
        progressListener.doProgress(0, dataSize);

        // Profiles keyed by normalized phone number; a duplicate whose number has a profile scores
        // higher when representatives are picked.
        HashMap<String, ContactProfile> profileMap = (new ProfileQueries()).getProfileMap();
        HashMap<AccountWithDataSet, ContactDetailModel> representContactDetails = null;
        HashMap<AccountWithDataSet, ContactDataSet> customDataSets = null;
        // Maps a group ID from another account to the matching group ID in the current account,
        // with 0 meaning not yet resolved. It lives for the whole call, so a group resolved or
        // created for one duplicate group is reused by later ones.
        HashMap<Long, Long> relatedGroupIdMap = new HashMap<Long, Long>();

        // 현재 계정의 사용자 그룹 목록
        AccountContactStore accountContactStore = new AccountContactStore(TAccountHelper.getCurrentAccount());
        // Current account's custom groups; cleared and refilled in place whenever
        // insertMissingGroups creates a group.
        ArrayList<GroupModel> savedCustomGroupList = accountContactStore.getCustomGroupList();

        for (CleanContactsModel data : cleanDataList)
        {
            progressListener.doProgress(++curPos, dataSize);

            try
            {
                CleanContact representData = data.getRepresentContactData();

                representContactDetails = pickRepresentContacts(data, profileMap);

                // Null means the group had fewer than two contacts: nothing is merged and the loop
                // moves to the next group.
                if (representContactDetails == null)
                    continue;

                customDataSets = createDataHolders(representContactDetails);

                //추가 그룹화정보가 붙어있을 계정에 대한 객체에 기존 그루핑정보를 업데이트한다.
                ContactDataSet cds = customDataSets.get(TAccountHelper.getCurrentAccount());
                // Only the current account's data set receives the custom group list here; the
                // data sets of other accounts get none.
                if(cds != null)
                    cds.setRelatedGroupList(savedCustomGroupList);
                
                mapRelatedGroups(representContactDetails, customDataSets, relatedGroupIdMap, savedCustomGroupList);

                // Returns the raw contact IDs of every non-representative duplicate; their delete
                // operations have already been appended to operations.
                ArrayList<Long> affucted = collectRawContactUpdates(data, representContactDetails, customDataSets, relatedGroupIdMap,
                        savedCustomGroupList, operations);

                deleteRawContactIds.addAll(affucted);

                // Aggregation operations go after the delete operations and before the modify
                // operations, so the batch list holds them in that order.
                addAggregationOperations(representContactDetails, operations);

                updateDetailsForAccounts(customDataSets, relatedGroupIdMap, representData, data.getRepresentContactData().getRepresentNormalPhone(),
                        updatePhotoKeys, operations);

                // Applies this group's batch and app-database updates, then empties the three
                // shared lists.
                applyMergeBatch(operations, updatePhotoKeys, deleteRawContactIds, pickerType);

                // Runs after the batch has been applied, so the provider query sees the
                // representatives as they now are.
                aggregateRawContacts(representContactDetails, pickerType);
            }
            catch (Exception e)
            {
                // 실패한 묶음은 건너뛴다.
                operations.clear();
                deleteRawContactIds.clear();
                updatePhotoKeys.clear();
            }
            finally
            {
                // Both per-group maps are cleared in every outcome, including the continue taken
                // for a single-contact group.
                if (representContactDetails != null)
                    representContactDetails.clear();
                if (customDataSets != null)
                    customDataSets.clear();
            }
        }
    }

    /**
     * Chooses the highest-scoring duplicate for each account and loads its full detail. A contact
     * scores +10 if its normalized phone has a profile, +5 if it equals the group's representative
     * phone, and +1 if it is the group's current representative. Each account starts at -1, so its
     * first contact always becomes the candidate, and a later one replaces it only with a strictly
     * higher score. Example: A (profile and matching phone) scores 15 and B (representative only)
     * scores 1, so A wins; two contacts scoring 0 keep the earlier one.
     */
    private static HashMap<AccountWithDataSet, ContactDetailModel> pickRepresentContacts(CleanContactsModel data, HashMap<String, ContactProfile> profileMap)
    {
        CleanContactGroup group = data.getCleanDuplicateContacts();

        // A group of zero or one contacts has nothing to merge and yields null rather than an
        // empty map.
        if (group.size() <= 1)
            return null;

        HashMap<AccountWithDataSet, ContactDetailModel> contacts = new HashMap<AccountWithDataSet, ContactDetailModel>();
        HashMap<AccountWithDataSet, CleanContact> representCandidates = new HashMap<AccountWithDataSet, CleanContact>();
        HashMap<AccountWithDataSet, Integer> representPoints = new HashMap<AccountWithDataSet, Integer>();

        int targetPoint = 0;

        String representPhoneNumber = data.getRepresentContactData().getRepresentNormalPhone();
        int iconType = 0;

        for (int i = 0; i < group.size(); i++)
        {
            CleanContact cur = group.getCleanContactData(i);

            // Remembers the first non-zero icon type in the group; it is later given to the
            // current account's chosen contact if that contact has none.
            if (iconType == 0 && cur.getIconType() != 0)
            {
                iconType = cur.getIconType();
            }

            AccountWithDataSet account = cur.getAccount();

            if (!representPoints.containsKey(account))
            {
                representPoints.put(account, -1);
            }

            targetPoint = representPoints.get(account);

            int curPoint = 0;
            
            // A null profile map gives no contact the profile bonus.
            ContactProfile profile = profileMap == null ? null : profileMap.get(cur.getRepresentNormalPhone());

            if (profile != null)
                curPoint += 10;

            // An empty representative phone turns off the +5 bonus for everyone, instead of
            // matching contacts that also lack a number.
            if (!TextUtils2.isEmpty(representPhoneNumber))
            {
                if (representPhoneNumber.equals(cur.getRepresentNormalPhone()))
                    curPoint += 5;
            }

            if (cur.equals(data.getRepresentContactData()))
                ++curPoint;

            if (curPoint > targetPoint)
            {
                targetPoint = curPoint;
                representCandidates.put(account, cur);
                representPoints.put(account, targetPoint);
            }
        }

        Collection<CleanContact> collection = representCandidates.values();
        Iterator<CleanContact> iter = collection.iterator();
        CleanContact cur;

        while (iter.hasNext())
        {
            cur = iter.next();
            AccountWithDataSet account = cur.getAccount();

            // An account whose detail can't be loaded is left out of the returned map.
            ContactDetailModel temp = AccountContactStore.getContactDetailForClean(cur.getRawContactId(), account);

            if (temp != null)
            {
                contacts.put(account, temp);

                if (account.equals(TAccountHelper.getCurrentAccount()))
                {
                    // Only the current account's chosen contact replaces the model's
                    // representative, so later calls to getRepresentContactData on this model
                    // return it.
                    data.setRepresentContactData(cur);

                    // The group's icon type is applied only when the chosen contact has none of
                    // its own.
                    if (cur.getIconType() == 0)
                        cur.setIconType(iconType);
                }
            }
        }

        return contacts;
    }

    /**
     * Wraps each account's representative detail in a new ContactDataSet under the same key; rows
     * to be added to that representative are later collected through setDetailData.
     */
    private static HashMap<AccountWithDataSet, ContactDataSet> createDataHolders(HashMap<AccountWithDataSet, ContactDetailModel> contactDetails)
    {
        HashMap<AccountWithDataSet, ContactDataSet> dataHolder = new HashMap<AccountWithDataSet, ContactDataSet>();

        for (AccountWithDataSet key : contactDetails.keySet())
        {
            ContactDataSet cur = new ContactDataSet();
            cur.setCleanContactDetail(contactDetails.get(key));
            dataHolder.put(key, cur);
        }

        return dataHolder;
    }

    /**
     * Does nothing unless the current account has a representative. For each other account's
     * representative, it registers the group IDs of its membership rows as unresolved and lets
     * insertMissingGroups resolve them, creating groups where needed. It then copies all of that
     * representative's rows, except those of mime type -1, into the current account's data set, so
     * the current account's contact receives the other accounts' data.
     */
    private void mapRelatedGroups(HashMap<AccountWithDataSet, ContactDetailModel> contactDetails, HashMap<AccountWithDataSet, ContactDataSet> customDataSets,
            HashMap<Long, Long> relatedGroupIdMap, ArrayList<GroupModel> savedCustomGroupList) throws Exception
    {
        ContactDetailModel skt = contactDetails.get(TAccountHelper.getCurrentAccount());

        if (skt == null)
            return;

        for (ContactDetailModel sub : contactDetails.values())
        {
            // equals is used to skip the current account's own detail; each other detail is
            // processed once.
            if (!skt.equals(sub))
            {
                ContactDataSet targetDataSet = customDataSets.get(TAccountHelper.getCurrentAccount());

                for (ContactDataRow row : sub.getDataList())
                {
                    // Only rows of type 14 are group memberships; the check guards the cast below.
                    if (row.getMimeType() != 14)
                        continue;

                    GroupMembership group = (GroupMembership) row;

                    // Existing entries are not reset, so an ID already mapped while handling an
                    // earlier group keeps its target.
                    if (!relatedGroupIdMap.containsKey(group.getGroupId()))
                    {
                        relatedGroupIdMap.put(group.getGroupId(), 0L);
                    }
                }

                // True means a group was created in the current account, so the shared group list
                // is reloaded and handed to the target data set again.
                if (insertMissingGroups(relatedGroupIdMap, TAccountHelper.getCurrentAccount()))
                {
                    savedCustomGroupList.clear();
                    AccountContactStore accountContactStore = new AccountContactStore(TAccountHelper.getCurrentAccount());
                    savedCustomGroupList.addAll(accountContactStore.getCustomGroupList());
                    
                    targetDataSet.setRelatedGroupList(savedCustomGroupList);               
                }

                for (ContactDataRow row : sub.getDataList())
                {
                    // Rows of type -1 are not copied; every other row of the other account is
                    // added to the current account's data set.
                    if (row.getMimeType() == -1)
                        continue;

                    targetDataSet.setDetailData(row);
                }
            }
        }
    }

    /**
     * Resolves every group ID still mapped to 0 to a group of targetAccount with the same trimmed
     * title, creating the group when none matches. One provider query returns both the unresolved
     * groups and all of targetAccount's groups, and the rows are split by account. Example:
     * unresolved 40 titled Family while targetAccount has 3 titled Family gives 40→3 and no
     * insert; unresolved 41 titled Work with no match inserts a group and maps 41 to its new ID.
     * Returns true only if at least one group was inserted.
     */
    private boolean insertMissingGroups(HashMap<Long, Long> relatedGroupIdMap, Account targetAccount) throws Exception
    {
        boolean isInserted = false;
        AccountContactStore accountContactStore = new AccountContactStore(targetAccount);

        ArrayList<GroupModel> missingGroups = new ArrayList<GroupModel>();
        ArrayList<GroupModel> targetGroups = new ArrayList<GroupModel>();
        {
            StringBuffer groupIds = new StringBuffer();

            for (long key : relatedGroupIdMap.keySet())
            {
                long value = relatedGroupIdMap.get(key);

                // Only unresolved IDs go into the comma-separated IN list; resolved ones are not
                // queried again.
                if (value == 0)
                {
                    if (groupIds.length() > 0)
                        groupIds.append(",");

                    groupIds.append(key);
                }
            }

            // Nothing is left to resolve, so there is no query and no insert.
            if (groupIds.length() == 0)
                return false;

            Cursor cursor = null;

            try
            {
                // Deleted groups are excluded. The OR also brings in all of targetAccount's groups
                // by name and type, so titles can be compared in memory without a second query.
                cursor = context.getContentResolver().query(
                        Groups.CONTENT_SUMMARY_URI,
                        new String[] { Groups._ID, Groups.TITLE, Groups.ACCOUNT_NAME, Groups.ACCOUNT_TYPE, Groups.SUMMARY_COUNT },
                        Groups.DELETED + " = ? AND ((" + Groups._ID + " IN (" + groupIds.toString() + ")) OR (" + Groups.ACCOUNT_NAME + " = ? AND "
                                + Groups.ACCOUNT_TYPE + " = ?))", new String[] { "0", targetAccount.name, targetAccount.type }, null);

                while (cursor != null && cursor.moveToNext())
                {
                    long groupId = cursor.getLong(cursor.getColumnIndex(Groups._ID));
                    String groupTitle = cursor.getString(cursor.getColumnIndex(Groups.TITLE));
                    String accountName = cursor.getString(cursor.getColumnIndex(Groups.ACCOUNT_NAME));
                    String accountType = cursor.getString(cursor.getColumnIndex(Groups.ACCOUNT_TYPE));

                    // Groups with blank titles can't be matched by title and are skipped, so their
                    // IDs stay mapped to 0.
                    if (TextUtils2.isTrimEmpty(groupTitle))
                        continue;

                    groupTitle = groupTitle.trim();

                    GroupModel temp = new GroupModel();
                    temp.setId(groupId);
                    temp.setTitle(groupTitle);

                    // Rows owned by targetAccount are match candidates; every other returned row
                    // is a group to resolve.
                    if (targetAccount.name.equals(accountName) && targetAccount.type.equals(accountType))
                        targetGroups.add(temp);
                    else
                        missingGroups.add(temp);
                }
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }
        }

        for (GroupModel temp : missingGroups)
        {
            {
                boolean isExistGroup = false;
                for (GroupModel cur : targetGroups)
                {
                    // Titles are compared exactly, case included, after trimming, and the first
                    // matching target group wins.
                    if (temp.getTitle().equals(cur.getTitle()))
                    {
                        isExistGroup = true;
                        relatedGroupIdMap.put(temp.getId(), cur.getId());
                        break;
                    }
                }

                if (!isExistGroup)
                {
                    long oldGroupId = temp.getId();
                    // A custom group with the same title is created in targetAccount, and the ID
                    // it returns becomes the mapping for the old group ID.
                    long newGroupId = accountContactStore.insertCustomGroup(temp);
                    relatedGroupIdMap.put(oldGroupId, newGroupId);
                    isInserted = true;
                }
            }
        }

        return isInserted;
    }

    /**
     * Handles each duplicate that is not its account's representative. It reads all of the
     * duplicate's data rows from the provider's entity view, places them into the data sets,
     * queues an operation deleting that raw contact and records its ID. Rows of a known type go to
     * the duplicate's own account set, and also to the current account set when the duplicate
     * belongs to another account. Unknown mime types become GenericData in the own account set
     * only, and photo rows are used only to fill a missing photo on the representative.
     */
    private ArrayList<Long> collectRawContactUpdates(CleanContactsModel data, HashMap<AccountWithDataSet, ContactDetailModel> contactDetails,
            HashMap<AccountWithDataSet, ContactDataSet> customDataSets, HashMap<Long, Long> relatedGroupIdMap, ArrayList<GroupModel> savedCustomGroupList, ArrayList<ContentProviderOperation> operations) throws Exception
    {
        ArrayList<Long> cleanedIds = new ArrayList<Long>();

        CleanContactGroup group = data.getCleanDuplicateContacts();
        for (int i = 0; i < group.size(); i++)
        {
            CleanContact temp = group.getCleanContactData(i);

            Long rawId = temp.getRawContactId();
            AccountWithDataSet account = temp.getAccount();
            // Each duplicate is compared with the representative chosen for its own account.
            ContactData representative = contactDetails.get(account).getContact();

            // The representative itself is kept; only the other duplicates are merged and deleted.
            if (representative.getRawContactId() == rawId)
                continue;

            // A starred duplicate makes its account's representative a favorite; the flag is never
            // cleared here.
            if (!representative.isFavorite() && temp.isStarred())
                representative.setFavorite(true);

            Cursor cursor = null;

            try
            {
                Uri rawContactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawId);
                Uri entityUri = Uri.withAppendedPath(rawContactUri, Entity.CONTENT_DIRECTORY);

                cursor = context.getContentResolver().query(entityUri, null, null, null, null);

                ContactDataRow data2 = null;

                while (cursor != null && cursor.moveToNext())
                {
                    String mimeType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));

                    data2 = DataRowFactory.create(mimeType);

                    // DataRowFactory returns null for mime types it doesn't model. Those rows are
                    // still kept, as GenericData with edit type 1, in the duplicate's own account
                    // set.
                    if (data2 == null)
                    {
                        GenericData gd = new GenericData(mimeType);
                        gd.setEditType(1);
                        gd.fillFromDataCursor(cursor);
                        customDataSets.get(temp.getAccount()).setDetailData(gd);

                        continue;
                    }

                    // Rows of type 4 are photos. They are used only when the representative has no
                    // photo row or its photo has no bytes; otherwise the duplicate's photo row is
                    // not carried over.
                    if (data2.getMimeType() == 4)
                    {
                        data2.fillFromDataCursor(cursor);

                        if (contactDetails.get(account).getPhotoData() == null || !contactDetails.get(account).getPhotoData().isExistPhotoByte())
                        {
                            // Photo bytes are read first from the app's own photo storage through
                            // the duplicate's photo key, and from loadOEMPhoto when that gives
                            // nothing or an empty array.
                            DataRow contactsPhotoData = ContactsDao.getContactsPhotoData(rawId); // Skt photoData
                            byte[] originalImageBytes = null;

                            if (contactsPhotoData != null)
                            {
                                originalImageBytes = PhotoLoader2.getInstance().readFullFromFile(PhotoSource.CONTACT, contactsPhotoData.getPhotoKey());
                            }

                            // sktContact의 photoData가 없는경우, OEMPhoto를 얻어온다.
                            if (originalImageBytes == null || originalImageBytes.length == 0){
                                originalImageBytes = AccountContactStore.loadOEMPhoto(rawId, true);
                            }

                            // If the representative has no photo row, the duplicate's row, now
                            // holding the bytes, is added as a new row with edit type 1. If it has
                            // a photo row without bytes, that row gets the bytes and edit type 2.
                            // When no bytes are found, nothing changes.
                            if (contactDetails.get(account).getPhotoData() == null)
                            { // photoData 가 비어있으면, 넣는다.
                                if (originalImageBytes != null && originalImageBytes.length > 0)
                                {
                                    ((Photo) data2).setFullPhoto(originalImageBytes);
                                    data2.setEditType(1);
                                    contactDetails.get(account).addDetailData(data2);
                                }
                            }
                            else
                            {
                                if (originalImageBytes != null && originalImageBytes.length > 0)
                                {
                                    contactDetails.get(account).getPhotoData().setFullPhoto(originalImageBytes);

                                    contactDetails.get(account).getPhotoData().setEditType(2);
                                }
                            }
                        }
                    }
                    else
                    {
                        // Other known rows get edit type 1 and are filled from the cursor once;
                        // the same object may then be added to two data sets.
                        data2.setEditType(1);
                        data2.fillFromDataCursor(cursor);

                        Set<AccountWithDataSet> accountKeys = customDataSets.keySet();
                        Account temp2;

                        // Walks every account key. The duplicate's own account always gets the
                        // row, and the current account also gets it when the duplicate belongs to
                        // another account; sets of any other account are not touched.
                        for (Iterator<AccountWithDataSet> iterator = accountKeys.iterator(); iterator.hasNext();)
                        {
                            temp2 = iterator.next();
                            if (temp2.equals(account))
                            {
                                customDataSets.get(temp2).setDetailData(data2);
                            }
                            else if (temp2.equals(TAccountHelper.getCurrentAccount()))
                            {
                                ContactDataSet targetInfo = customDataSets.get(temp2);
                                // A membership from another account is registered and resolved as
                                // soon as it is seen; the membership's group ID itself is
                                // rewritten later, in updateDetailsForAccounts.
                                if (data2.getMimeType() == 14)
                                {
                                    GroupMembership group2 = (GroupMembership) data2;

                                    if (!relatedGroupIdMap.containsKey(group2.getGroupId()))
                                    {
                                        relatedGroupIdMap.put(group2.getGroupId(), 0L);
                                        if (insertMissingGroups(relatedGroupIdMap, TAccountHelper.getCurrentAccount()))
                                        {
                                            savedCustomGroupList.clear();
                                            AccountContactStore accountContactStore = new AccountContactStore(TAccountHelper.getCurrentAccount());
                                            savedCustomGroupList.addAll(accountContactStore.getCustomGroupList());
                                            
                                            targetInfo.setRelatedGroupList(savedCustomGroupList);
                                        }
                                    }
                                }
                                targetInfo.setDetailData(data2);
                            }
                        }
                    }
                }
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }

            // The delete operation is queued only after the cursor is closed and is applied with
            // the rest of the batch in applyMergeBatch.
            AccountContactStore.deleteContactsOperation(operations, rawId, temp.getAccount());

            cleanedIds.add(rawId);
        }

        return cleanedIds;
    }

    /**
     * First sets every representative's aggregation mode to default, then adds a keep-together
     * aggregation exception for each ordered pair of distinct representatives. With three accounts
     * this appends 3 updates and 6 exceptions; with a single representative only its mode update
     * is added.
     */
    private static void addAggregationOperations(HashMap<AccountWithDataSet, ContactDetailModel> contactDetails, ArrayList<ContentProviderOperation> operations)
    {
        for (ContactDetailModel detail : contactDetails.values())
        {
            operations.add(ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI)
                    .withSelection(RawContacts._ID + " = ? ", new String[] { String.valueOf(detail.getContact().getRawContactId()) })
                    .withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DEFAULT).build());
        }

        // 모든 raw contact 쌍을 하나의 연락처로 묶도록 지정한다.
        for (ContactDetailModel first : contactDetails.values())
        {
            for (ContactDetailModel second : contactDetails.values())
            {
                // equals skips pairing a representative with itself, and both orders of each pair
                // are written.
                if (first.equals(second))
                    continue;

                operations.add(ContentProviderOperation.newUpdate(AggregationExceptions.CONTENT_URI)
                        .withValue(AggregationExceptions.RAW_CONTACT_ID1, first.getContact().getRawContactId())
                        .withValue(AggregationExceptions.RAW_CONTACT_ID2, second.getContact().getRawContactId())
                        .withValue(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_TOGETHER).build());
            }
        }
    }

    /**
     * Finishes each representative. The current account's set goes first, with its group
     * memberships rewritten to current-account group IDs; every other account's set is then merged
     * without translation. All of them receive the same name, phone and email to promote.
     */
    private static void updateDetailsForAccounts(HashMap<AccountWithDataSet, ContactDataSet> customDataSets, HashMap<Long, Long> relatedGroupIdMap,
            CleanContact representData, String representPhoneNumber, ArrayList<Pair<Long, Long>> updatePhotoKeys,
            ArrayList<ContentProviderOperation> operations) throws CloneNotSupportedException
    {
        ContactDataSet currentDataSet = customDataSets.get(TAccountHelper.getCurrentAccount());
        String representativeName = representData.getName();
        String representativeEmail = representData.getRepresentEmail();

        if (currentDataSet != null)
        {
            ArrayList<ContactDataRow> dataList = currentDataSet.getDataList();

            // 그룹 정보는 현재 계정의 그룹 ID로 바꿔서 넣는다.
            for (int i = 0; i < dataList.size(); i++)
            {
                ContactDataRow row = dataList.get(i);

                if (row.getMimeType() != 14)
                    continue;

                GroupMembership membership = (GroupMembership) row;
                // The membership is cloned before its group ID changes because the same row object
                // can also sit in another account's data set or detail. Rewriting it in place
                // would give that account a group ID belonging to the current account.
                GroupMembership copied = (GroupMembership) membership.clone();

                // Only IDs present in the map are rewritten; a membership whose ID was never
                // registered keeps its ID.
                if (relatedGroupIdMap.containsKey(copied.getGroupId()))
                {
                    // Removing and inserting at the same index keeps the list's size and order, so
                    // the index loop stays valid.
                    dataList.remove(i);
                    copied.setGroupId(relatedGroupIdMap.get(membership.getGroupId()).longValue());
                    dataList.add(i, copied);
                }
            }

            mergeDetailsIntoContact(currentDataSet.getCleanContactDetail(), dataList, representativeName, representPhoneNumber, representativeEmail,
                    updatePhotoKeys, operations, TAccountHelper.getCurrentAccount());

            // The cached photo of the current representative is dropped so the merged photo is
            // loaded afresh.
            PhotoLoader2.getInstance().clearContactPhotoMemCache(currentDataSet.getCleanContactDetail().getContact().getRawContactId());
        }

        // The current account was handled above, so it is skipped here; other accounts use their
        // own rows unchanged.
        for (AccountWithDataSet key : customDataSets.keySet())
        {
            if (TAccountHelper.getCurrentAccount().equals(key))
                continue;

            ContactDataSet dataSet = customDataSets.get(key);
            mergeDetailsIntoContact(dataSet.getCleanContactDetail(), dataSet.getDataList(), representativeName, representPhoneNumber, representativeEmail,
                    updatePhotoKeys, operations, key);
        }
    }

    /**
     * Prepares targetModel for saving in several steps: it resets the edit types of existing rows,
     * sets the name and appends availableDatas as new rows. It then moves the representative phone
     * and email into the primary slots, stores the photo and appends the resulting provider
     * operations. The edit types set here are what operationCreateModifyContacts reads.
     */
    private static void mergeDetailsIntoContact(ContactDetailModel targetModel, ArrayList<ContactDataRow> availableDatas, String representativeName, String targetPhoneNumber,
            String representativeEmailAddr, ArrayList<Pair<Long, Long>> updatePhotoKeys, ArrayList<ContentProviderOperation> operations, Account originalAccount)
    {
        PhoneNumber primaryPhoneNumberData = null;
        PhoneNumber tempPhoneNumberData = null;
        Email primaryEmailData = null;
        Email tempEmailData = null;

        for (ContactDataRow row : targetModel.getDataList())
        {
            // Type 6 rows receive the representative name with edit type 2. Types 4, 7, 8 and 9
            // keep the edit type they already have, which is how a photo marked in
            // collectRawContactUpdates keeps its mark.
            if (row.getMimeType() == 6)
            {
                row.setEditType(2);
                row.setData(representativeName);
            }
            else if (row.getMimeType() == 8 || row.getMimeType() == 9
                    || row.getMimeType() == 7 || row.getMimeType() == 4)
            {
                continue;
            }
            else if (row.getMimeType() == 5)
            {
                // The primary phone is the first phone row, replaced by any later row with a
                // non-zero primary flag, so the last flagged row wins. Example: with P1 (not
                // primary), P2 (primary) and P3 (primary), the loop ends with P3.
                row.setEditType(0);

                if (primaryPhoneNumberData == null)
                {
                    primaryPhoneNumberData = (PhoneNumber) row;
                }

                if (row.getIsPrimary() != 0)
                {
                    primaryPhoneNumberData = (PhoneNumber) row;
                }
            }
            else if (row.getMimeType() == 1)
            {
                row.setEditType(0);

                if (primaryEmailData == null)
                {
                    primaryEmailData = (Email) row;
                }

                if (row.getIsPrimary() != 0)
                {
                    primaryEmailData = (Email) row;
                }
            }
            else
            {
                row.setEditType(0);
            }
        }

        // Gathered rows are appended as new rows only after the existing rows have been
        // classified, so they never become the primary phone or email candidate.
        for (ContactDataRow row : availableDatas)
        {
            row.setEditType(1);
            targetModel.addDetailData(row);
        }

        // Finds the first phone whose normalized number equals targetPhoneNumber, then swaps
        // number, label and type with the primary row so the primary slot shows the representative
        // number. Example: primary holds A and a matching new row holds B; afterwards primary
        // holds B with edit type 2, while the new row holds A and keeps edit type 1. Nothing
        // happens if the match is already primary or there is no primary row.
        if (targetModel.getPhoneDataList() != null)
        {
            for (ContactDataRow temp : targetModel.getPhoneDataList())
            {
                tempPhoneNumberData = (PhoneNumber) temp;

                if (tempPhoneNumberData == null)
                {
                    tempPhoneNumberData = null;
                    continue;
                }

                if (TextUtils2.isEmpty(tempPhoneNumberData.getNormalPhoneNumber()))
                {
                    tempPhoneNumberData = null;
                    continue;
                }

                if (tempPhoneNumberData.getNormalPhoneNumber().equals(targetPhoneNumber) == false)
                {
                    tempPhoneNumberData = null;
                    continue;
                }

                if (primaryPhoneNumberData == null)
                {
                    continue;
                }

                if (primaryPhoneNumberData == tempPhoneNumberData)
                {
                    break;
                }

                primaryPhoneNumberData.setEditType(2);
                // An existing row (edit type 0) is marked for update; a newly added row keeps edit
                // type 1 so it is still inserted.
                if (tempPhoneNumberData.getEditType() == 0)
                {
                    tempPhoneNumberData.setEditType(2);
                }

                String tempString = primaryPhoneNumberData.getPhoneNumber();
                primaryPhoneNumberData.setPhoneNumber(tempPhoneNumberData.getPhoneNumber());
                tempPhoneNumberData.setPhoneNumber(tempString);

                tempString = primaryPhoneNumberData.getLabel();
                primaryPhoneNumberData.setLabel(tempPhoneNumberData.getLabel());
                tempPhoneNumberData.setLabel(tempString);

                int tempInteger = primaryPhoneNumberData.getType();
                primaryPhoneNumberData.setType(tempPhoneNumberData.getType());
                tempPhoneNumberData.setType(tempInteger);

                break;
            }
        }

        // The same swap is done for email, matching the raw email data exactly against
        // representativeEmailAddr.
        if (targetModel.getEmailDataList() != null)
        {
            for (ContactDataRow temp : targetModel.getEmailDataList())
            {
                tempEmailData = (Email) temp;
                if (tempEmailData == null)
                {
                    tempEmailData = null;
                    continue;
                }

                if (TextUtils2.isEmpty(tempEmailData.getData()))
                {
                    tempEmailData = null;
                    continue;
                }

                if (tempEmailData.getData().equals(representativeEmailAddr) == false)
                {
                    tempEmailData = null;
                    continue;
                }

                if (primaryEmailData == null)
                {
                    continue;
                }

                if (primaryEmailData == tempEmailData)
                {
                    break;
                }

                primaryEmailData.setEditType(2);
                if (tempEmailData.getEditType() == 0)
                {
                    tempEmailData.setEditType(2);
                }

                String tempString = primaryEmailData.getEmail();
                primaryEmailData.setEmail(tempEmailData.getEmail());
                tempEmailData.setEmail(tempString);

                tempString = primaryEmailData.getLabel();
                primaryEmailData.setLabel(tempEmailData.getLabel());
                tempEmailData.setLabel(tempString);

                int tempInteger = primaryEmailData.getType();
                primaryEmailData.setType(tempEmailData.getType());
                tempEmailData.setType(tempInteger);

                break;
            }
        }

        Photo photoData = targetModel.getPhotoData();
        if (photoData != null)
        {
            byte[] bytesImage = photoData.getFullPhoto();

            if (bytesImage != null)
            {
                // For the T account, the bytes go to the app's photo storage under a key taken
                // from the current time in milliseconds, and the raw contact ID and key are queued
                // for applyMergeBatch to record in the app database. Other accounts get the photo
                // written to the provider directly.
                if (TAccountHelper.getTAccount().equals(originalAccount))
                {
                    PhotoStorage writable = PhotoLoader2.getInstance().getWritable();
                    long photoKey = DateUtils.getCurrentTimeMilliSecond();
                    writable.writeFullContactPhotoWithRetry(photoKey, bytesImage);
                    photoData.setPhotoKey(photoKey);

                    updatePhotoKeys.add(new Pair<Long, Long>(targetModel.getContact().getRawContactId(), photoKey));
                }
                else
                {
                    AccountContactStore.writeDisplayPhoto(targetModel.getContact().getRawContactId(), bytesImage);
                }
            }
        }

        // Operations are built into a local list and then appended after the delete and
        // aggregation operations already queued.
        ArrayList<ContentProviderOperation> temp = new ArrayList<ContentProviderOperation>();

        AccountContactStore.operationCreateModifyContacts(targetModel, temp);

        operations.addAll(temp);
    }

    /**
     * Applies one group's work in order: delete calendar events of the removed raw contacts, run
     * the provider batch, record queued photo keys in the app database, mark removed raw contacts
     * deleted, then clear photo caches and all three lists. An exception thrown here propagates to
     * mergeContacts, whose catch clears the lists instead.
     */
    private void applyMergeBatch(ArrayList<ContentProviderOperation> operations, ArrayList<Pair<Long, Long>> updatePhotoKeys, ArrayList<Long> deleteRawContactIds,
            int pickerType)
    {
        CalendarEventSync.deleteEvents(deleteRawContactIds);

        AccountContactStore.executeApplyBatch(operations);

        Iterator<Pair<Long, Long>> it = updatePhotoKeys.iterator();
        Pair<Long, Long> kp = null;

        long contactsId = 0L;
        long photoKey = 0L;
        long photoKeyVersion = 0L;

        Cursor c = null;

        SQLiteDatabase db = null;

        while (it.hasNext())
        {
            kp = it.next();
            contactsId = kp.first;
            photoKey = kp.second;
            photoKeyVersion = 0;
            long dataId = 0;

            // Each photo key gets its own transaction; a failure is ignored and the loop moves on
            // to the next key.
            try
            {
                db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
                db.beginTransaction();

                // Takes the newest photo data row of the raw contact (highest _ID) from the
                // provider to get its ID and DATA_VERSION. When none exists, both stay 0 and the
                // app row is written with _id 0.
                c = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Data._ID, Data.DATA_VERSION }, Data.MIMETYPE + " = ? AND " + Data.RAW_CONTACT_ID + " = ?", new String[] { ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, String.valueOf(contactsId) }, Data._ID + " DESC");
                if (c != null && c.moveToNext())
                {
                    dataId = c.getLong(c.getColumnIndex(Data._ID));
                    photoKeyVersion = c.getLong(c.getColumnIndex(Data.DATA_VERSION));
                }

                // The app row ties the raw contact to its new photo key and the provider row's
                // version, with photo_sync 0.
                ContentValues values2 = new ContentValues();
                values2.put("_id", dataId);
                values2.put("contacts_id", contactsId);
                values2.put("mime_type", 4);
                values2.put("photo_key", photoKey);
                values2.put("photo_key_version", photoKeyVersion);
                values2.put("photo_sync", 0);

                ContactsDao.updateOrInsertContactsData(db, values2, dataId);
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                // 사진 정보 갱신 실패는 무시한다.
            }
            finally
            {
                PhonebookDatabaseHelper.closeCursor(c);
                PhonebookDatabaseHelper.endTransaction(db);
                db = null;
            }
        }
        updatePhotoKeys.clear();

        // Removed raw contacts are marked deleted in the app database only after the batch and
        // photo updates have run.
        markContactsDeleted(deleteRawContactIds, pickerType);

        operations.clear();

        PhotoLoader2 photoLoader = PhotoLoader2.getInstance();
        for (Long temp : deleteRawContactIds)
        {
            photoLoader.clearContactPhotoMemCache(temp);
        }

        deleteRawContactIds.clear();
    }

    /**
     * Sets deleted to 1 on each removed raw contact's app row, with deletedRoute 6 when pickerType
     * is 0 and 7 otherwise. All rows share one transaction, and exceptions propagate to the caller
     * after endTransaction runs.
     */
    private static void markContactsDeleted(ArrayList<Long> deleteRawContactIds, int pickerType)
    {
        SQLiteDatabase db = null;

        try
        {
            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);

            db.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("deleted", 1);
            values.put("deletedRoute", (pickerType == 0 ? 6 : 7));

            for (Long temp : deleteRawContactIds)
            {
                ContactsDao.updateContact(db, values, temp);
            }
            db.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            PhonebookDatabaseHelper.endTransaction(db);
        }
    }

    /**
     * Checks whether the provider placed all representatives under one contact by reading the
     * contact ID of every non-deleted representative raw contact. If any two differ, it collects
     * the other raw contacts in those contacts and records both lists in aggregation_fail_log.
     * Example: raw 11 and 22 both in contact 5 logs nothing; in contacts 5 and 6 a log set is
     * written. Any Throwable is swallowed, and the returned flag reflects the rows read before it.
     */
    private boolean aggregateRawContacts(HashMap<AccountWithDataSet, ContactDetailModel> representContactDetails, int pickerType)
    {
        boolean isAllSameContact = true;

        StringBuilder sb = new StringBuilder();
        int cnt = 0;
        for (ContactDetailModel mode : representContactDetails.values())
        {
            if (cnt > 0)
            {
                sb.append(", ");
            }
            sb.append(mode.getContact().getRawContactId());

            cnt++;
        }

        Cursor cc = null;
        
        try
        {
            // Deleted raw contacts are ignored, so a representative removed meanwhile does not
            // count against the check.
            cc = context.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts.CONTACT_ID, RawContacts._ID }, RawContacts.DELETED + " = 0" + " AND " + RawContacts._ID + " IN (" + sb.toString() + ")", null, null);

            ArrayList<AggregationSuggestion> aggrResult = null;
            long rawContactsContactId = -1L;

            aggrResult = new ArrayList<AggregationSuggestion>();

            while (cc != null && cc.moveToNext())
            {
                long contactId = cc.getLong(0);
                long rawContactId = cc.getLong(1);

                // The first row's contact ID is the reference. A later row with another contact ID
                // fails the check, but every row is still collected for the log.
                if (rawContactsContactId == -1)
                {
                    rawContactsContactId = contactId;
                }
                else if (rawContactsContactId != contactId)
                {
                    isAllSameContact = false;
                }

                // Each representative is logged as a suggested entry with set ID and count -1;
                // saveAggregationFailLog fills those in.
                aggrResult.add(new AggregationSuggestion(-1L, contactId, rawContactId, -1, true, pickerType));
            }

            ArrayList<AggregationSuggestion> failList = null;

            if (isAllSameContact == false)
            {
                failList = makeAggregationExceptionExceptionListWithoutSuggested(aggrResult, pickerType);

                saveAggregationFailLog(aggrResult, failList, pickerType);
            }

            aggrResult.clear();

            if (failList != null)
            {
                failList.clear();
            }
        }
        catch (Throwable e)
        {
            // DO NOTHING
        }
        finally
        {
            if (cc != null)
            {
                cc.close();
            }
        }

    	return isAllSameContact;
    }
    
    /**
     * Reads every row of aggregation_fail_log into AggregationSuggestion objects. If reading fails
     * midway, the partly filled list is cleared and an empty list is returned.
     */
    public final ArrayList<AggregationSuggestion> getAggregationExceptionExceptionInfo()
    {
        Cursor c = null;
        ArrayList<AggregationSuggestion> faillist = new ArrayList<AggregationSuggestion>();

        try
        {
            c = PhonebookDatabaseHelper.getInstance().getDatabase(false).query("aggregation_fail_log", AggregationFailLogColumns.COLUMNS, null, null, null, null, null);

            while (c != null && c.moveToNext())
            {
                long id = c.getLong(c.getColumnIndex("aggregation_fail_set_id"));
                long contactId = c.getLong(c.getColumnIndex("contact_id"));
                long rawContactId = c.getLong(c.getColumnIndex("raw_contact_id"));
                int countOfAggregation = c.getInt(c.getColumnIndex("count_of_aggregation"));
                boolean isSuggested = c.getInt(c.getColumnIndex("is_suggested")) != 0;
                int suggestedType = c.getInt(c.getColumnIndex("suggested_type"));

                faillist.add(new AggregationSuggestion(id, contactId, rawContactId, countOfAggregation, isSuggested, suggestedType));
            }

        }
        catch (Exception e)
        {
            faillist.clear();
        }
        finally
        {
            if (c != null)
                c.close();
        }

        return faillist;
    }

    /**
     * Builds the non-suggested half of a failure log: undeleted raw contacts that belong to any
     * contact in suggestList but are not themselves in suggestList. Example: suggestions raw 11
     * (contact 5) and raw 22 (contact 6), with raw 33 also in contact 6, give one entry, for 33.
     * Entries carry the flag false, set ID and count -1, and pickerType. Query errors are
     * swallowed, leaving the list as filled so far.
     */
    public final ArrayList<AggregationSuggestion> makeAggregationExceptionExceptionListWithoutSuggested(ArrayList<AggregationSuggestion> suggestList, int pickerType)
    {
        ArrayList<AggregationSuggestion> failList = new ArrayList<AggregationSuggestion>();

        Cursor cc = null;
        StringBuilder contactId_sb = new StringBuilder();
        StringBuilder rawContactId_sb = new StringBuilder();

        int cntGenerateFailLog = 0;
        long contactId = -1L;
        long rawContactId = -1L;
        Iterator<AggregationSuggestion> iter = suggestList.iterator();
        AggregationSuggestion data = null;
        while (iter.hasNext())
        {
            data = iter.next();
            if (cntGenerateFailLog > 0)
            {
                contactId_sb.append(", ");
                rawContactId_sb.append(", ");
            }

            contactId_sb.append(data.getContactId());
            rawContactId_sb.append(data.getRawContactId());

            cntGenerateFailLog++;
        }

        try
        {
            cc = context.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts.CONTACT_ID, RawContacts._ID }, RawContacts.DELETED + " = 0" + " AND " + RawContacts.CONTACT_ID + " IN (" + contactId_sb.toString() + ")" + " AND " + RawContacts._ID + " NOT IN (" + rawContactId_sb.toString() + ")", null, null);

            while (cc != null && cc.moveToNext())
            {
                contactId = cc.getLong(0);
                rawContactId = cc.getLong(1);

                failList.add(new AggregationSuggestion(-1L, contactId, rawContactId, -1, false, pickerType));
            }
        }
        catch (Exception e)
        {
            // DO NOTHING
        }
        finally
        {
            if (cc != null)
            {
                cc.close();
            }
        }

        return failList;
    }

    /**
     * Writes one new log set. Its set ID is the current maximum plus one, so an empty table gives
     * 1, and every row records the total of both lists as its count; 2 suggested plus 3 others
     * gives 5. Earlier sets in which any of these raw contacts was a suggested entry for the same
     * pickerType are deleted first, so the new set replaces them.
     */
    private static void saveAggregationFailLog(ArrayList<AggregationSuggestion> suggestList, ArrayList<AggregationSuggestion> failList, int pickerType)
    {
        // Nothing is written without a fail list or without suggestions.
        if (failList == null)
            return;
        if (suggestList.size() == 0)
            return;

        SQLiteDatabase db = null;
        Cursor oldFailListCursor = null;

        try
        {
            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);

            long maxRow = 0L;

            String tempDeleteQuery = null;

            AggregationSuggestion data = null;

            try
            {
                // The maximum is read before any old set is deleted, so the new ID is above every
                // ID the table held at that point.
                oldFailListCursor = db.query("aggregation_fail_log", new String[] { "aggregation_fail_set_id" }, null, null, null, null, "aggregation_fail_set_id DESC LIMIT 1");

                if (oldFailListCursor != null && oldFailListCursor.moveToNext())
                {
                    maxRow = oldFailListCursor.getLong(0);
                }

                if (oldFailListCursor != null)
                {
                    oldFailListCursor.close();
                }

                oldFailListCursor = null;

                StringBuilder rawContactId_sb = new StringBuilder();

                int cntGenerateFailLog = 0;
                Iterator<AggregationSuggestion> iter = suggestList.iterator();

                while (iter.hasNext())
                {
                    data = iter.next();

                    if (cntGenerateFailLog > 0)
                        rawContactId_sb.append(", ");

                    rawContactId_sb.append(data.getRawContactId());
                    cntGenerateFailLog++;
                }

                // Finds the IDs of old sets to replace: only sets where one of these raw contacts
                // was suggested under the same picker type.
                oldFailListCursor = db.query("aggregation_fail_log", new String[] { "DISTINCT aggregation_fail_set_id" }, "is_suggested != 0 AND suggested_type = " + pickerType + " AND raw_contact_id IN (" + rawContactId_sb.toString() + ")", null, null, null, null);

                ArrayList<Long> oldGUIDs = new ArrayList<Long>();

                while (oldFailListCursor != null && oldFailListCursor.moveToNext())
                {
                    oldGUIDs.add(oldFailListCursor.getLong(0));
                }

                StringBuilder oldGUIDs_sb = new StringBuilder();
                cntGenerateFailLog = 0;

                if (oldGUIDs.size() > 0)
                {
                    Iterator<Long> iter2 = oldGUIDs.iterator();

                    while (iter2.hasNext())
                    {
                        long val = iter2.next().longValue();

                        if (cntGenerateFailLog > 0)
                        {
                            oldGUIDs_sb.append(", ");
                        }

                        oldGUIDs_sb.append(val);

                        cntGenerateFailLog++;
                    }
                    tempDeleteQuery = oldGUIDs_sb.toString();
                }
            }
            catch (Exception e)
            {
                // 이전 기록 조회에 실패해도 새 기록은 저장한다.
                tempDeleteQuery = null;
            }
            finally
            {
                if (oldFailListCursor != null)
                {
                    oldFailListCursor.close();
                }
            }

            // Deletion and inserts share one transaction. If the lookup above failed,
            // tempDeleteQuery is null and the old sets are kept.
            db.beginTransaction();

            if (tempDeleteQuery != null)
            {
                db.delete("aggregation_fail_log", "aggregation_fail_set_id IN (" + tempDeleteQuery + ")", null);
            }

            ContentValues values = null;

            int cnt1 = suggestList.size();
            int cnt2 = failList.size();
            int cnt = cnt1 + cnt2;

            Iterator<AggregationSuggestion> iter3 = suggestList.iterator();

            while (iter3.hasNext())
            {
                data = iter3.next();
                // Every suggested row and every fail row gets the same set ID and count.
                data.setAggregationFailLogId(maxRow + 1);
                data.setCountOfAggregation(cnt);

                values = new ContentValues();
                data.getContentValues(values);

                db.insert("aggregation_fail_log", null, values);
            }
            iter3 = failList.iterator();

            while (iter3.hasNext())
            {
                data = iter3.next();

                data.setAggregationFailLogId(maxRow + 1);
                data.setCountOfAggregation(cnt);

                values = new ContentValues();

                data.getContentValues(values);
                db.insert("aggregation_fail_log", null, values);
            }

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            // DO NOTHING
        }
        finally
        {
            PhonebookDatabaseHelper.endTransaction(db);
        }
    }
}
