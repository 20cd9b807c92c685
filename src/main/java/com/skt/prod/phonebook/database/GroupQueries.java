/*
 * Reads the groups of the account returned by TAccountHelper.getTAccount from the platform
 * contacts provider and returns them keyed by group id. One query, filtered on deleted rows and a
 * fixed list of titles, fills a new HashMap, copying id, version and title into a GroupInfo per
 * row. A null cursor gives back the empty map, and the cursor is handed to closeCursor on every
 * exit path.
 */
package com.skt.prod.phonebook.database;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.model.GroupInfo;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 메모리 주소록의 쿼리 함수 제공
 */
public final class GroupQueries {

    private static String tag = "";

    public static Map<Long, GroupInfo> getIdToOemGroupMap() {

        final Map<Long, GroupInfo> map = new HashMap<Long, GroupInfo>();
        // Account name and type are passed as URI query parameters, which limits the query to that
        // account's groups.
        final Uri contentUri = ContactsContract.Groups.CONTENT_URI
                .buildUpon()
                .appendQueryParameter("account_name", TAccountHelper.getTAccount().name)
                .appendQueryParameter("account_type", TAccountHelper.getTAccount().type)
                .build();

        Cursor cursor = null;

        // 삭제되었거나 시스템 그룹인 항목은 제외한다.
        final String selection =
                "deleted = 0 AND title NOT IN ('My Contacts', 'Starred in Android', 'null', '' ) ";

        try {
            cursor = TpdApplication.getInstance().getContentResolver().query(
                    contentUri,
                    new String[]{
                            ContactsContract.Groups._ID,
                            ContactsContract.Groups.VERSION,
                            ContactsContract.Groups.TITLE,
                    },
                    selection,
                    null,
                    null);

            if (cursor == null) {
                return map;
            }

            while (cursor.moveToNext()) {
                GroupInfo groupInfo = new GroupInfo();

                // Column indices are looked up by name on each row; all three columns are in the
                // projection, so each lookup resolves.
                groupInfo.setId(cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups._ID)));
                groupInfo.setVersion(cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups.VERSION)));
                groupInfo.setTitle(cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE)));

                // If two rows carried the same id, the later row would replace the earlier entry.
                map.put(groupInfo.getId(), groupInfo);
            }
        } finally {
            // This also runs on the null-cursor return, so closeCursor is called with null there.
            PhonebookDatabaseHelper.closeCursor(cursor);
        }

        return map;
    }
}
