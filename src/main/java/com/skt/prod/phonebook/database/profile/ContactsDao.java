/*
 * Reads and writes the local contacts and contacts_data tables through the PhonebookDatabaseHelper
 * singleton; a contacts_data row belongs to its contact through contacts_id, and photo rows are
 * picked out by mime_type 4. Each query method opens a cursor, maps the rows into RawContactRow or
 * DataRow objects or into plain id maps, and closes the cursor in a finally block. Some methods
 * rethrow failures, and others swallow them and return a default. Methods that take an
 * SQLiteDatabase leave the transaction to the caller, while the list and single-id delete and
 * update methods here begin and end their own write transaction. Local rows are tied to server
 * records through source_id, and many filters exclude a source_id or photo_key of 0.
 */
package com.skt.prod.phonebook.database.profile;

import android.accounts.Account;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.model.DataRow;
import com.skt.prod.phonebook.database.model.OemRawContact;
import com.skt.prod.phonebook.database.model.RawContactRow;
import com.skt.prod.phonebook.database.schema.ContactDataColumns;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.schema.SourceColumns;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class ContactsDao {

    private static String emptyString = "";
    /**
     * Taken from the singleton once, in the constructor. The instance methods use this field,
     * while the static methods call getInstance() on each call.
     */
    private PhonebookDatabaseHelper dbHelper;

    public ContactsDao() {
        this.dbHelper = PhonebookDatabaseHelper.getInstance();
    }

    public static HashMap<Long, RawContactRow> getContactsMappingMap() {
        return getContactsMappingMap(true);
    }

    /**
     * Makes two passes. First it loads every contact row, optionally only those with deleted = 0,
     * into a map keyed by local _id. Then it scans all mime_type 4 data rows with a nonzero
     * photo_key and appends each row's key and sync state to its contact. A contact with several
     * such rows collects several keys. A data row whose contact is not in the map, for example a
     * deleted contact when includeDeleted is false, is skipped.
     */
    public static HashMap<Long, RawContactRow> getContactsMappingMap(boolean includeDeleted) {
        Cursor contactCursor = null;
        Cursor dataCursor = null;
        HashMap<Long, RawContactRow> rawContactsMap = new HashMap<>();
        try {
            SQLiteDatabase database = PhonebookDatabaseHelper.getInstance().getDatabase(false);
            if (includeDeleted) {
                contactCursor = database.query("contacts", SourceColumns.COLUMNS, null, null, null, null, null);
            } else {
                contactCursor = database.query("contacts", SourceColumns.COLUMNS, "deleted = " + 0, null, null, null, null);
            }
            if (contactCursor != null) {
                while (contactCursor.moveToNext()) {
                    RawContactRow contact = new RawContactRow();
                    contact.fillFromCursor(contactCursor);
                    rawContactsMap.put(contact.getId(), contact);
                }
            }

            // The photo pass must run after the contact pass, because it can only attach keys to
            // contacts that are already in rawContactsMap.
            String[] columns = new String[]{"contacts_id", "photo_key", "photo_sync"};
            dataCursor = database.query("contacts_data", columns, "mime_type=? AND photo_key!=?", new String[]{Integer.toString(4), Integer.toString(0)}, null, null, null);
            RawContactRow contact;
            if (dataCursor != null) {
                while (dataCursor.moveToNext()) {
                    long contactId = dataCursor.getLong(dataCursor.getColumnIndex("contacts_id"));
                    long photoKey = dataCursor.getLong(dataCursor.getColumnIndex("photo_key"));
                    int photoSync = dataCursor.getInt(dataCursor.getColumnIndex("photo_sync"));
                    contact = rawContactsMap.get(contactId);
                    if (contact != null) {
                        contact.addPhotoKey(photoKey);
                        contact.addPhotoSync(photoSync);
                    }
                }
            }
            return rawContactsMap;
        } catch (Exception e) {
            throw e;
        } finally {
            // Both cursors are closed here on success and on failure, even if the second query was
            // never reached.
            PhonebookDatabaseHelper.closeCursor(contactCursor);
            PhonebookDatabaseHelper.closeCursor(dataCursor);
        }
    }

    /**
     * Returns only the contact row, with no photo keys, or null when no row has this _id.
     */
    public static RawContactRow getContactsMapping(long contactId) {
        Cursor contactCursor = null;
        try {
            SQLiteDatabase database = PhonebookDatabaseHelper.getInstance().getDatabase(false);
            contactCursor = database.query("contacts", SourceColumns.COLUMNS, "_id = ?", new String[]{String.valueOf(contactId)}, null, null, null);
            if (contactCursor != null && contactCursor.moveToNext()) {
                RawContactRow contact = new RawContactRow();
                contact.fillFromCursor(contactCursor);
                return contact;
            }
        } catch (Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.closeCursor(contactCursor);
        }
        return null;
    }

    /**
     * Unlike getContactsMapping, this variant also fills in the photo keys, using the helper held
     * by this instance.
     */
    public final RawContactRow getContactsMappingIncludePhotoKey(long contactId) {
        try {
            return loadContactWithPhotoKeys(contactId, dbHelper.getDatabase(false));
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns null when the contact is missing, and in that case the data table is never queried.
     * Otherwise it collects the nonzero photo_key of every data row of the contact. The photo
     * query does not filter on mime_type, so a nonzero photo_key on any data kind is added.
     */
    private static RawContactRow loadContactWithPhotoKeys(long contactId, SQLiteDatabase database) {
        RawContactRow rawContact = null;
        Cursor contactCursor = null;
        Cursor photoCursor = null;
        try {
            contactCursor = database.query("contacts", SourceColumns.COLUMNS, "_id = ?", new String[]{String.valueOf(contactId)}, null, null, null);
            if (contactCursor != null && contactCursor.moveToNext()) {
                rawContact = new RawContactRow();
                rawContact.fillFromCursor(contactCursor);
                photoCursor = database.query("contacts_data", new String[]{"photo_key"}, "contacts_id=? AND photo_key!=?", new String[]{String.valueOf(contactId), Integer.toString(0)}, null, null, null);
                if (photoCursor != null) {
                    while (photoCursor.moveToNext()) {
                        long photoKey = photoCursor.getLong(photoCursor.getColumnIndex("photo_key"));
                        if (photoKey != 0) {
                            rawContact.addPhotoKey(photoKey);
                        }
                    }
                }
            }
            return rawContact;
        } catch (Exception e) {
            throw e;
        } finally {
            if (contactCursor != null) {
                contactCursor.close();
            }
            if (photoCursor != null) {
                photoCursor.close();
            }
        }
    }


    /**
     * Lists the full photo data rows that have a nonzero source_id and photo_key and whose
     * photo_sync is 1 or 6. These are the same filters as getContactsPhotoToDownloadFromServer,
     * except that state 6 is also accepted here.
     */
    public static ArrayList<DataRow> getContactsDataListToDownloadFromServer() {
        Cursor cursor = null;
        ArrayList<DataRow> result = new ArrayList<>();
        try {
            PhonebookDatabaseHelper databaseHelper = PhonebookDatabaseHelper.getInstance();
            SQLiteDatabase database = databaseHelper.getDatabase(false);
            // The five bound arguments fill the placeholders in order: mime_type 4, source_id !=
            // 0, photo_key != 0, and photo_sync 1 or 6.
            cursor = database.query("contacts_data", ContactDataColumns.COLUMNS, "mime_type = ? AND source_id != ? AND photo_key != ? AND photo_sync in ( ? , ? )",
                    new String[]{"4", String.valueOf("0"), String.valueOf("0"), "1", "6" }, null, null, null);
            while (null != cursor && cursor.moveToNext()) {
                DataRow row = new DataRow();
                row.fillFromCursor(cursor);
                result.add(row);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Collects only the owning contact ids, and only for photo_sync 1. The result is a HashSet, so
     * a contact with several matching photo rows appears once.
     */
    public static HashSet<Long> getContactsPhotoToDownloadFromServer() {
        Cursor cursor = null;
        HashSet<Long> result = new HashSet<>();
        try {
            PhonebookDatabaseHelper databaseHelper = PhonebookDatabaseHelper.getInstance();
            SQLiteDatabase database = databaseHelper.getDatabase(false);
            cursor = database.query("contacts_data", new String[]{"_id", "contacts_id"}, "mime_type = ? AND source_id != 0 AND photo_key != 0 AND photo_sync = 1", new String[]{"4"}, null, null, null);

            while (null != cursor && cursor.moveToNext()) {
                long contactId = cursor.getLong(cursor.getColumnIndex("contacts_id"));
                result.add(contactId);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Checks one contact against the same filter as getContactsPhotoToDownloadFromServer, and
     * returns true when at least one data row matches.
     */
    public final boolean hasContactPhotoToDownloadFromServer(long contactId) {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = dbHelper.getDatabase(false).query("contacts_data", new String[]{"_id", "contacts_id", },
                    "mime_type = ? AND contacts_id == ? AND source_id != 0 AND photo_key != 0 AND photo_sync = 1",
                    new String[]{"4", String.valueOf(contactId)}, null, null, null);
            if (null != cursor) {
                result = cursor.getCount() > 0 ? true : false;
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the _id of every data row of the contact, in no fixed order. The result is empty
     * when the contact has no data.
     */
    static ArrayList<Long> getContactsDataIds(long contactId) {
        Cursor cursor = null;
        ArrayList<Long> contactsDataIds = new ArrayList<Long>();
        try {
            PhonebookDatabaseHelper databaseHelper = PhonebookDatabaseHelper.getInstance();
            SQLiteDatabase database = databaseHelper.getDatabase(false);
            cursor = database.query("contacts_data", ContactDataColumns.COLUMNS, "contacts_id = ? ", new String[]{String.valueOf(contactId)},
                    null, null, null);

            // The column index is looked up once, before the loop, and reused for every row.
            final int idindex = cursor.getColumnIndex("_id");
            while (null != cursor && cursor.moveToNext()) {
                contactsDataIds.add(cursor.getLong(idindex));
            }

        } catch (Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.closeCursor(cursor);
        }
        return contactsDataIds;
    }

    static HashMap<Long, DataRow> getContactsDataMapById(long contactId) {
        return getContactsDataMap(contactId, false);
    }

    static HashMap<Long, DataRow> getContactsDataMapBySourceId(long contactId) {
        return getContactsDataMap(contactId, true);
    }

    /**
     * Loads all data rows of one contact into a map keyed by either the row _id or its source_id.
     * When keyed by source_id, rows that share a value, such as several with source_id 0, collapse
     * into one entry, and the last row read wins.
     */
    private static HashMap<Long, DataRow> getContactsDataMap(long contactId, boolean bySourceId) {
        Cursor cursor = null;
        HashMap<Long, DataRow> dataRowMap = new HashMap<>();
        try {
            PhonebookDatabaseHelper databaseHelper = PhonebookDatabaseHelper.getInstance();
            SQLiteDatabase database = databaseHelper.getDatabase(false);
            cursor = database.query("contacts_data", ContactDataColumns.COLUMNS, "contacts_id = ? ", new String[]{String.valueOf(contactId)},
                    null, null, null);

            while (null != cursor && cursor.moveToNext()) {
                DataRow row = new DataRow();
                row.fillFromCursor(cursor);
                if (bySourceId) {
                    dataRowMap.put(row.getSourceId(), row);
                } else {
                    dataRowMap.put(row.getId(), row);
                }
            }

        } catch (Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.closeCursor(cursor);
        }
        return dataRowMap;
    }


    /**
     * Collects the _id of contacts with hide = 1. Any exception is swallowed. If the failure
     * happens before the list is created, the method returns null, and otherwise it returns the
     * ids read so far.
     */
    public static ArrayList<Long> getHiddenContactIds() {
        Cursor cursor = null;
        ArrayList<Long> result = null;
        try {
            PhonebookDatabaseHelper databaseHelper = PhonebookDatabaseHelper.getInstance();
            SQLiteDatabase database = databaseHelper.getDatabase(false);
            cursor = database.query("contacts", new String[]{"_id"}, "hide = 1", null, null, null, null);
            result = new ArrayList<>();
            while (null != cursor && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                result.add(id);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Within its own transaction, resets the contacts_data row whose _id is photo.getId():
     * photo_sync becomes 2, source_id becomes 0, and version is taken from the photo. If the
     * update throws, the transaction is not marked successful, so endTransaction rolls it back.
     */
    public static void updateContactsRequirePhotoSync(Photo photo) {
        SQLiteDatabase database = null;
        try {
            database = PhonebookDatabaseHelper.getInstance().getDatabase(true);
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("photo_sync", 2);
            values.put("source_id", 0);
            values.put("version", photo.getVersion());
            ContactsDao.updateContactsData(database, values, photo.getId());
            database.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.endTransaction(database);
        }
    }

    /**
     * Maps a local contact _id to its stored source_id, and returns 0 when no row matches.
     */
    public static long getServerContactId(long contactId) {
        Cursor cursor = null;
        try {
            PhonebookDatabaseHelper databaseHelper = PhonebookDatabaseHelper.getInstance();
            SQLiteDatabase database = databaseHelper.getDatabase(false);
            cursor = database.query("contacts", new String[]{"source_id"}, "_id = ?", new String[]{String.valueOf(contactId)}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getLong(cursor.getColumnIndex("source_id"));
            }
        } catch (Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.closeCursor(cursor);
        }
        return 0;
    }

    /**
     * The reverse of getServerContactId: finds the local _id for a source_id. Only the first
     * matching row is used, and 0 is returned when none matches.
     */
    public static long getRawContactId(long sourceId) {
        Cursor cursor = null;
        try {
            PhonebookDatabaseHelper databaseHelper = PhonebookDatabaseHelper.getInstance();
            SQLiteDatabase database = databaseHelper.getDatabase(false);
            cursor = database.query("contacts", new String[]{"_id"}, "source_id = ?", new String[]{String.valueOf(sourceId)}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.closeCursor(cursor);
        }
        return 0;
    }

    /**
     * Same lookup as getRawContactId, but against contacts_data.source_id, returning the data row
     * _id, or 0.
     */
    public static long getContactsDataId(long sourceId) {
        Cursor cursor = null;
        try {
            PhonebookDatabaseHelper databaseHelper = PhonebookDatabaseHelper.getInstance();
            SQLiteDatabase database = databaseHelper.getDatabase(false);
            cursor = database.query("contacts_data", new String[]{"_id"}, "source_id = ?", new String[]{String.valueOf(sourceId)}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.closeCursor(cursor);
        }
        return 0;
    }

    /**
     * Builds a map from source_id to local contact _id. It sends one query per group of up to 50
     * ids, whose OR-joined clause is built inline rather than bound. For example, 120 ids give
     * three queries, after the 50th, the 100th and the 120th id. An empty list runs no query and
     * returns an empty map. Source ids with no local row are simply absent from the result.
     */
    public static HashMap<Long, Long> getLocalContactsIdMap(ArrayList<Long> sourceIds) {
        Cursor cursor = null;
        HashMap<Long, Long> result = new HashMap<>();
        try {
            PhonebookDatabaseHelper databaseHelper = PhonebookDatabaseHelper.getInstance();
            SQLiteDatabase database = databaseHelper.getDatabase(false);
            final int listSize = sourceIds.size();
            StringBuilder selectExpression = new StringBuilder();
            // query in batches of 50 source ids joined with OR
            for (int index = 0;index < listSize;) {
                selectExpression.append("source_id");
                selectExpression.append(" = ");
                selectExpression.append(sourceIds.get(index));

                index ++;
                // index has already been incremented, so this fires after every 50th id and after
                // the last one. The builder is then cleared for the next group. Any other id is
                // followed by " OR " so that the next term can join on.
                if ((index % 50 == 0) || index == listSize) {
                    cursor = database.query("contacts", new String[]{"_id", "source_id"}, selectExpression.toString(), null, null, null, null);
                    while (null != cursor && cursor.moveToNext()) {
                        final long localId = cursor.getLong(cursor.getColumnIndex("_id"));
                        final long sourceId = cursor.getLong(cursor.getColumnIndex("source_id"));
                        result.put(sourceId, localId);
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                    selectExpression.setLength(0);
                } else {
                    selectExpression.append(" OR ");
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Only a cursor left open by an exception in the middle of a group still needs
            // closing. Cursors that finished normally were already closed inside the loop.
            if (cursor != null && cursor.isClosed() == false) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The argument is passed to getRawContactId, which matches it against contacts.source_id and
     * gives back a local _id, or 0 for no match, in which case the method returns false. It then
     * scans that contact's mime_type 4 rows and returns true as soon as one has a nonzero
     * source_id. Exceptions are swallowed and yield false.
     */
    public static boolean isServerExistPhoto(long contactId) {
        Cursor cursor = null;
        boolean result = false;
        long sourceId = 0;
        try {
            PhonebookDatabaseHelper databaseHelper = PhonebookDatabaseHelper.getInstance();
            SQLiteDatabase database = databaseHelper.getDatabase(false);
            contactId = getRawContactId(contactId);

            if (contactId == 0) {
                return false;
            }

            String selection = "contacts_id = ? AND mime_type = ? ";
            cursor = database.query("contacts_data", new String[]{"source_id"}, selection, new String[]{String.valueOf(contactId), "4"}, null, null, null);
            while (null != cursor && cursor.moveToNext()) {
                sourceId = cursor.getLong(cursor.getColumnIndex("source_id"));
                if (sourceId != 0) {
                    break;
                }
            }
            if (sourceId != 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Both lookups run before the write transaction opens. The method loads every local contact,
     * deleted ones included, and the OEM contact map for the account, which is looked up by the
     * local _id. Each contact that has a nonzero source_id, has no OEM entry and is not already
     * deleted is marked deleted = 1 with deletedRoute 9. All updates commit together or not at
     * all.
     */
    public final void updateResetLocalDeleteInfo() {
        Account account = TAccountHelper.getTAccount();
        HashMap<Long, RawContactRow> rawContactRowHashMap = getContactsMappingMap();
        HashMap<Long, OemRawContact> oemRawContactMap = AccountContactStore.findOemContactsMappingMap(account);

        SQLiteDatabase database = null;
        try {
            database = dbHelper.getDatabase(true);
            database.beginTransaction();

            // One ContentValues object is reused for every row. This works because each update
            // writes the same two values.
            ContentValues values = new ContentValues();
            for (RawContactRow rawContactRow : rawContactRowHashMap.values()) {

                if (rawContactRow.getSourceId() != 0) {
                    OemRawContact oemRawContact = oemRawContactMap.get(rawContactRow.getId());
                    if (oemRawContact == null) {
                        if (rawContactRow.getDeleted() != 1) {
                            values.put("deleted", 1);
                            values.put("deletedRoute", 9);
                            database.update("contacts", values, "_id = ?", new String[]{String.valueOf(rawContactRow.getId())});
                        }
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.endTransaction(database);
        }
    }

    /**
     * Inside a single transaction, marks every contact whose source_id appears in the list with
     * deleted = 1 and deletedRoute 13. Ids with no matching row change nothing, and an empty list
     * commits an empty transaction.
     */
    public final void updateDeleteRouteNameOnlyContactSourceIdList(List<Long> sourceIdList) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getDatabase(true);
            database.beginTransaction();

            ContentValues values = new ContentValues();
            for (Long sourceId : sourceIdList) {
                values.put("deleted", 1);
                values.put("deletedRoute", 13);
                database.update("contacts", values, "source_id = ?", new String[]{String.valueOf(sourceId.longValue())});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.endTransaction(database);
        }
    }

    /**
     * Returns all photo data rows of the contact, newest _id first. Errors are swallowed, so a
     * failure gives an empty or partly filled list rather than an exception.
     */
    public static ArrayList<DataRow> getContactsPhotoDataList(long contactId) {
        Cursor cursor = null;
        ArrayList<DataRow> result = new ArrayList<>();
        try {
            PhonebookDatabaseHelper databaseHelper = PhonebookDatabaseHelper.getInstance();
            SQLiteDatabase database = databaseHelper.getDatabase(false);

            cursor = database.query("contacts_data", ContactDataColumns.COLUMNS, "contacts_id = ? AND mime_type = ?",
                    new String[]{String.valueOf(contactId), "4"}, null, null, "_id DESC");
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    DataRow row = new DataRow();
                    row.fillFromCursor(cursor);
                    result.add(row);
                }
            }

        } catch (Exception e) {
        } finally {
            PhonebookDatabaseHelper.closeCursor(cursor);
        }
        return result;
    }

    /**
     * First asks the Android contacts provider for the newest photo data row of this raw contact
     * id, using the _id DESC ordering with LIMIT 1. It then loads the local contacts_data row that
     * has that same _id. This relies on local data ids matching the provider's ids.
     */
    public static DataRow getContactsPhotoData(long contactId) {
        Cursor cursor = null;
        Cursor cursorAndroid = null;
        DataRow result = null;
        try {
            long androidPhotoDataId = 0;
            // The LIMIT is appended to the sort-order argument because the query call takes no
            // separate limit parameter.
            cursorAndroid = TpdApplication.getInstance().getApplicationContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"_id"},
                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID  + " = ? AND " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = ?",
                    new String[]{String.valueOf(contactId), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE}, "_id DESC LIMIT 1");
            if (null != cursorAndroid && cursorAndroid.moveToFirst()) {
                androidPhotoDataId =  cursorAndroid.getLong(cursorAndroid.getColumnIndex("_id"));
            }

            // When the provider has no photo row, androidPhotoDataId stays 0, and the local lookup
            // runs with _id 0. Any error is swallowed and the method returns null.
            cursor = PhonebookDatabaseHelper.getInstance().getDatabase(false).query("contacts_data", ContactDataColumns.COLUMNS, "_id = ? ",
                    new String[]{String.valueOf(androidPhotoDataId)}, null, null, null);
            if (null != cursor && cursor.moveToNext()) {
                result = new DataRow();
                result.fillFromCursor(cursor);
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if(cursorAndroid != null){
                cursorAndroid.close();
            }
        }
        return result;
    }

    /**
     * Maps each contact id to the photo_sync of its mime_type 4 rows. When a contact has several
     * photo rows, the value from the row read last wins.
     */
    public final HashMap<Long, Integer> getPhotoSyncMap() {
        Cursor cursor = null;
        HashMap<Long, Integer> result = new HashMap<>();
        try {
            SQLiteDatabase database = dbHelper.getDatabase(false);
            cursor = database.query("contacts_data", new String[]{"contacts_id", "photo_sync"}, "mime_type = ? ", new String[]{"4"}, null, null, null);
            while (null != cursor && cursor.moveToNext()) {
                long contactId = cursor.getLong(cursor.getColumnIndex("contacts_id"));
                int photoSync = cursor.getInt(cursor.getColumnIndex("photo_sync"));
                result.put(contactId, photoSync);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes one contact and its data rows in a single transaction. Exceptions are swallowed, and
     * the transaction is then not marked successful, so endTransaction rolls it back and the
     * caller gets no signal.
     */
    public static void deleteContact(long contactId) {
        SQLiteDatabase database = null;
        try {
            database = PhonebookDatabaseHelper.getInstance().getDatabase(true);
            database.beginTransaction();
            deleteContact(database, contactId);
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            PhonebookDatabaseHelper.endTransaction(database);
        }
    }

    /**
     * Deletes every listed contact in one transaction. Unlike the single-id version, a failure is
     * rethrown and none of the deletions are kept.
     */
    public static void deleteContacts(List<Long> contactIdList) {
        SQLiteDatabase database = null;
        try {
            database = PhonebookDatabaseHelper.getInstance().getDatabase(true);
            database.beginTransaction();
            for (long contactId : contactIdList) {
                deleteContact(database, contactId);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.endTransaction(database);
        }
    }

    /**
     * Removes the contact row and then all its data rows. The caller supplies the database and
     * owns the transaction, so the two deletes are only atomic if the caller wraps them in one.
     */
    public static void deleteContact(SQLiteDatabase database, long contactId) {
        String where = "_id = ? ";
        database.delete("contacts", where, new String[]{String.valueOf(contactId)});
        where = "contacts_id = ? ";
        database.delete("contacts_data", where, new String[]{String.valueOf(contactId)});
    }

    /**
     * Batch version of the delete above. For n ids it builds n OR-joined placeholders for each
     * table. For example, two ids give "_id=? OR _id=?" and "contacts_id=? OR contacts_id=?". The
     * same deleteArgs array binds both clauses. An empty or null array does nothing.
     */
    public static void deleteContacts(SQLiteDatabase database, long... contactsIds) {
        if (PhoneBookUtils.isEmptyArray(contactsIds) == false) {

            StringBuilder whereBuilder = new StringBuilder();
            StringBuilder contactIdBuilder = new StringBuilder();
            String[] deleteArgs = new String[contactsIds.length];
            for (int index = 0; index < contactsIds.length; index ++) {
                whereBuilder.append("_id=? OR ");
                contactIdBuilder.append("contacts_id=? OR ");
                deleteArgs[index] = String.valueOf(contactsIds[index]);
            }
            // Each builder ends with a trailing " OR " from the loop, and both are passed to
            // removeLastSeparator before they are used as where clauses.
            PhoneBookUtils.removeLastSeparator(whereBuilder, " OR ");
            PhoneBookUtils.removeLastSeparator(contactIdBuilder, " OR ");

            database.delete("contacts", whereBuilder.toString(), deleteArgs);
            database.delete("contacts_data", contactIdBuilder.toString(), deleteArgs);
        }
    }

    /**
     * Returns the number of deleted rows: 1, or 0 if the _id does not exist.
     */
    public static int deleteContactsData(SQLiteDatabase database, long contactsDataId) {
        String where = "_id = ? ";
        return database.delete("contacts_data", where, new String[]{String.valueOf(contactsDataId)});
    }

    /**
     * Returns the number of contact rows changed. This is 0 when the _id does not exist, which
     * updateOrInsertContact relies on.
     */
    public static int updateContact(SQLiteDatabase database, ContentValues values, long contactId) {
        String where = "_id = ? ";
        int count = database.update("contacts", values, where, new String[]{String.valueOf(contactId)});
        return count;
    }

    public static int updateContactsData(SQLiteDatabase database, ContentValues values, long uid) {
        int count = database.update("contacts_data", values, "_id = ?", new String[]{String.valueOf(uid)});
        return count;
    }

    public static long insertContact(SQLiteDatabase database, ContentValues values) {
        return database.insert("contacts", null, values);
    }

    public static long insertContactsData(SQLiteDatabase database, ContentValues values) {
        return database.insert("contacts_data", null, values);
    }

    /**
     * Tries an update first and only inserts when no row with _id uid was changed. It returns
     * false only when the update matched nothing and the insert also failed with -1. The insert
     * uses the values as given, so the new row's _id is uid only if the values carry it.
     */
    public static boolean updateOrInsertContactsData(SQLiteDatabase database, ContentValues values, long uid) {
        if (updateContactsData(database, values, uid) ==0 && insertContactsData(database, values) == -1) {
            return false;
        }
        return true;
    }

    /**
     * The same update-then-insert rule as updateOrInsertContactsData, applied to the contacts
     * table.
     */
    public static boolean updateOrInsertContact(SQLiteDatabase database, ContentValues values, long uid) {
        if (updateContact(database, values, uid) == 0 && insertContact(database, values) == -1) {
            return false;
        }
        return true;
    }

    /**
     * Delegates to SQLiteDatabase.replace, which deletes any row that conflicts on a unique key
     * before inserting. It returns the new row id, or -1 on failure.
     */
    public static long replaceContactsData(SQLiteDatabase database, ContentValues values){
        return database.replace("contacts_data", null, values);
    }

    /**
     * Applies the same values to every data row of one contact, and returns how many rows were
     * changed.
     */
    public static int updateContactsDataBasedOnRawContactId(SQLiteDatabase database, ContentValues values, long rawContactId) {
        int count = database.update("contacts_data", values, "contacts_id = ? ", new String[]{String.valueOf(rawContactId)});
        return count;
    }

    /**
     * Passes the caller's clause and arguments straight through. A null whereClause deletes every
     * contacts_data row.
     */
    public static int deleteContactsData(SQLiteDatabase database, String whereClause, String[] whereArg) {
        return database.delete("contacts_data", whereClause, whereArg);
    }

    /**
     * Passes the caller's clause and arguments straight through, as with the contacts_data
     * variants. A null whereClause updates every contact row.
     */
    public static int updateContact(SQLiteDatabase database, ContentValues values, String whereClause, String[] whereArg) {
        int count = database.update("contacts", values, whereClause, whereArg);
        return count;
    }

    public static int updateContactsData(SQLiteDatabase database, ContentValues values, String whereClause, String[] whereArg) {
        int count = database.update("contacts_data", values, whereClause, whereArg);
        return count;
    }

}
