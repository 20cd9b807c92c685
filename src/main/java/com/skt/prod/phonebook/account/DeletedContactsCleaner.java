/*
 * Background thread that permanently removes the T account's raw contacts and groups that are
 * already flagged deleted. It queries both tables for rows with DELETED = 1, filtered by the T
 * account's name and type. It turns each ID into a delete operation and applies the operations
 * through AccountContactStore in batches of at most ten. TAccountHelper.clearDeletedContactsData
 * creates it and starts it at minimum priority, and only when no earlier cleaner is still alive.
 */
package com.skt.prod.phonebook.account;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.AccountContactStore;

import java.util.ArrayList;

/*module*/final class DeletedContactsCleaner extends Thread {
    final TAccountHelper owner;
    DeletedContactsCleaner (TAccountHelper owner){this.owner = owner;}
    @Override
    public final void run() {
        // Maximum operations per applyBatch call, for example 23 operations run as batches of 10,
        // 10 and 3.
        final int splitCount = 10;

        Cursor c = null;
        Cursor groupC = null;

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        try {
            // delete raw contacts
            Uri rawContactsUri = RawContacts.CONTENT_URI.buildUpon()
                    .appendQueryParameter(RawContacts.ACCOUNT_NAME, TAccountHelper.getTAccount().name)
                    .appendQueryParameter(RawContacts.ACCOUNT_TYPE, TAccountHelper.getTAccount().type).build();
            Uri groupsUri = Groups.CONTENT_URI.buildUpon()
                    .appendQueryParameter(Groups.ACCOUNT_NAME, TAccountHelper.getTAccount().name)
                    .appendQueryParameter(Groups.ACCOUNT_TYPE, TAccountHelper.getTAccount().type).build();

            // The deletes go to URIs carrying CALLER_IS_SYNCADAPTER=true, which makes the contacts
            // provider remove the rows outright instead of only setting their DELETED flag again;
            // the queries above use the plain URIs.
            Uri syncContactsUri = rawContactsUri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
            Uri syncGroupsUri = groupsUri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();


            //Delete-Raw-Contacts
            try {
                c = TpdApplication.getInstance().getContentResolver().query(
                        rawContactsUri,
                        new String[] { RawContacts._ID},
                        RawContacts.DELETED + " = 1", null, null);

                // A null cursor adds no operations, and neither does an empty one; with no
                // operations at all, nothing is applied below.
                while( c != null && c.moveToNext() ){
                    long id = c.getLong(0);
                    ops.add(ContentProviderOperation
                            .newDelete(syncContactsUri)
                            .withSelection(BaseColumns._ID+" = ?", new String[] { String.valueOf(id) }).build());
                }

                //Delete-Raw-Group
                groupC = TpdApplication.getInstance().getContentResolver().query(
                        groupsUri,
                        new String[] { Groups._ID },
                        Groups.DELETED + " = 1", null, null);

                while( groupC != null && groupC.moveToNext() ){
                    long id = groupC.getLong(0);
                    ops.add(ContentProviderOperation
                            .newDelete(syncGroupsUri)
                            .withSelection(BaseColumns._ID+" = ?", new String[] { String.valueOf(id) }).build());
                }
            } catch (Exception e) {
            } finally {
                // A failure in either query is swallowed here, so operations collected before the
                // failure are still applied below; both cursors are closed in every case.
                if (c != null) {
                    c.close();
                }

                if (groupC != null) {
                    groupC.close();
                }
            }

            if (ops.size()>0) {
                // Ten or fewer operations go in one batch; for example, 7 deleted rows give a
                // single call.
                if (ops.size()<=splitCount) {
                    AccountContactStore.executeApplyBatch(ops);
                } else { // 10개씩 나눠서 실행
                    // The for loop advances start together with i, so each pass of the while loop
                    // consumes one slice; with count 23, start goes 0, 10, 20, 23, and end is
                    // clamped to 23 on the last pass.
                    int count = ops.size();
                    int start = 0;
                    int end = 0;
                    ArrayList<ContentProviderOperation> opsSlice = new ArrayList<ContentProviderOperation>();
                    while (start<count) {
                        end = start + splitCount;
                        if (end>count) end = count;
                        for (int i = start;i<end;i++,start++) {
                            opsSlice.add(ops.get(i));
                        }
                        AccountContactStore.executeApplyBatch(opsSlice);
                        // The slice list is reused, so it must be emptied after each apply or
                        // later batches would resend earlier operations.
                        opsSlice.clear();
                        // Gives other threads a turn between batches of this minimum-priority
                        // thread.
                        Thread.yield();
                    }
                }
            }

        } catch (Exception e) {
        }
    }
}
