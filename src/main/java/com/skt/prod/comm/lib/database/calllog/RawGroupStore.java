/*
 * Reads, creates, renames and deletes contact groups in the platform Contacts provider's Groups
 * table, optionally limited to the one account given at construction. Lookups build a where clause
 * from an optional id and an optional upper-cased title, always ending in "deleted = 0", and
 * queryGroups folds same-titled rows from every account into one ContactGroup per title. Writes
 * are gathered as ContentProviderOperation lists and sent to the "com.android.contacts" authority
 * through applyOperations or executeApplyBatchReturnResult, which split lists of 100 or more into
 * chunks of 100. Most failures are caught and reported as null, false, 0 or -1 instead of being
 * thrown.
 */
package com.skt.prod.comm.lib.database.calllog;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Groups;

import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.database.model.ContactGroup;
import com.skt.prod.comm.lib.utils.TextUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public final class RawGroupStore {
    /**
     * hasRawGroup returns these values as plain literals: -1 when the query throws, 0 when no row
     * matches, 1 when at least one does.
     */
    public static final int HAS_GROUP_RESULT_FAIL = -1;
    public static final int HAS_GROUP_RESULT_FALSE = 0;
    public static final int HAS_GROUP_RESULT_TRUE = 1;
    private static String emptyText = "";
    /**
     * When null, queries cover every account and delete URIs carry no account; when set,
     * queryGroups returns only this account's groups, insertRawGroup tags new groups with it, and
     * the delete and mark-deleted URIs add account_name and account_type query parameters.
     */
    private Account account;
    private Context context;

    /**
     * Uses the application context from the CommApplication singleton and leaves the account null,
     * so every lookup spans all accounts.
     */
    public RawGroupStore() {
        this.context = null;
        this.account = null;
        this.context = CommApplication.getInstance().getApplicationContext();
        this.account = null;
    }

    /**
     * A null acc behaves like the no-argument constructor.
     */
    public RawGroupStore(Account acc) {
        this.context = null;
        this.account = null;
        this.context = CommApplication.getInstance().getApplicationContext();
        this.account = acc;
    }

    /**
     * Passing 0 and null disables both filters, so every non-deleted group comes back, one per
     * title; null means the query failed.
     */
    public final ArrayList<ContactGroup> getRawGroupList() {
        return queryGroups(0, null);
    }

    // Returns one group per title; related ids of same-titled groups in all accounts are attached to it.
    private ArrayList<ContactGroup> queryGroups(long groupId, String title) {
        String where = emptyText;
        String[] selectedArgs = null;
        ArrayList<ContactGroup> groupList = new ArrayList();
        Uri groupUri = ContactsContract.Groups.CONTENT_URI;
        // An id of 0 means "no id filter". Example: groupId 5 and title "Work" give "_id = 5 AND
        // UPPER(title) = ? AND deleted = 0" with the argument "WORK"; each fragment ends in " AND
        // " so the final deleted clause closes the expression.
        if (groupId != 0) {
            where = new StringBuilder("_id = ").append(groupId).append(" AND ").toString();
        }
        if (TextUtils2.isNotEmpty(title)) {
            where = new StringBuilder(String.valueOf(where)).append("UPPER(title) = ?").append(" AND ").toString();
            // Upper-casing the argument to compare against UPPER(title) lets the title filter
            // match regardless of letter case.
            selectedArgs = new String[]{title.toUpperCase(Locale.getDefault())};
        }
        where = new StringBuilder(String.valueOf(where)).append("deleted = 0").toString();
        // Both maps are keyed by the exact title: the first collects every row id with that title,
        // the second maps each account to its id for that title (a later row for the same account
        // and title overwrites the earlier). addedTitles keeps only the first qualifying row per
        // title.
        HashMap<String, HashSet<Long>> titleToIdsMap = new HashMap();
        HashMap<String, HashMap<Account, Long>> titleToIdMapByAccount = new HashMap();
        HashSet<String> addedTitles = new HashSet();
        Cursor query = null;
        try {
            query = this.context.getContentResolver().query(groupUri, null, where, selectedArgs, null);
            while (query != null && query.moveToNext()) {
                String accName = query.getString(query.getColumnIndex("account_name"));
                String accType = query.getString(query.getColumnIndex("account_type"));
                // Rows with an empty account name or type are skipped entirely: they are neither
                // returned nor recorded among related ids.
                if (!(TextUtils2.isEmpty(accName) || TextUtils2.isEmpty(accType))) {
                    String itemTitle = query.getString(query.getColumnIndex("title"));
                    ContactGroup item = new ContactGroup();
                    item.fillFromCursor(query);
                    HashSet<Long> relatedIds = (HashSet) titleToIdsMap.get(itemTitle);
                    if (relatedIds == null) {
                        relatedIds = new HashSet();
                        titleToIdsMap.put(itemTitle, relatedIds);
                    }
                    relatedIds.add(item.getId());
                    HashMap<Account, Long> idMapByAccount = (HashMap) titleToIdMapByAccount.get(itemTitle);
                    if (idMapByAccount == null) {
                        idMapByAccount = new HashMap();
                        titleToIdMapByAccount.put(itemTitle, idMapByAccount);
                    }
                    // The maps are filled for every account, before the account check below, so
                    // related ids span all accounts even when this store is bound to one.
                    idMapByAccount.put(new Account(accName, accType), item.getId());
                    boolean isValidate = true;
                    // With an account set, a row qualifies only when both its name and type equal
                    // the bound account's.
                    if (this.account != null) {
                        isValidate = (!TextUtils2.isSame(accName, this.account.name) || !TextUtils2.isSame(accType, this.account.type)) ? false : true;
                    }
                    // Since the query passes no sort order, which same-titled row becomes the
                    // returned representative follows the provider's row order.
                    if (isValidate && !addedTitles.contains(itemTitle)) {
                        addedTitles.add(itemTitle);
                        groupList.add(item);
                    }
                }
            }
            // Related ids are attached only after the loop so they include rows read after the
            // representative was added.
            for (ContactGroup contactGroup : groupList) {
                contactGroup.setRelatedGroupIdSet((HashSet) titleToIdsMap.get(contactGroup.getTitle()));
                contactGroup.setRelatedIdMapByAccount((HashMap) titleToIdMapByAccount.get(contactGroup.getTitle()));
            }
            return groupList;
        } catch (Exception e) {
            return null;
        } catch (Error e2) {
            return null;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * The account parameter shadows the field, so this filter uses the argument, not the bound
     * account. Example: title "Work" with account A builds "UPPER(title) = ? AND account_name = ?
     * AND account_type = ? AND deleted = 0" with arguments "WORK", A's name and A's type.
     */
    public final int hasRawGroup(long groupId, String title, Account account) {
        String where = emptyText;
        ArrayList<String> selectedArgsList = new ArrayList();
        if (groupId != 0) {
            where = new StringBuilder("_id = ").append(groupId).append(" AND ").toString();
        }
        if (TextUtils2.isNotEmpty(title)) {
            where = new StringBuilder(String.valueOf(where)).append("UPPER(title) = ?").append(" AND ").toString();
            selectedArgsList.add(title.toUpperCase(Locale.getDefault()));
        }
        if (account != null) {
            where = new StringBuilder(String.valueOf(where)).append("account_name = ? AND ").toString();
            where = new StringBuilder(String.valueOf(where)).append("account_type = ? AND ").toString();
            selectedArgsList.add(account.name);
            selectedArgsList.add(account.type);
        }
        String[] selectedArgs = null;
        // selectedArgs stays null when no placeholder was added.
        if (selectedArgsList.size() != 0) {
            selectedArgs = (String[]) selectedArgsList.toArray(new String[selectedArgsList.size()]);
        }
        where = new StringBuilder(String.valueOf(where)).append("deleted = 0").toString();
        Uri groupUri = ContactsContract.Groups.CONTENT_URI;
        Cursor query = null;
        try {
            // "LIMIT 1" is appended through the sort-order argument so at most one row is fetched,
            // which is enough to answer yes or no.
            query = this.context.getContentResolver().query(groupUri, null, where, selectedArgs, "_id LIMIT 1");
            if (query == null || !query.moveToNext()) {
                return 0;
            }
            return 1;
        } catch (Exception e) {
            return -1;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Returns the first entry of the title lookup or null when there is none or the query failed.
     */
    public final ContactGroup getRawGroupByTitle(String groupTitle) {
        ArrayList<ContactGroup> groupList = queryGroups(0, groupTitle);
        return (groupList != null && groupList.size() > 0) ? (ContactGroup) groupList.get(0) : null;
    }

    /**
     * Can return more than one entry, because the lookup is case-insensitive while grouping is by
     * exact title: "work" and "Work" yield two entries.
     */
    public final ArrayList<ContactGroup> getRawGroupListByTitle(String groupTitle) {
        return queryGroups(0, groupTitle);
    }

    /**
     * When the store is bound to an account and the id belongs to another account, the row does
     * not qualify and this returns null.
     */
    public final ContactGroup getRawGroupById(long groupId) {
        ArrayList<ContactGroup> groupList = queryGroups(groupId, null);
        return (groupList != null && groupList.size() > 0) ? (ContactGroup) groupList.get(0) : null;
    }

    /**
     * Keys are the representatives' ids only; related ids of same-titled groups in other accounts
     * are not keys. A failed query gives null rather than an empty map.
     */
    public final HashMap<Long, ContactGroup> getRawGroupMapById() {
        ArrayList<ContactGroup> groupList = getRawGroupList();
        if (groupList == null) {
            return null;
        }
        HashMap<Long, ContactGroup> groupMap = new HashMap();
        Iterator it = groupList.iterator();
        while (it.hasNext()) {
            ContactGroup contactGroup = (ContactGroup) it.next();
            groupMap.put(contactGroup.getId(), contactGroup);
        }
        return groupMap;
    }

    /**
     * Uses the bound account, so with no account insertRawGroupList returns null and this returns
     * 0; 0 also signals an existing title or any failure.
     */
    public final long insertRawGroup(String groupTitle) {
        ContactGroup item = new ContactGroup();
        item.setTitle(groupTitle);
        item.setAccount(this.account);
        ArrayList<ContactGroup> items = new ArrayList();
        items.add(item);
        ArrayList<Long> groupIds = insertRawGroupList(items);
        return TextUtils2.isEmptyList(groupIds) ? 0 : ((Long) groupIds.get(0)).longValue();
    }

    /**
     * Checks every item before writing anything: a missing account, an existing title in that
     * account, or a failed existence check makes the whole call return null with nothing inserted.
     */
    public final ArrayList<Long> insertRawGroupList(ArrayList<ContactGroup> items) {
        if (items == null) {
            return null;
        }
        ArrayList<Long> groupIds = new ArrayList();
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList();
            for (ContactGroup item : items) {
                Account account = item.getAccount();
                if (account == null) {
                    return null;
                }
                String title = item.getTitle();
                // Not equal to 0 covers both 1 (the title exists) and -1 (the check itself
                // failed).
                if (hasRawGroup(0, title, account) != 0) {
                    return null;
                }
                // New groups are created visible and carry only account, visibility and title.
                operations.add(ContentProviderOperation.newInsert(Groups.CONTENT_URI).withValue("account_name", account.name).withValue("account_type", account.type).withValue("group_visible", Integer.valueOf(1)).withValue("title", title).build());
            }
            ContentProviderResult[] results = executeApplyBatchReturnResult(operations);
            if (results == null) {
                return null;
            }
            // Ids are parsed from each result URI in operation order, so they line up with the
            // input items.
            for (ContentProviderResult result : results) {
                groupIds.add(Long.valueOf(ContentUris.parseId(result.uri)));
            }
            return groupIds;
        } catch (Exception e) {
            return null;
        } catch (Error e2) {
            return null;
        }
    }

    /**
     * Updates only the title, matched by id without any account filter; true means applyOperations
     * did not throw, which it does when the result count differs from the operation count.
     */
    public final boolean modifyRawGroup(ContactGroup item) {
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList();
            operations.add(ContentProviderOperation.newUpdate(Groups.CONTENT_URI).withSelection("_id = ?", new String[]{String.valueOf(item.getId())}).withValue("title", item.getTitle()).build());
            applyOperations(operations);
            return true;
        } catch (Exception e) {
            return false;
        } catch (Error e2) {
            return false;
        }
    }

    /**
     * Wraps the single id in a list and reuses the list version.
     */
    public final boolean deleteRawGroup(long groupId) {
        ArrayList<Long> groupIds = new ArrayList();
        groupIds.add(Long.valueOf(groupId));
        return deleteRawGroup(groupIds);
    }

    /**
     * For each id, queues a delete of the group row and, when membership Data rows reference it, a
     * delete of those rows; all operations are applied together at the end. Null or empty input, a
     * failed membership query or a failed batch returns false.
     */
    public final boolean deleteRawGroup(ArrayList<Long> groupIds) {
        boolean flag = false;
        if (!(groupIds == null || groupIds.size() == 0)) {
            try {
                ArrayList<ContentProviderOperation> operations = new ArrayList();
                ArrayList<Long> rawGroupIds = new ArrayList();
                Uri groupUri = null;
                Uri groupMemberUri = null;
                // With an account bound, both URIs carry account_name and account_type query
                // parameters.
                if (this.account == null) {
                    groupUri = Groups.CONTENT_URI.buildUpon().build();
                    groupMemberUri = ContactsContract.Data.CONTENT_URI.buildUpon().build();
                } else {
                    groupUri = Groups.CONTENT_URI.buildUpon().appendQueryParameter("account_name", this.account.name).appendQueryParameter("account_type", this.account.type).build();
                    groupMemberUri = ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter("account_name", this.account.name).appendQueryParameter("account_type", this.account.type).build();
                }
                Iterator it = groupIds.iterator();
                while (it.hasNext()) {
                    Long groupId = (Long) it.next();
                    // The group delete is queued before its membership delete, so each id's
                    // operations sit together in the batch in that order.
                    operations.add(ContentProviderOperation.newDelete(groupUri).withSelection("_id = ?", new String[]{String.valueOf(groupId)}).build());
                    Cursor cursor = null;
                    try {
                        // rawGroupIds is reused per id and is only used to tell whether any
                        // membership row exists.
                        rawGroupIds.clear();
                        cursor = this.context.getContentResolver().query(groupMemberUri, new String[]{"_id"}, "mimetype = ? AND data1 = ? ", new String[]{"vnd.android.cursor.item/group_membership", String.valueOf(groupId)}, null);
                        while (cursor != null && cursor.moveToNext()) {
                            rawGroupIds.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
                        }
                        // Also remove the group's memberships when it has any
                        if (rawGroupIds.size() > 0) {
                            // This delete targets the plain Data URI without account parameters,
                            // matching rows by mimetype and group id only.
                            operations.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection("mimetype = ? AND data1 = ? ", new String[]{"vnd.android.cursor.item/group_membership", String.valueOf(groupId)}).build());
                        }
                    } catch (Exception e) {
                        // Returning here leaves all queued operations unapplied.
                        return false;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                applyOperations(operations);
                // Reached only when applyOperations did not throw; the empty catch below leaves
                // flag false.
                flag = true;
            } catch (Exception e2) {
            }
        }
        return flag;
    }

    /**
     * Marks groups with deleted = 1 instead of removing rows, so the "deleted = 0" lookups stop
     * returning them. Example: ids [3, 8] give "(_id IN (3,8))". A null or empty list leaves where
     * null, so the update reaches every group under the URI. Failures are swallowed and nothing is
     * returned.
     */
    public final void setRawGroupDeleted(ArrayList<Long> groupIds) {
        Uri groupUri = this.account == null ? Groups.CONTENT_URI.buildUpon().build() : Groups.CONTENT_URI.buildUpon().appendQueryParameter("account_name", this.account.name).appendQueryParameter("account_type", this.account.type).build();
        String groupIdsDbUnion = null;
        if (!(groupIds == null || groupIds.size() <= 0)) {
            groupIdsDbUnion = emptyText;
            int index = 0;
            while (index < groupIds.size()) {
                long groupId = ((Long) groupIds.get(index)).longValue();
                groupIdsDbUnion = index == 0 ? new StringBuilder(String.valueOf(groupId)).toString() : new StringBuilder(String.valueOf(groupIdsDbUnion)).append(",").append(groupId).toString();
                index++;
            }
        }
        String where = null;
        if (TextUtils2.isNotEmpty(groupIdsDbUnion)) {
            where = new StringBuilder("(_id IN (").append(groupIdsDbUnion).append("))").toString();
        }
        try {
            ContentValues values = new ContentValues();
            values.put("deleted", Integer.valueOf(1));
            this.context.getContentResolver().update(groupUri, values, where, null);
        } catch (Exception e) {
        }
    }

    // Applies the operations in batches of at most 100 and fails if any batch returns a short result.
    private void applyOperations(ArrayList<ContentProviderOperation> operations) throws Exception {
        // An empty list does nothing. Under 100 operations go in one batch; otherwise chunks of
        // 100 are sent in turn, e.g. 250 becomes 0–99, 100–199 and 200–249. Each chunk is its own
        // applyBatch call, so earlier chunks are already applied when a later one throws.
        if (operations.size() != 0) {
            int fromIndex;
            if (operations.size() < 100) {
                ContentProviderResult[] results = this.context.getContentResolver().applyBatch("com.android.contacts", operations);
                if (results == null || operations.size() != results.length) {
                    throw new Exception("Error occurred on the applyBatch");
                }
                return;
            }
            int totalSize = operations.size();
            fromIndex = 0;
            while (fromIndex < totalSize) {
                ArrayList<ContentProviderOperation> splitList = new ArrayList();
                int toIndex = fromIndex + 100;
                if (toIndex > totalSize) {
                    toIndex = totalSize;
                }
                for (int i = fromIndex; i < toIndex; i++) {
                    splitList.add(operations.get(i));
                    // fromIndex advances inside the copy loop, so the outer loop resumes at the
                    // next unsent operation.
                    fromIndex++;
                }
                ContentProviderResult[] results = this.context.getContentResolver().applyBatch("com.android.contacts", splitList);
                if (results == null || splitList.size() != results.length) {
                    throw new Exception("Error occurred on the applyBatch");
                }
            }
        }
    }

    /**
     * Chunks like applyOperations but does not compare result counts and lets provider exceptions
     * reach the caller. A chunk that returns null is skipped, so the combined array can hold fewer
     * results than operations. Null or empty input returns null.
     */
    public final ContentProviderResult[] executeApplyBatchReturnResult(ArrayList<ContentProviderOperation> items) throws OperationApplicationException, RemoteException {
        ContentProviderResult[] returnResults = null;
        if (!(items == null || items.size() == 0)) {
            ArrayList<ContentProviderResult[]> results = new ArrayList();
            ContentProviderResult[] contentProviderResultArr;
            int fromIndex;
            int toIndex;
            int i;
            int returnResultsCount = 0;
            if (items.size() < 100) {
                contentProviderResultArr = this.context.getContentResolver().applyBatch("com.android.contacts", items);
                if (contentProviderResultArr != null) {
                    returnResultsCount = contentProviderResultArr.length + returnResultsCount;
                    results.add(contentProviderResultArr);
                }
            } else {
                int operationsSize = items.size();
                fromIndex = 0;
                while (fromIndex < operationsSize) {
                    ArrayList<ContentProviderOperation> operations = new ArrayList();
                    toIndex = fromIndex + 100;
                    if (toIndex > operationsSize) {
                        toIndex = operationsSize;
                    }
                    for (i = fromIndex; i < toIndex; i++) {
                        operations.add(items.get(i));
                        fromIndex++;
                    }
                    contentProviderResultArr = this.context.getContentResolver().applyBatch("com.android.contacts", operations);
                    if (contentProviderResultArr != null) {
                        returnResultsCount += contentProviderResultArr.length;
                        results.add(contentProviderResultArr);
                    }
                }
            }
            // Flatten the per-batch results into one array
            returnResults = new ContentProviderResult[returnResultsCount];
            // fromIndex is reused as the write position in the combined array; e.g. chunks
            // returning 100 and 50 results fill positions 0–99 and then 100–149.
            fromIndex = 0;
            Iterator it = results.iterator();
            while (it.hasNext()) {
                ContentProviderResult[] result = (ContentProviderResult[]) it.next();
                for (i = 0; i < result.length; i++) {
                    toIndex = fromIndex + 1;
                    returnResults[fromIndex] = result[i];
                    fromIndex = toIndex;
                }
            }
        }
        return returnResults;
    }
}
