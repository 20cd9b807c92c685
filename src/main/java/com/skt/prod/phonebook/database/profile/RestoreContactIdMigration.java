/*
 * Finds contacts that have no entry in the T account's OEM contact mapping and rewrites their raw
 * contact ids, and the ids of their data rows, to the negative of their value. Both mapping maps
 * are read before the writable database is opened. All id changes then run in one transaction,
 * which is marked successful only after every row has been updated.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.model.OemRawContact;
import com.skt.prod.phonebook.database.model.RawContactRow;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class RestoreContactIdMigration {
	
	private static String emptyString = "";

    public static void changeRestoreContactIdsToMinusId() {
        ArrayList<Long> rawContactIds = new ArrayList<Long>();

        // collect contacts that have no OEM contact mapping
        HashMap<Long, RawContactRow> simPhoneContactsRawContactMap = ContactsDao.getContactsMappingMap();
        HashMap<Long, OemRawContact> oemPhoneContacts = AccountContactStore.findOemContactsMappingMap(TAccountHelper.getTAccount());
        for (RawContactRow rcr : simPhoneContactsRawContactMap.values()) {
            // The lookup uses the row's getId, while the id that is collected and rewritten is its
            // raw contact id.
            OemRawContact nic = oemPhoneContacts.get(rcr.getId());
            if (nic == null) {
                rawContactIds.add(rcr.getRawContactId());
            }
        }

        SQLiteDatabase db = null;
        try {
            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
            db.beginTransaction();

            // change the non-negative ids of those contacts and their data rows to negative
            for (int i = 0; i < rawContactIds.size(); i++) {
                // make it minus id
                long rawContactId = rawContactIds.get(i);
                // Negative ids are skipped, so running the migration again does not flip them back
                // to positive.
                if (rawContactId < 0) {
                    continue;
                }

                // For example, raw contact 42 becomes -42, and its data row 7 becomes -7 with
                // contacts_id -42.
                long minusContactId = -1 * rawContactId;
                ContentValues values = new ContentValues();
                values.put("_id", minusContactId);
                ContactsDao.updateContact(db, values, rawContactId);    // change the plus ones to minus

                // update rows of contacts_id
                ArrayList<Long> contactsDataIds = ContactsDao.getContactsDataIds(rawContactId);
                for (int cdi = 0; cdi < contactsDataIds.size(); cdi++) {
                    long contactsDataId = contactsDataIds.get(cdi);
                    if (contactsDataId >= 0) {
                        // values is reused from the contact update, so it is cleared first to keep
                        // the contact's _id from being written into the data row.
                        values.clear();
                        values.put("contacts_id", minusContactId);
                        values.put("_id", -1 * contactsDataId);
                        ContactsDao.updateContactsData(db, values, contactsDataId);
                    }
                }
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.endTransaction(db);
        }
    }

}
