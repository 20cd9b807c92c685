/*
 * Resolves once the column positions of a contact event cursor, so rows can be read by index
 * without repeated name lookups; a column missing from the cursor gets getColumnIndex's -1.
 */
package com.skt.prod.phonebook.database.profile;

import android.database.Cursor;
import android.provider.ContactsContract;

final class EventColumnIndex {
    
    public final int id;
    public final int type;   
    public final int label;
    public final int rawContactId;
    public final int startDate;
    public final int lunarStartDate;
    public final int eventType;

    public EventColumnIndex(final Cursor cursor) {
        id = cursor.getColumnIndex(ContactsContract.Data._ID);
        
        type = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE);
        label = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.LABEL);
         
        rawContactId = cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
        startDate = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);
       	
        // DATA13 and DATA15 hold the lunar start date and the lunar type flag that
        // buildEventValues reads.
        lunarStartDate = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA13);
        eventType = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA15);
    }
}
