/*
 * Collects photos still waiting for upload from the profile, groups and contacts_data tables as
 * ImageUploadJob lists. Each method queries rows whose photo_sync value marks them pending and
 * reads ids and the photo key from each row. It builds one job per row, with kind code 0 for
 * profile, 2 for groups and 1 for contact data. Cursors are closed in finally, and no match yields
 * an empty list.
 */
package com.skt.prod.phonebook.database.profile;

import android.database.Cursor;

import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.service.ImageUploadJob;

import java.util.ArrayList;

public final class PhotoKeyQuery {
    private static String emptyString = "";

    public static ArrayList<ImageUploadJob> getNotUploadProfilePhotoKeyList() {
        Cursor query = null;
        ArrayList<ImageUploadJob> arrayList = new ArrayList<>();
        try {
            // Profile rows must have photo_sync exactly 2 or 3. The row _id fills both id
            // arguments of the job, and the fourth argument is 0.
            query = PhonebookDatabaseHelper.getInstance().getDatabase(false).query("profile", new String[]{"_id", "photo_key"}, "photo_sync = ? OR photo_sync = ?", new String[]{"2", "3"}, null, null, null);
            while (query != null && query.moveToNext()) {
                long id = query.getLong(query.getColumnIndex("_id"));
                long photoKey = query.getLong(query.getColumnIndex("photo_key"));
                arrayList.add(new ImageUploadJob(0, id, id, 0L, photoKey));
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return arrayList;
    }

    public static ArrayList<ImageUploadJob> getNotUploadGroupPhotoKeyList() {
        Cursor query = null;
        ArrayList<ImageUploadJob> arrayList = new ArrayList<>();
        try {
            // Group rows need photo_sync of 2 or more, is_use_imgs 1, and a source_id other than
            // 0.
            query = PhonebookDatabaseHelper.getInstance().getDatabase(false).query("groups", new String[]{"_id", "source_id", "photo_key"}, "photo_sync >= ? AND is_use_imgs = ? AND source_id != ?", new String[]{"2", "1", "0"}, null, null, null);
            while (query != null && query.moveToNext()) {
                long id = query.getLong(query.getColumnIndex("_id"));
                long sourceId = query.getLong(query.getColumnIndex("source_id"));
                // photo_key is read as text and parsed with Long.valueOf. A null or non-numeric
                // value throws NumberFormatException, and then no list is returned.
                long photoKey = Long.valueOf(query.getString(query.getColumnIndex("photo_key"))).longValue();
                arrayList.add(new ImageUploadJob(2, sourceId, id, 0L, photoKey));
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return arrayList;
    }

    public static ArrayList<ImageUploadJob> getNotUploadContactsPhotoKeyList() {
        Cursor query = null;
        ArrayList<ImageUploadJob> arrayList = new ArrayList<>();
        try {
            query = PhonebookDatabaseHelper.getInstance().getDatabase(false).query("contacts_data", new String[]{"_id", "source_id", "contacts_id", "photo_key"}, "photo_sync >= ? AND source_id != ?", new String[]{"2", "0"}, null, null, null);
            while (query != null && query.moveToNext()) {
                long id = query.getLong(query.getColumnIndex("_id"));
                long contactsId = query.getLong(query.getColumnIndex("contacts_id"));
                long sourceId = query.getLong(query.getColumnIndex("source_id"));
                long photoKey = query.getLong(query.getColumnIndex("photo_key"));
                // Each job carries source_id, contacts_id and the data row _id, so one contact can
                // produce several jobs, one per data row.
                arrayList.add(new ImageUploadJob(1, sourceId, contactsId, id, photoKey));
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return arrayList;
    }
}
