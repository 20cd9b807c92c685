/*
 * Mirrors contact events (birthdays, anniversaries, custom dates) from the contacts provider into
 * a dedicated calendar owned by the app's account, as yearly recurring all-day events. A sync
 * first removes extra event rows held in device-specific columns, then deletes the events tied to
 * the given raw contacts through SYNC_DATA8, then queries their event Data rows and bulk-inserts
 * rebuilt events, creating the calendar if needed. Two static values are shared across calls: the
 * cached column indices and the device-specific lunar column name, each resolved once. Inserts and
 * deletes are gated by isCalendarAccessible, and provider failures are caught and reported as
 * false.
 */
package com.skt.prod.phonebook.database.profile;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract;
import android.text.format.DateUtils;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.utils.LunarCalendarUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.business.event.CalendarSettingManager;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class CalendarEventSync {   
  
    private static String emptyValue = "";
    /**
     * Resolved when the class loads, so the application instance must exist before this class is
     * first used; it becomes the calendar's display name.
     */
    private static final String appName = TpdApplication.getInstance().getResources().getString(R.string.app_name);
    /**
     * Matches the length of a "yyyyMMdd" date; any shorter start date, such as one of 7
     * characters, is skipped before parsing.
     */
    private static final int minDateLength = 8;    
    /**
     * Built from the first non-empty cursor and reused afterwards, which works because both
     * contact queries use contactProjection and so share column positions.
     */
    private static EventColumnIndex columns;    
    /**
     * DATA13 is read as the lunar start date and DATA15 as the lunar event type flag in
     * buildEventValues.
     */
    private static final String[] contactProjection = new String[] {ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Event.TYPE,
        ContactsContract.CommonDataKinds.Event.LABEL, ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Event.START_DATE,
        ContactsContract.CommonDataKinds.Event.DATA13, ContactsContract.CommonDataKinds.Event.DATA15};   
    /**
     * Null means not yet resolved and an empty string means no lunar column is written; it is set
     * once by the switch in buildEventValues.
     */
    private static String lunarColumnName;
   
    /**
     * Probes a provider by acquiring a client and releasing it at once; a null client or any
     * exception gives false.
     */
    private static boolean canAcquireProvider(Uri acquireUri) {
        boolean result = false;
        try {
            ContentProviderClient client = TpdApplication.getInstance().getContentResolver().acquireContentProviderClient(acquireUri);
            if (client != null) {
                client.release();
                result = true;
            }
        } catch (Exception e) {}
        return result;
    }   
   
    /**
     * Non-positive ids return false without touching the calendar.
     */
    public static boolean syncWithContact(long cid) {
        if (cid <= 0)
            return false;
        List<Long> ids = new ArrayList<Long>();
        ids.add(cid);
        return syncWithContact(ids);
    }   
   
    /**
     * Deleting before inserting lets a repeated sync replace events instead of duplicating them;
     * only the insert result is returned, and deletion failures are ignored.
     */
    public static boolean syncWithContact(List<Long> cids) {
        deleteSamsungsExtraEventInfos();
        deleteEvents(cids);
        return syncContactEvents(cids);
    }   
   
    /**
     * True only when the manufacturer ID is 8192 and all four extra columns exist; the query with
     * a null projection serves only to read the Events column names, and any exception gives
     * false.
     */
    private static boolean hasSamsungLunarColumns() {
        if (DeviceInfo.getInstance().getManufacturerID() != 8192) {
            return false;
        }        
       
        Cursor cursor = null;
        try {
            cursor = TpdApplication.getInstance().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
            if (cursor == null) {
                return false;
            }           
           
            if (!PhonebookDatabaseHelper.hasColumn(cursor, "contact_account_type"))
                return false;           
            
            if (!PhonebookDatabaseHelper.hasColumn(cursor, "contact_id"))
                return false;            
            
            if (!PhonebookDatabaseHelper.hasColumn(cursor, "contact_data_id"))
                return false;           
            
            if (!PhonebookDatabaseHelper.hasColumn(cursor, "setLunar"))
                return false;                                  
            
            return true;
           
        } catch (Exception e) {
            return false;
        } finally {           
            PhonebookDatabaseHelper.closeCursor(cursor);
        }
    }    
  
    /**
     * Same probe as hasSamsungLunarColumns, but for manufacturer ID 12288 and the single "lunar"
     * column.
     */
    private static boolean hasLunarColumn() {
        if (DeviceInfo.getInstance().getManufacturerID() != 12288) {
            return false;
        }        
       
        Cursor cursor = null;
        try {
            cursor = TpdApplication.getInstance().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
            if (cursor == null) {
                return false;
            }           
           
            if (!PhonebookDatabaseHelper.hasColumn(cursor, "lunar")) {
                return false;
            }
            return true;
           
        } catch (Exception e) {
            return false;
        } finally {           
            PhonebookDatabaseHelper.closeCursor(cursor);
        }
    } 
   
    /**
     * Turns the write setting on whenever calendar permission is granted, then makes the calendar
     * visible; with writing disabled it returns true because there is nothing to change.
     */
    public static boolean migrateUnder180() {
        boolean visibleChanged = true;        
       
        if (PermissionUtils.isCalendarPermissionGranted()) {
            CalendarSettingManager.setCalendarWriteEnabled(true);
        }
       
        if (CalendarSettingManager.isCalendarWriteEnabled()) {
            visibleChanged = makeCalendarVisible();
        }        
        return visibleChanged;
    }

    /**
     * Reads only the first calendar of the account; returns true if it is already visible,
     * otherwise true only when the update changes a row, and false when no calendar exists or any
     * step throws.
     */
    private static boolean makeCalendarVisible() {
        boolean result = false;
        Cursor calendars = null;
        try {
            calendars = TpdApplication.getInstance().getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[] {Calendars._ID, Calendars.VISIBLE}, getAccountSelection(), null, null);
            if (calendars == null)
                return false;
            if (calendars.getCount() == 0) {
                return false;
            }
            calendars.moveToNext();
            int visible = calendars.getInt(1);            
            if (visible == 1) { // already enabled
                return true;
            }
            long calendarId = calendars.getLong(0);
            ContentValues value = new ContentValues();
            value.put(Calendars.VISIBLE, 1);
            // The update goes through the sync-adapter URI, which CalendarContract requires for
            // changing calendar rows as their owning account.
            result = TpdApplication.getInstance().getContentResolver().update(getCalendarUri(), value, BaseColumns._ID + "=?", new String[]{String.valueOf(calendarId)}) != 0;
        } catch (Exception e) {
        } finally {
            PhonebookDatabaseHelper.closeCursor(calendars);
        }
        return result;
    }

    public static boolean isCalendarExist() {       
        long id = findCalendarId();
        // findCalendarId also returns -1 on query failure, so an error reads as "no calendar".
        return id != -1 ? true : false;
    }   
   
    public static boolean createEventCalendar() {
        // Passing false means the in-app write setting must also be on, not only the runtime
        // permission.
        if (!isCalendarAccessible(false)) {
            return false;
        }        
       
        // Existing calendars are found by account, not by the fixed NAME below, so any calendar of
        // the account counts.
        if (findCalendarId() != -1) { // already exist
            return true;
        }       
       
        boolean result = false;
        try {                       
            Account account = TAccountHelper.getTAccount();
            ContentValues v = new ContentValues();
            v.put(Calendars.ACCOUNT_NAME, account.name);
            v.put(Calendars.ACCOUNT_TYPE, account.type);
            v.put(Calendars.NAME, "TContacts");
            v.put(Calendars.CALENDAR_DISPLAY_NAME, appName);
            v.put(Calendars.CALENDAR_COLOR, -1354477);            
            // Read-only access keeps users from editing the mirrored events in calendar apps,
            // while the app still writes through sync-adapter URIs.
            v.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_READ);
            v.put(Calendars.OWNER_ACCOUNT, account.name);
            v.put(Calendars.VISIBLE, 1);
            v.put(Calendars.SYNC_EVENTS, 1);

            Uri insertUri = TpdApplication.getInstance().getContentResolver().insert(getCalendarUri(), v);
            // A null insert result makes parseId throw, which the catch turns into false.
            result = ContentUris.parseId(insertUri) != -1;                           
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * CALLER_IS_SYNCADAPTER together with the account name and type lets the app insert calendars
     * and makes deletes remove rows outright rather than mark them deleted.
     */
    private static Uri getCalendarUri() {
        Account account = TAccountHelper.getTAccount();
        return CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER,
                        "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME,
                        account.name)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE,
                        account.type).build();
    }   
   
    private static Uri getEventsUri() {
        Account account = TAccountHelper.getTAccount();
        return CalendarContract.Events.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER,
                        "true")
                .appendQueryParameter(CalendarContract.Events.ACCOUNT_NAME, account.name)
                .appendQueryParameter(CalendarContract.Events.ACCOUNT_TYPE, account.type).build();
    }   
   
    public static boolean deleteEventCalendar() {
        // Passing true skips the write setting, so the calendar can still be removed after writing
        // was switched off; no existing calendar gives false.
        if (!isCalendarAccessible(true)) {
            return false;
        }           
       
        if (findCalendarId() == -1) { // already removed
            return false;
        }       
       
        boolean result = false;
        try {   
            result = TpdApplication.getInstance().getContentResolver().delete(getCalendarUri(), getAccountSelection(), null) != 0;              
        } catch (Exception e) {
        }
        return result;
    }   
   
    private static String getAccountSelection() {
        Account account = TAccountHelper.getTAccount();
        // sqlEscapeString quotes each value, so quotes inside an account name cannot break the
        // selection.
        return Calendars.ACCOUNT_NAME + " = " + DatabaseUtils.sqlEscapeString(account.name) + " AND " + Calendars.ACCOUNT_TYPE + " = " + DatabaseUtils.sqlEscapeString(account.type);
    }
   
    /**
     * Returns the id of the first calendar matching the account, or -1 when none is found, the
     * cursor is null or the query throws.
     */
    private static long findCalendarId() {
        Cursor c = null;        
        try {
            c = TpdApplication.getInstance().getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{Calendars._ID}, getAccountSelection(), null, null);
            if (c == null)
                return -1;
            if (c.moveToFirst()) {
                long result = c.getLong(0);
                return result;
            }
            return  -1;
        } catch (Exception e) {
            return -1;
        } finally {
        	PhonebookDatabaseHelper.closeCursor(c);            
        }
    } 
   
    private static boolean syncContactEvents(List<Long> ids) {        
        // A null or empty list returns false without querying; the cursor is closed in finally
        // even if insertEvents throws.
        if (PhoneBookUtils.isEmptyList(ids)) {
            return false;
        }
        Cursor cursor = null;        
        try {
            cursor = queryContactEvents(ids);
            return insertEvents(cursor);
        } finally {
        	 PhonebookDatabaseHelper.closeCursor(cursor);
        }      
    }               
   
    /**
     * Full rebuild: every event in the app's calendar is deleted, then events are inserted for all
     * event rows of the account. A failed query leaves a null cursor, which inserts nothing.
     */
    public static boolean addAllContactEvents() {
        deleteSamsungsExtraEventInfos();
        deleteAllEvents();
        Cursor cursor = null;
        try {
            cursor = queryAllContactEvents();
            return insertEvents(cursor);
        } finally {
        	PhonebookDatabaseHelper.closeCursor(cursor);
        }
    }
   
    private static boolean insertEvents(Cursor cursor) {
        if (!isCalendarAccessible(false)) {
            return false;
        }           
       
        // The calendar is created on demand, so a first sync also sets up the calendar.
        if (!isCalendarExist()) {
            if (!createEventCalendar()) {
                return false;
            }
        }
        List<ContentValues> values = buildEventValues(cursor);
        
        // Having no usable rows counts as success; otherwise the result is true only when
        // bulkInsert reports every value inserted.
        if (PhoneBookUtils.isEmptyList(values)) {
            return true;
        }
        boolean result = false;        
        try {
            result = TpdApplication.getInstance().getContentResolver().bulkInsert(getEventsUri(), values.toArray(new ContentValues[values.size()])) == values.size();
        } catch (Exception e) {
        }
        return result;
    }    
   
    /**
     * Turns each contact event row into one ContentValues for Events; a row that throws (bad date,
     * missing contact) is skipped alone by the catch at the end of the loop.
     */
    private static List<ContentValues> buildEventValues(Cursor cursor) {        
        List<ContentValues> values = new ArrayList();                
        
        if (cursor == null || cursor.getCount() == 0) {
            return values;
        }       
        if (columns == null) {
            columns = new EventColumnIndex(cursor);
        }       
        DateFormat edf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        DateFormat edf_LG = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
           
        // The contact store and the calendar id are looked up once per batch and used for every
        // row.
        AccountContactStore contactStore = new AccountContactStore(TAccountHelper.getCurrentAccount());
        long calendarId = findCalendarId();
        
        while (cursor.moveToNext()) {
            try { 
                String eventStartDate = cursor.getString(columns.startDate);
                if (eventStartDate == null || eventStartDate.length() < minDateLength) {
                    continue;
                }
                
                long id = cursor.getLong(columns.id);
                long contactId = cursor.getLong(columns.rawContactId);
                int type = cursor.getInt(columns.type);
                String label = cursor.getString(columns.label);
                String lunarDate = cursor.getString(columns.lunarStartDate);
                int eventType = cursor.getInt(columns.eventType);
                
                // a non-zero event type means the date is stored as a lunar date
                if (eventType != 0) {                	                	
                	// The converted date replaces the stored one; if the result is null or cannot
                	// be parsed, the row is dropped by the catch.
                	eventStartDate = LunarCalendarUtils.getSolarFromLunar(lunarDate, eventType == 2);
                }
                
                // A dash picks the format: "1990-06-15" uses edf and "19900615" uses edf_LG; both
                // parse in the default time zone, giving local midnight.
                Date eventDate = eventStartDate.contains("-") ? edf.parse(eventStartDate) : edf_LG.parse(eventStartDate);                                               
                
                TimeZone tz = TimeZone.getDefault();
                
                // All-day events must start at UTC midnight, so the raw offset shifts local
                // midnight onto it. In UTC+9, local midnight of June 15 is 15:00 UTC on June 14,
                // plus 9 hours gives 00:00 UTC on June 15.
                long beginMillis = eventDate.getTime() + tz.getRawOffset();
                // In daylight time local midnight is one more hour ahead of UTC, so the extra hour
                // keeps the start at UTC midnight.
                if (tz.inDaylightTime(eventDate)) {
                    beginMillis += DateUtils.HOUR_IN_MILLIS;
                }
                
                // An all-day event ends at the next UTC midnight, exactly one day later.
                long endMillis = beginMillis + DateUtils.DAY_IN_MILLIS;
                
                // The title reads "<display name>. <label>"; if no contact is returned, the call
                // on null throws and the row is skipped.
                ContactData cObj = contactStore.getContactById(contactId);
                StringBuilder title = new StringBuilder();
                title.append(cObj.getDisplayName(true)).append(". ");
                // A stored label is kept only for TYPE_CUSTOM with non-empty text; every other
                // case gets a resource string by type, and unknown types share the "other" string.
                if (TextUtils2.isEmpty(label) || type != ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM) {
                    switch(type) {
                    case ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY:
                        label = TpdApplication.getInstance().getResources().getString(R.string.profile_info_event_birthday);
                        break;
                    case ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY:
                        label = TpdApplication.getInstance().getResources().getString(R.string.profile_info_event_ann);
                        break;
                    case ContactsContract.CommonDataKinds.Event.TYPE_OTHER:
                        label = TpdApplication.getInstance().getResources().getString(R.string.profile_info_event_other);
                        break;
                    default:
                        label = TpdApplication.getInstance().getResources().getString(R.string.profile_info_event_other);
                        break;
                    }
                }                
                
                title.append(label);
                
                ContentValues value = new ContentValues();
                value.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                value.put(CalendarContract.Events.TITLE, title.toString());
                value.put(CalendarContract.Events.DTSTART, beginMillis);
                value.put(CalendarContract.Events.DTEND, endMillis);                
                value.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                value.put(CalendarContract.Events.ALL_DAY, 1);

                // SYNC_DATA8 holds the raw contact id that deleteEventsByContactIds matches on,
                // and SYNC_DATA9 holds the contact Data row id.
                value.put(CalendarContract.Events.SYNC_DATA8, contactId);
                value.put(CalendarContract.Events.SYNC_DATA9, id);
                
                // Lunar setting
                if (lunarColumnName == null) {
                    // For 8192 with the columns present the name is "setLunar"; otherwise 8192
                    // falls into the 12288 case, where hasLunarColumn is false for 8192, so it
                    // ends at "sync_data1". 12288 gets "lunar" or "sync_data1", 16384 gets
                    // "sync_data1", and every other device gets "" so no lunar flag is written.
                    switch(DeviceInfo.getInstance().getManufacturerID()) {
                    case 8192:
                        if (hasSamsungLunarColumns()) {
                            lunarColumnName = "setLunar";
                            break;
                        }
                        // falls through when the lunar columns are missing
                    case 12288:
                        if (hasLunarColumn()) {
                            lunarColumnName = "lunar";
                            break;
                        }
                        lunarColumnName = "sync_data1";
                        break;
                    case 16384:
                        lunarColumnName = "sync_data1";
                        break;
                    default:
                        lunarColumnName = "";
                        break;
                    }
                }
                
                if (!TextUtils2.isEmpty(lunarColumnName)) {
                	// The raw lunar flag from DATA15 is stored, with 0 for solar dates, so the
                	// calendar can mark lunar events.
                	value.put(lunarColumnName, eventType);
                }           
               
                // calendar recurrence
                value.put(CalendarContract.Events.RRULE, "FREQ=YEARLY;UNTIL=20361231T000000Z;WKST=SU");
                // With the yearly RRULE above, a one-day DURATION makes every occurrence span a
                // full day.
                value.put(CalendarContract.Events.DURATION, "P1D");
                values.add(value);
            } catch (Exception e) {
            }
        }       
        return values;        
    }
    
    /**
     * Limits to the account's event Data rows and, when ids are given, adds an IN list of raw
     * contact ids; ids are appended as numbers, so they need no escaping. For ids 5 and 9 the tail
     * becomes " AND (raw_contact_id IN (5,9))".
     */
    private static String buildContactEventSelection(List<Long> cids) {        
        Account account = TAccountHelper.getTAccount();
        StringBuilder selection = new StringBuilder();
        selection.append(android.provider.ContactsContract.RawContacts.ACCOUNT_TYPE).append(" = ").append(DatabaseUtils.sqlEscapeString(account.type)).append(" AND ");
        selection.append(android.provider.ContactsContract.RawContacts.ACCOUNT_NAME).append(" = ").append(DatabaseUtils.sqlEscapeString(account.name));
        selection.append(" AND ").append(ContactsContract.CommonDataKinds.Event.MIMETYPE).append("='").append(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE).append("'");       
       
        if (PhoneBookUtils.isEmptyList(cids)) {
            return selection.toString();
        }
        
        selection.append(" AND (");
        selection.append(ContactsContract.Data.RAW_CONTACT_ID);
        selection.append(" IN (");
        for(int i=0;i<cids.size();++i) {
            selection.append(cids.get(i)).append(",");
        }
        PhoneBookUtils.removeLastSeparator(selection, ",");
        selection.append(")");
        selection.append(")");
        return selection.toString();
    }
   
    private static Cursor queryAllContactEvents() {
        Cursor cursor = null;
        try {
            // A null id list leaves out the raw contact filter; a query exception returns a null
            // cursor.
            cursor = TpdApplication.getInstance().getContentResolver().query(ContactsContract.Data.CONTENT_URI, contactProjection, buildContactEventSelection(null), null, null);
        } catch (Exception e) {
        }
        return cursor;
    }
   
    private static Cursor queryContactEvents(List<Long> cids) {
        Cursor cursor = null;        
        try {
            cursor = TpdApplication.getInstance().getContentResolver().query(ContactsContract.Data.CONTENT_URI, contactProjection, buildContactEventSelection(cids), null, null);
        } catch (Exception e) {
        }
        return cursor;
    }
    
    /**
     * Deletes the extra Events rows whose contact_account_type starts with "<account
     * type>#<account name>"; it runs only on manufacturer ID 8192 when those columns exist, and
     * any failure is ignored.
     */
    public static void deleteSamsungsExtraEventInfos() {
        if (DeviceInfo.getInstance().getManufacturerID() != 8192) {
            return;
        }        
       
        if (!isCalendarAccessible(true)) {
            return;
        }        
       
        if (!hasSamsungLunarColumns()) {
            return;
        }
        
        try {               					
			Account account = TAccountHelper.getTAccount();
			String accountEventIdPrefix = account.type + "#" + account.name;
			String selection = "contact_account_type LIKE " + DatabaseUtils.sqlEscapeString(accountEventIdPrefix + "%");
			TpdApplication.getInstance().getContentResolver().delete(CalendarContract.Events.CONTENT_URI, selection, null);
        } catch (Exception e) {
        }        
    }    
   
    public static void deleteAllEvents() {
        // A null list removes every event in the app's calendar, not only those of particular
        // contacts.
        deleteEventsByContactIds(null);
    }
   
    /**
     * Deletes in groups of 20 ids to bound the size of the OR selection; 45 ids run as deletes of
     * 20, 20 and 5.
     */
    public static void deleteEvents(List<Long> cids) {        
        if (PhoneBookUtils.isEmptyList(cids)) { 
            return;
        }          
        // delete in batches of 20 ids
        final int unit = 20;        
        List<Long> sublist = new ArrayList<Long>();
        for(Long cid : cids) {
            sublist.add(cid);
            if (sublist.size() >= unit) {
                deleteEventsByContactIds(sublist);
                sublist.clear();
            }
        }        
        if (sublist.size() > 0) {
            deleteEventsByContactIds(sublist);
        }        
    }    
   
    /**
     * Needs the runtime calendar permission and both the Calendars and Events providers to be
     * acquirable; the in-app write setting is checked only when ignoreWritePermission is false.
     */
    private static boolean isCalendarAccessible(boolean ignoreWritePermission) {    	
    	if (!PermissionUtils.isCalendarPermissionGranted()) {
    		return false;
    	}    	
    	
    	if (!ignoreWritePermission && !CalendarSettingManager.isCalendarWriteEnabled()) {
    		return false;
    	}
    	
		return canAcquireProvider(CalendarContract.Calendars.CONTENT_URI) && canAcquireProvider(CalendarContract.Events.CONTENT_URI);
    }   
   
    /**
     * Deletes only events in the app's own calendar, for example "calendar_id=3 AND (sync_data8=5
     * OR sync_data8=9)"; a null or empty list drops the id filter. Returns true only when at least
     * one row was deleted.
     */
    private static boolean deleteEventsByContactIds(List<Long> cids) {
        if (!isCalendarAccessible(true)) {
            return false;
        }
        
        long eventCalendarId = findCalendarId();
        if (eventCalendarId == -1) {
        	return false;
        }
        
        StringBuilder selection = new StringBuilder();
        selection.append(Events.CALENDAR_ID).append("=").append(eventCalendarId);        
        if (!PhoneBookUtils.isEmptyList(cids)) {                 
            selection.append(" AND (");
            for(int i=0;i<cids.size();++i) {
                selection.append(CalendarContract.Events.SYNC_DATA8).append("=").append(cids.get(i)).append(" OR ");
            }
            PhoneBookUtils.removeLastSeparator(selection, " OR ");
            selection.append(")");            
        } 
        
        boolean result = false;
        try {
            result = TpdApplication.getInstance().getContentResolver().delete(getEventsUri(), selection.toString(), null) != 0;             
        } catch (Exception e) {
        }
        return result;
    }    
}
