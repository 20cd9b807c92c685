/*
 * Reads and writes the cached_contacts table of the contact cache database, returning rows as
 * Cursors, ContactData lists or lists of dirty ids. Write methods call getDatabase(true), run
 * their statements inside a transaction and pass the database to
 * PhonebookDatabaseHelper.endTransaction in a finally block. Read methods call getDatabase(false).
 * When the current account is a T contact account, list cursors are copied row by row into a
 * MatrixCursor so that photo key and icon type can be replaced from ImageProfileCache, using the
 * static ColumnIndexes built from the first copied cursor. Profile queries reshape profile columns
 * into a fixed nine-column contact layout.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.database.ImageProfileCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ImageProfileModel;
import com.skt.prod.phonebook.database.schema.ContactCacheDatabase;
import com.skt.prod.phonebook.database.schema.ContactColumns;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class CachedContactDao {
    /**
     * Column positions are resolved once, from the first cursor copied by getContactListCursor or
     * getContactListCursorByRawContactId, and shared by every later copy. Both methods query
     * ContactColumns.COLUMNS, so the positions stay the same.
     */
    private static ColumnIndexes columnIndexes            = null;
    private static String        searchText               = "";

    /**
     * Projection of the profile queries; buildProfileCursor reads these by positions 0 to 5, so
     * reordering the array changes what lands in each output column.
     */
    private static final String[] PROFILE_COLUMNS = new String[]{
            "profile_id",
            "normalized_primary_phone_number",
            "profile_icon_type",
            "profile_photo_key",
            "profile_phone_numbers",
            "profile_emails"};

    /**
     * Output layout of buildProfileCursor, whose add calls follow exactly this order.
     */
    private static final String[] CONTACT_COLUMNS = new String[]{
            "_id",
            "user_id",
            "name",
            "phone",
            "icon_type",
            "inactive",
            "photo_key",
            "profile_phone_numbers",
            "profile_emails"};

    // Entry point used by InstanceHolder to create the singleton.
    CachedContactDao(byte unused) {
        this();
    }

    private CachedContactDao() {
    }

    /**
     * InstanceHolder is initialized on first access, and JVM class initialization runs its field
     * initializer once, even under concurrent calls.
     */
    public static CachedContactDao getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns raw_contact_id, raw_icon_type and representativeImageSourceId for every cached row,
     * or null if opening the database or running the query throws. The caller closes the cursor.
     */
    public Cursor getIconInfoCursor() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ContactCacheDatabase.getInstance().getDatabase(false);
            cursor = db.query("cached_contacts", new String[]{"raw_contact_id",
                    "raw_icon_type", "representativeImageSourceId"}, null, null,
                    null, null, null);
        } catch (Exception e) {
        }
        return cursor;
    }

    public Cursor getContactListCursor() {
        Cursor orgCursor;
        try {
            SQLiteDatabase db = ContactCacheDatabase.getInstance().getDatabase(false);
            // Exceptions from opening or querying propagate to the caller unchanged.
            orgCursor = db.query("cached_contacts", ContactColumns.COLUMNS, null, null, null, null, null);

        } catch (Exception e) {
            throw e;
        }
        // For a T contact account the rows are copied so that addContactRow can override photo key
        // and icon type from ImageProfileCache. Otherwise the database cursor is returned as is
        // and the caller must close it.
        if (TAccountHelper.getInstance().isCurrentAccountTContact()) {
            if (columnIndexes == null) columnIndexes = new ColumnIndexes(orgCursor);

            // getCount only sizes the initial capacity. The loop starts before the first row of a
            // fresh cursor, so every row is copied.
            MatrixCursor newCursor = new MatrixCursor(ContactColumns.COLUMNS, orgCursor.getCount());
            while (orgCursor.moveToNext()) {
                addContactRow(newCursor, orgCursor);
            }
            // The source cursor can be closed because the MatrixCursor holds its own copy of every
            // value.
            PhonebookDatabaseHelper.closeCursor(orgCursor);
            return newCursor;
        } else {
            return orgCursor;
        }
    }

    /**
     * RowBuilder.add fills columns left to right, so these add calls must follow
     * ContactColumns.COLUMNS exactly; inserting or moving one value shifts every later column.
     * columnIndexes must be set before the first call.
     */
    private static void addContactRow(MatrixCursor newCursor, Cursor orgCursor) {
        MatrixCursor.RowBuilder row = newCursor.newRow()
                .add(orgCursor.getLong(columnIndexes.id))
                .add(orgCursor.getLong(columnIndexes.rawContactId))
                .add(orgCursor.getLong(columnIndexes.contactId))
                .add(orgCursor.getLong(columnIndexes.userId))
                .add(orgCursor.getLong(columnIndexes.profileId))
                .add(orgCursor.getLong(columnIndexes.sourceId))
                .add(orgCursor.getLong(columnIndexes.version))
                .add(orgCursor.getString(columnIndexes.displayName))
                .add(orgCursor.getString(columnIndexes.name))
                .add(orgCursor.getString(columnIndexes.nickName))
                .add(orgCursor.getString(columnIndexes.primaryPhoneNumber));
        String normalizedPrimaryPhoneNumber = orgCursor.getString(columnIndexes.normalizedPrimaryPhoneNumber);
        // A cached image profile for the normalized number wins over the stored values. For
        // example, if the cache holds photoKey 42 and iconType 3 for the number, those go into the
        // raw_photo_key and raw_icon_type slots instead of the table's own values.
        ImageProfileModel model = ImageProfileCache.getInstance().getImageProfileModel(normalizedPrimaryPhoneNumber);
        long rawPhotoKey;
        long rawIconType;
        if (model != null) {
            rawPhotoKey = model.photoKey;
            rawIconType = model.iconType;
        } else {
            rawPhotoKey = orgCursor.getLong(columnIndexes.rawPhotoKey);
            rawIconType = orgCursor.getLong(columnIndexes.rawIconType);
        }
        // The remaining columns continue in ContactColumns order, with the chosen rawPhotoKey and
        // rawIconType placed right after profile_icon_type.
        row.add(normalizedPrimaryPhoneNumber)
                .add(orgCursor.getString(columnIndexes.organization))
                .add(orgCursor.getString(columnIndexes.note))
                .add(orgCursor.getInt(columnIndexes.isFavorite))
                .add(orgCursor.getInt(columnIndexes.existPhotoByte))
                .add(orgCursor.getLong(columnIndexes.profilePhotoKey))
                .add(orgCursor.getLong(columnIndexes.profileIconType))
                .add(rawPhotoKey)
                .add(rawIconType)
                .add(orgCursor.getLong(columnIndexes.modifyTs))
                .add(orgCursor.getInt(columnIndexes.isNew))
                .add(orgCursor.getString(columnIndexes.groupIds))
                .add(orgCursor.getString(columnIndexes.phoneNumbers))
                .add(orgCursor.getString(columnIndexes.emails))
                .add(orgCursor.getString(columnIndexes.addresses))
                .add(orgCursor.getInt(columnIndexes.dirty))
                .add(orgCursor.getInt(columnIndexes.photoSync))
                .add(orgCursor.getInt(columnIndexes.profilePhotoSync))
                .add(orgCursor.getInt(columnIndexes.representativeImageSourceId))
                .add(orgCursor.getString(columnIndexes.profilePhoneNumbers))
                .add(orgCursor.getString(columnIndexes.profileEmails));
    }

    /**
     * Same as getContactListCursor, but limited to rows whose raw_contact_id equals the argument,
     * which is passed as a bound parameter.
     */
    public Cursor getContactListCursorByRawContactId(long rawContactId) {
        Cursor orgCursor;
        try {
            SQLiteDatabase db = ContactCacheDatabase.getInstance().getDatabase(false);
            orgCursor = db.query("cached_contacts", ContactColumns.COLUMNS,
                    "raw_contact_id = ?", new String[]{String.valueOf(rawContactId)}, null, null, null);

        } catch (Exception e) {
            throw e;
        }
        if (TAccountHelper.getInstance().isCurrentAccountTContact()) {
            if (columnIndexes == null) columnIndexes = new ColumnIndexes(orgCursor);
            MatrixCursor newCursor = new MatrixCursor(ContactColumns.COLUMNS, orgCursor.getCount());
            while (orgCursor.moveToNext()) {
                addContactRow(newCursor, orgCursor);
            }
            PhonebookDatabaseHelper.closeCursor(orgCursor);
            return newCursor;
        } else {
            return orgCursor;
        }
    }


    /**
     * Builds one ContactData per cached row through fillDataFromCachedContactDBCursor. An empty
     * table yields an empty list, and the cursor is closed whether or not reading throws.
     */
    public ArrayList<ContactData> loadContactListFromDB() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ContactCacheDatabase.getInstance().getDatabase(false);
            cursor = db.query("cached_contacts", ContactColumns.COLUMNS, null, null, null, null, null);
            ArrayList<ContactData> results = new ArrayList<>();
            while (cursor != null && cursor.moveToNext()) {
                ContactData contactData = new ContactData();
                contactData.fillDataFromCachedContactDBCursor(cursor);
                results.add(contactData);
            }
            return results;

        } catch (Exception e) {
            throw e;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Applies deletes, then updates, then inserts in one transaction, skipping each list when it
     * is null or empty. A failure in a single delete, update or insert is swallowed, so the
     * remaining rows still run and the transaction is still marked successful. Only an exception
     * outside those inner blocks, such as from opening the database, skips
     * setTransactionSuccessful and propagates.
     */
    public void saveContactListToDB(ArrayList<ContactData> insertItems, ArrayList<ContactData> deleteItems, ArrayList<ContactData> updateItems) {
        SQLiteDatabase db = null;
        try {
            db = ContactCacheDatabase.getInstance().getDatabase(true);
            db.beginTransaction();

            // One ContentValues is reused for every row; fillContentValues clears it first so no
            // column from the previous contact carries over.
            ContentValues values = new ContentValues();
            Iterator<ContactData> iterater;

            if (deleteItems != null && deleteItems.size() > 0) {
                // Raw contact ids are joined into a comma list for an IN clause. For ids 5 and 7
                // the builder holds "5,7," before removeLastSeparator is applied, and the clause
                // is then built around that string.
                StringBuilder sb = new StringBuilder();
                iterater = deleteItems.iterator();
                while (iterater.hasNext()) {
                    ContactData pad = iterater.next();
                    sb.append(pad.getRawContactId()).append(",");
                }
                PhoneBookUtils.removeLastSeparator(sb, ",");
                String whereStatement = sb.toString();
                try {
                    db.delete("cached_contacts", "raw_contact_id IN ( " + whereStatement + ")", null);
                } catch (Exception e) {
                }
            }
            if (updateItems != null && updateItems.size() > 0) {
                iterater = updateItems.iterator();
                while (iterater.hasNext()) {
                    ContactData contact = iterater.next();
                    fillContentValues(values, contact);
                    try {
                        // Each update targets the row with the matching raw_contact_id; a contact
                        // with no stored row changes nothing.
                        db.update("cached_contacts", values, "raw_contact_id = " + contact.getRawContactId(), null);
                    } catch (Exception e) {
                    }
                }
            }

            if (insertItems != null && insertItems.size() > 0) {
                iterater = insertItems.iterator();
                while (iterater.hasNext()) {
                    ContactData contact = iterater.next();
                    fillContentValues(values, contact);
                    try {
                        // insertOrThrow raises on a constraint failure, which the empty catch
                        // drops, so a conflicting insert leaves the existing row and the loop goes
                        // on.
                        db.insertOrThrow("cached_contacts", null, values);
                    } catch (Exception e) {
                    }
                }
            }
            // Reached only when no exception escaped the inner catches.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            throw e;

        } finally {
            PhonebookDatabaseHelper.endTransaction(db);
        }
    }

    /**
     * Replaces the whole table. A null list returns before the database is opened, while an empty
     * list still deletes every row. The delete and all inserts share one transaction, and a
     * failing insert is skipped as in saveContactListToDB.
     */
    public void saveFullContactListToDB(ArrayList<ContactData> insertItems) {
        SQLiteDatabase db = null;
        if (insertItems == null) return;
        try {
            db = ContactCacheDatabase.getInstance().getDatabase(true);
            db.beginTransaction();

            db.delete("cached_contacts", null, null);
            ContentValues values = new ContentValues();
            for (ContactData contact : insertItems) {
                fillContentValues(values, contact);
                try {
                    db.insertOrThrow("cached_contacts", null, values);
                } catch (Exception e) {
                }
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            throw e;

        } finally {
            PhonebookDatabaseHelper.endTransaction(db);
        }
    }

    /**
     * Runs within whatever transaction the caller holds on db. Returns true when at least one row
     * with that raw_contact_id changed.
     */
    public boolean updateContact(SQLiteDatabase db, ContentValues values, long rawContactId) {
        long itemCount = db.update("cached_contacts", values, "raw_contact_id=?", new String[]{String.valueOf(rawContactId)});
        return itemCount != 0;
    }

    /**
     * Maps every stored field of contact into values for an insert or update. Each list field is
     * flattened into one string with a backslash after every item, so phone numbers 010 and 011
     * become 010\011\, and a null or empty list becomes an empty string. dirty is always written
     * as 0, so saving a contact clears its dirty mark.
     */
    private static void fillContentValues(ContentValues values, ContactData contact) {
        values.clear();
        values.put("raw_contact_id", contact.getRawContactId());
        values.put("contact_id", contact.getContactId());
        values.put("user_id", contact.getUID());
        values.put("profile_id", contact.getProfileId());
        values.put("source_id", contact.getSourceId());
        values.put("version", contact.getVersion());
        values.put("display_name", contact.getDisplayName());
        values.put("name", contact.getName());
        values.put("nick_name", contact.getNickname());
        values.put("primary_phone_number", contact.getPrimaryPhoneNumber());
        // This normalized number fills the column that setDirtyFor and getProfileCursor(String)
        // match against, and the key addContactRow later uses for ImageProfileCache lookups.
        values.put("normalized_primary_phone_number", contact.getPrimaryPhoneNumber(true));
        values.put("organization", contact.getOrganization());
        values.put("note", contact.getNote());
        values.put("favorite", contact.getFavorite());
        values.put("exist_photo_byte", contact.isExistPhotoByte());
        values.put("profile_photo_key", contact.getProfilePhotoKey());
        values.put("profile_icon_type", contact.getProfileIconType());
        values.put("raw_photo_key", contact.getRawContactPhotoKey());
        values.put("raw_icon_type", contact.getRawContactIconType());
        values.put("modify_ts", contact.getProfileModifyTs());
        values.put("is_new", contact.isProfileNew() ? 1 : 0);

        StringBuilder sb = new StringBuilder();
        // HashSet iteration order is not defined, so the order of group ids in the stored string
        // can differ between saves of the same set.
        HashSet<Long> set = contact.getGroupIdSet();
        if (set != null) {
            Iterator<Long> iterator = set.iterator();
            while (iterator.hasNext()) {
                Long groupId = iterator.next();
                sb.append(groupId).append("\\");
            }
        }
        values.put("group_ids", sb.toString());
        // The builder is emptied between fields so each list is stored alone; trimToSize also
        // releases capacity grown by a long list.
        sb.setLength(0);
        sb.trimToSize();

        ArrayList<String> numberArray = contact.getPhoneNumberList();
        if (numberArray != null) {
            Iterator<String> iterator = numberArray.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                sb.append(item).append("\\");
            }
        }
        values.put("phone_numbers", sb.toString());
        sb.setLength(0);
        sb.trimToSize();

        ArrayList<String> emailArray = contact.getEmailList();
        if (emailArray != null) {
            Iterator<String> iterator = emailArray.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                sb.append(item).append("\\");
            }
        }
        values.put("emails", sb.toString());
        sb.setLength(0);
        sb.trimToSize();

        ArrayList<String> addressArray = contact.getAddressList();
        if (addressArray != null) {
            Iterator<String> iterator = addressArray.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                sb.append(item).append("\\");
            }
        }
        values.put("addresses", sb.toString());
        values.put("dirty", 0);

        values.put("photo_sync", contact.getRawContactPhotoSync());
        values.put("profile_photo_sync", contact.getProfilePhotoSync());

        sb.setLength(0);
        sb.trimToSize();
        ArrayList<String> profilePhoneNumberArray = contact.getProfilePhoneNumberList();
        if (profilePhoneNumberArray != null && profilePhoneNumberArray.size() > 0) {
            Iterator<String> iterator = profilePhoneNumberArray.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                sb.append(item).append("\\");
            }
        }
        values.put("profile_phone_numbers", sb.toString());

        sb.setLength(0);
        sb.trimToSize();
        ArrayList<String> profileEmailArray = contact.getProfileEmailList();
        if (profileEmailArray!= null && profileEmailArray.size() > 0) {
            Iterator<String> iterator = profileEmailArray.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                sb.append(item).append("\\");
            }
        }
        values.put("profile_emails", sb.toString());
    }

    /**
     * The single id is matched against raw_contact_id, not profile_id, through
     * setDirtyRawContactIdList.
     */
    public int setDirty(long profileId) {
        ArrayList<Long> idList = new ArrayList<>();
        idList.add(profileId);
        return setDirtyRawContactIdList(idList);
    }

    /**
     * Sets dirty to 1 for each raw contact id in one transaction. The returned count comes from
     * the update for the final id; an empty list still opens a transaction and returns 0.
     */
    public int setDirtyRawContactIdList(List<Long> idList) {
        SQLiteDatabase db = null;
        int res = 0;
        try {
            db = ContactCacheDatabase.getInstance().getDatabase(true);
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("dirty", "1");

            Iterator<Long> iterator = idList.iterator();
            while (iterator.hasNext()) {
                long profileId = iterator.next();
                res = db.update("cached_contacts", values, "raw_contact_id = ?",
                        new String[]{String.valueOf(profileId)});
            }
            db.setTransactionSuccessful();
            return res;

        } catch (Exception e) {
            throw e;

        } finally {
            PhonebookDatabaseHelper.endTransaction(db);
        }
    }

    public int setDirtyFor(String number) {
        List<String> numberList = new ArrayList<>();
        numberList.add(number);
        return setDirtyFor(numberList);
    }

    /**
     * Marks every row whose normalized primary phone number equals one of the given numbers,
     * summing the matches. For example, a number matching 2 rows and another matching 1 return 3.
     * A list that isEmptyList reports as empty returns 0 before the database is opened.
     */
    public int setDirtyFor(List<String> numberList) {
        if (PhoneBookUtils.isEmptyList(numberList)) return 0;
        SQLiteDatabase db = null;
        int res = 0;
        try {
            db = ContactCacheDatabase.getInstance().getDatabase(true);
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("dirty", 1);

            Iterator<String> iterator = numberList.iterator();
            while (iterator.hasNext()) {
                String profileId = iterator.next();
                res += db.update("cached_contacts", values, "normalized_primary_phone_number = ?",
                        new String[]{String.valueOf(profileId)});
            }
            db.setTransactionSuccessful();
            return res;

        } catch (Exception e) {
            throw e;

        } finally {
            PhonebookDatabaseHelper.endTransaction(db);
        }
    }

    /**
     * Matches profile_id rather than raw_contact_id, so every cached row sharing that profile is
     * flagged.
     */
    public int setDirtyProfileId(long profileId) {
        ArrayList<Long> idList = new ArrayList<>();
        idList.add(profileId);
        return setDirtyProfileIdList(idList);
    }

    /**
     * Works like setDirtyRawContactIdList but matches profile_id; the count returned comes from
     * the update for the last id.
     */
    public int setDirtyProfileIdList(ArrayList<Long> idList) {
        SQLiteDatabase db = null;
        int res = 0;
        try {
            db = ContactCacheDatabase.getInstance().getDatabase(true);
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("dirty", "1");

            Iterator<Long> iterator = idList.iterator();
            while (iterator.hasNext()) {
                long profileId = iterator.next();
                res = db.update("cached_contacts", values, "profile_id = ?",
                        new String[]{String.valueOf(profileId)});
            }
            db.setTransactionSuccessful();
            return res;

        } catch (Exception e) {
            throw e;

        } finally {
            PhonebookDatabaseHelper.endTransaction(db);
        }

    }

    /**
     * Collects the raw_contact_id of every row whose dirty column matches "1", the value the
     * setDirty methods write. Returns an empty list when no row is flagged, and closes the cursor
     * in every case.
     */
    public ArrayList<Long> getDirtyContactIds() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ContactCacheDatabase.getInstance().getDatabase(false);
            cursor = db.query("cached_contacts", new String[]{"raw_contact_id"},
                    "dirty = ? "
                    , new String[]{"1"},
                    null,
                    null,
                    null);
            ArrayList<Long> ids = new ArrayList<>();
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
            return ids;

        } catch (Exception e) {
            throw e;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Clears the table inside a transaction; an exception propagates after endTransaction has run.
     */
    public void deleteAllContacts() {
        SQLiteDatabase db = null;
        try {
            db = ContactCacheDatabase.getInstance().getDatabase(true);
            db.beginTransaction();

            db.delete("cached_contacts", null, null);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            throw e;

        } finally {
            PhonebookDatabaseHelper.endTransaction(db);
        }
    }

    /**
     * Returns one contact-shaped row per cached row with a nonzero profile_id, or null if any step
     * throws. The source cursor is closed in every case, since the result holds copies.
     */
    public static Cursor getProfileCursor() {
        Cursor orgCursor = null;
        MatrixCursor matrixCursor = null;
        try {
            SQLiteDatabase db = ContactCacheDatabase.getInstance().getDatabase(false);
            orgCursor = db.query("cached_contacts", PROFILE_COLUMNS,
                    "profile_id!= ?", new String[]{"0"},
                    null, null, null);
            matrixCursor = buildProfileCursor(orgCursor);

        } catch (Exception e) {
            return null;
        } finally {
            PhonebookDatabaseHelper.closeCursor(orgCursor);
        }
        return matrixCursor;
    }

    /**
     * Same as getProfileCursor(), but also requires the normalized primary phone number to equal
     * number, which is passed as a bound argument.
     */
    public static Cursor getProfileCursor(String number) {
        Cursor orgCursor = null;
        MatrixCursor matrixCursor = null;
        try {
            SQLiteDatabase db = ContactCacheDatabase.getInstance().getDatabase(false);
            orgCursor = db.query("cached_contacts", PROFILE_COLUMNS,
                    "normalized_primary_phone_number= ? AND profile_id!= ?", new String[]{number,"0"},
                    null, null, null);
            matrixCursor = buildProfileCursor(orgCursor);

        } catch (Exception e) {
            return null;
        } finally {
            PhonebookDatabaseHelper.closeCursor(orgCursor);
        }
        return matrixCursor;
    }

    /**
     * Reshapes PROFILE_COLUMNS rows into the CONTACT_COLUMNS layout. profile_id becomes _id and
     * the normalized number becomes phone, while user_id, name and inactive get the constants 0,
     * "" and 0.
     */
    private static MatrixCursor buildProfileCursor(Cursor cursor) {
        MatrixCursor matrixCursor = new MatrixCursor(CONTACT_COLUMNS, cursor.getCount());
        MatrixCursor.RowBuilder rb;
        while (cursor.moveToNext()) {
            rb = matrixCursor.newRow();
            rb.add(cursor.getLong(0));//_id
            rb.add(0);//user_id
            rb.add("");//name
            rb.add(cursor.getString(1));//phone
            rb.add(cursor.getInt(2));//icon_type
            rb.add(0);//inactive
            rb.add(cursor.getLong(3));//photo_key
            rb.add(cursor.getString(4));//profile_phone_numbers
            rb.add(cursor.getString(5));//profile_emails
        }
        return matrixCursor;
    }

}
