/*
 * Reads and writes rows of the notification table through PhonebookDatabaseHelper, and applies
 * server-sent notifications as a Syncable. Queries select rows by status and type codes and fill
 * one NotificationItem per cursor row. Each write runs in a transaction that is marked successful
 * only after every step completes, and it is ended in a finally block by
 * PhonebookDatabaseHelper.endTransaction. getModifyNotificationList returns rows with status 1, 2
 * or 3, which updateModifyNotificationList then advances: 1 to 4, 2 to 5, and 3 to deletion.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.skt.prod.phonebook.database.model.NotificationCategory;
import com.skt.prod.phonebook.database.model.NotificationItem;
import com.skt.prod.phonebook.database.model.Syncable;
import com.skt.prod.phonebook.database.schema.NotificationColumns;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

public final class NotificationDao implements Syncable {
    private static String emptyString = "";
    /**
     * Instance methods use this field, while the static methods call
     * PhonebookDatabaseHelper.getInstance() directly.
     */
    private PhonebookDatabaseHelper databaseHelper = PhonebookDatabaseHelper.getInstance();

    public final ArrayList<NotificationItem> getNotificationList() {
        // Returns status 0, 1 or 4, a subset of getNotificationListWithOK, which also includes
        // statuses 2 and 5.
        return queryNotificationList("(status in (0 , 1 , 4 )) ");
    }

    public static ArrayList<NotificationItem> getNotificationListWithOK() {
        return queryNotificationList("status = 0 OR status = 2 OR status = 5 OR status = 1 OR status = 4");
    }

    public final ArrayList<NotificationItem> getNotificationListForHiddenAction() {
        // Selects status 0 rows of type 9, the type that countNotifications excludes but
        // countNotificationsForBadge counts.
        return queryNotificationList("status = 0 AND type = 9");
    }

    /**
     * Converts every matching row to a NotificationItem in cursor order and closes the cursor in
     * finally, even if filling a row throws. No match gives an empty list, never null.
     */
    private static ArrayList<NotificationItem> queryNotificationList(String selection) {
        ArrayList<NotificationItem> arrayList = new ArrayList<>();
        Cursor query = null;
        try {
            query = PhonebookDatabaseHelper.getInstance().getDatabase(false).query("notification", NotificationColumns.COLUMNS, selection, null, null, null, null);
            while (query != null && query.moveToNext()) {
                NotificationItem notificationItem = new NotificationItem();
                notificationItem.fillFromCursor(query);
                arrayList.add(notificationItem);
            }
            return arrayList;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst succeeds and column 0 holds the
     * count. It counts status 0 rows whose type is not 5, 6, 11, 12, 10, 7, 1 or 9.
     */
    public final int countNotifications() {
        Cursor cursor = null;
        SQLiteDatabase database = this.databaseHelper.getDatabase(false);
        String sql = "" + "SELECT count(*) FROM notification WHERE (status = 0 AND type not in ( 5 , 6 , 11 , 12 , 10 , 7 , 1 , 9)) ";
        try {
            cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same count as countNotifications except that type 9 rows are included, so the badge value is
     * never lower. For example, two status 0, type 9 rows make it 2 higher.
     */
    public static int countNotificationsForBadge() {
        Cursor cursor = null;
        SQLiteDatabase database = PhonebookDatabaseHelper.getInstance().getDatabase(false);
        String sql = "" + "SELECT count(*) FROM notification WHERE (status = 0 AND type not in ( 5 , 6 , 11 , 12 , 10 , 7 , 1)) ";
        try {
            cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns only the first row with the given noti_id, or null when none matches. The
     * preallocated item is discarded on a miss.
     */
    public final NotificationItem getNotification(String notiId) {
        NotificationItem notificationItem = new NotificationItem();
        Cursor query = null;
        try {
            query = this.databaseHelper.getDatabase(false).query("notification", NotificationColumns.COLUMNS, "noti_id = ?", new String[]{notiId}, null, null, null);
            if (query != null && query.moveToNext()) {
                notificationItem.fillFromCursor(query);
                return notificationItem;
            }
            return null;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Writes the item's update values to the row with its noti_id. If no row matches, nothing
     * changes and no error is raised.
     */
    public final void modifyNotification(NotificationItem notificationItem) {
        SQLiteDatabase database = null;
        try {
            database = this.databaseHelper.getDatabase(true);
            database.beginTransaction();
            updateNotification(database, notificationItem);
            database.setTransactionSuccessful();
        } finally {
            PhonebookDatabaseHelper.endTransaction(database);
        }
    }

    public final void readLastNotification(String notiId) {
        SQLiteDatabase database = null;
        try {
            database = this.databaseHelper.getDatabase(true);
            database.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("read", Integer.valueOf(1));
            // Uses <= on the numeric id, so every row with a noti_id at or below the given one is
            // marked read, not just that row.
            database.update("notification", contentValues, "CAST(noti_id AS INTEGER) <= ? ", new String[]{notiId});
            database.setTransactionSuccessful();
        } finally {
            PhonebookDatabaseHelper.endTransaction(database);
        }
    }

    /**
     * Selects the three statuses that updateModifyNotificationList acts on.
     */
    public final ArrayList<NotificationItem> getModifyNotificationList(int i) {
        return queryNotificationList("status = 1 OR status = 3 OR status = 2");
    }

    /**
     * Uses the status held by each passed item, not a fresh read of the table. Status 1 is
     * rewritten to 4, 2 to 5, and 3 deletes the row; other statuses are skipped. All changes share
     * one transaction, and a null list does nothing.
     */
    public final void updateModifyNotificationList(ArrayList<NotificationItem> arrayList) {
        if (arrayList != null) {
            SQLiteDatabase database = null;
            ContentValues contentValues;
            try {
                database = this.databaseHelper.getDatabase(true);
                database.beginTransaction();
                for (NotificationItem notificationItem : arrayList) {
                    if (notificationItem.getStatus() == 1) {
                        contentValues = new ContentValues();
                        contentValues.put("status", Integer.valueOf(4));
                        database.update("notification", contentValues, "noti_id = ? ", new String[]{notificationItem.getNotiId()});
                    } else if (notificationItem.getStatus() == 2) {
                        contentValues = new ContentValues();
                        contentValues.put("status", Integer.valueOf(5));
                        database.update("notification", contentValues, "noti_id = ? ", new String[]{notificationItem.getNotiId()});
                    } else if (notificationItem.getStatus() == 3) {
                        database.delete("notification", "noti_id = ? ", new String[]{notificationItem.getNotiId()});
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                PhonebookDatabaseHelper.endTransaction(database);
            }
        }
    }

    /**
     * Uses getContentValuesForUpdate rather than getContentValues, which the insert path uses. The
     * caller supplies the open transaction.
     */
    private static void updateNotification(SQLiteDatabase database, NotificationItem notificationItem) {
        ContentValues contentValues = new ContentValues();
        notificationItem.getContentValuesForUpdate(contentValues);
        database.update("notification", contentValues, "noti_id = ? ", new String[]{notificationItem.getNotiId()});
    }

    /**
     * Merges server payloads into the table in one write transaction, and does nothing when
     * PhoneBookUtils.isEmptyList reports the list empty.
     */
    @Override
    public final void sync(List<SyncPayload> list) {
        if (!PhoneBookUtils.isEmptyList(list)) {
            boolean needsServerSync = false;
            SQLiteDatabase database = null;
            try {
                database = this.databaseHelper.getDatabase(true);
                database.beginTransaction();
                for (SyncPayload syncPayload : list) {
                    // Checked before every payload and again before commit. If sync has been
                    // stopped, the exception skips setTransactionSuccessful, so none of the batch
                    // is marked successful.
                    ServerSyncManager2.throwExceptionIfServerSyncStopped();
                    if (syncPayload == null) {
                        continue;
                    }
                    // Every non-null payload must be a NotificationItem; otherwise the cast throws
                    // and the batch is not marked successful.
                    NotificationItem notificationItem = (NotificationItem) syncPayload;
                    NotificationItem storedItem;
                    Cursor query = null;
                    try {
                        query = database.query("notification", NotificationColumns.COLUMNS, "noti_id = ?", new String[]{notificationItem.getNotiId()}, null, null, null);
                        if (query != null && query.moveToNext()) {
                            storedItem = new NotificationItem();
                            storedItem.fillFromCursor(query);
                        } else {
                            storedItem = null;
                        }
                    } finally {
                        PhonebookDatabaseHelper.closeCursor(query);
                    }
                    // For an existing row, status 0 or 1 overwrites it, with 1 stored as 4. Any
                    // other status deletes the row only when the stored row's category is ALERT,
                    // and otherwise leaves it unchanged.
                    if (storedItem != null) {
                        if (notificationItem.getStatus() == 0 || notificationItem.getStatus() == 1) {
                            if (notificationItem.getStatus() == 1) {
                                notificationItem.setStatus(4);
                            }
                            updateNotification(database, notificationItem);
                        } else if (storedItem.getSuperType() == NotificationCategory.ALERT) {
                            database.delete("notification", "noti_id = ? ", new String[]{notificationItem.getNotiId()});
                        }
                    } else if (notificationItem.getStatus() == 0 || notificationItem.getStatus() == 1) {
                        ContentValues contentValues;
                        // Before inserting a type 1 item with a non-zero co_profile_id, type 0
                        // rows with that co_profile_id are set to status 3, which
                        // updateModifyNotificationList later deletes.
                        if (notificationItem.getType() == 1 && notificationItem.getCoProfileId() != 0L) {
                            contentValues = new ContentValues();
                            contentValues.put("status", Integer.valueOf(3));
                            database.update("notification", contentValues, "co_profile_id = ? AND type = ?", new String[]{String.valueOf(notificationItem.getCoProfileId()), "0"});
                        }
                        if (notificationItem.getStatus() == 1) {
                            notificationItem.setStatus(4);
                        }
                        contentValues = new ContentValues();
                        notificationItem.getContentValues(contentValues);
                        database.insert("notification", null, contentValues);
                    }
                    // Set for any type 1 or 5 payload, even one that led to no write.
                    if (notificationItem.getType() == 1 || notificationItem.getType() == 5) {
                        needsServerSync = true;
                    }
                }
                ServerSyncManager2.throwExceptionIfServerSyncStopped();
                database.setTransactionSuccessful();
            } finally {
                PhonebookDatabaseHelper.endTransaction(database);
            }
            // Runs after the transaction has ended, and is skipped if any exception left the loop.
            if (needsServerSync) {
                ServerSyncManager2.getInstance().sync();
            }
        }
    }
}
