package com.skt.prod.comm.lib.database.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * GroupCall Room Model
 *
 */
public final class GroupCallRoom {
    // fields
    private long    id;
    private long    oemCallId;
    private String  groupCallNumber;
    private String  sortedGroupCallNumber;
    
    private long    oldRoomId;

    /**
     * Get id
     * 
     * @return
     */
    public long getId() {
        return id;
    }

    /**
     * Set Id
     * 
     * @param id
     */
    public void setId(long id) {
        this.id = id;
    }
    
    /**
     * Get oem_call_id
     * 
     * @return
     */
    public long getOemCallId() {
        return oemCallId;
    }

    /**
     * Set oem_call_id
     * 
     * @param oemCallId
     */
    public void setOemCallId(long oemCallId) {
        this.oemCallId = oemCallId;
    }

    /**
     * Get group call number
     * 
     * @return
     */
    public String getGroupCallNumber() {
        return groupCallNumber;
    }

    /**
     * Set group call number
     * 
     * @param groupName
     */
    public void setGroupCallNumber(String groupName) {
        this.groupCallNumber       = groupName;
        // Keeps the sorted form in step with the raw number, so every setter call recomputes it.
        this.sortedGroupCallNumber = makeSortedGroupCallNumber(groupName);
    }

    /**
     * Get sorted group call number
     * 
     * @return
     */
    public String getSortedGroupCallNumber() {
        return this.sortedGroupCallNumber;
    }

    /**
     * Get old room id
     * 
     * @return
     */
    public long getOldRoomId() {
        return this.oldRoomId;
    }
    
    /**
     * Set old room id
     * 
     * @param oldRoomId
     */
    public void setOldRoomId(long oldRoomId) {
        this.oldRoomId = oldRoomId;
    }
    

    /**
     * Fill from cursor
     * 
     * @param cursor
     */
    public void fillFromCursor(Cursor cursor) {
        // A null cursor leaves every field unchanged.
        if ( cursor != null ) {
            this.id                    = cursor.getLong(cursor.getColumnIndex("_id"));
            this.oemCallId             = cursor.getLong(cursor.getColumnIndex("oem_call_id"));
            this.groupCallNumber       = cursor.getString(cursor.getColumnIndex("phone_number_list"));
            // The sorted list is read as stored, not recomputed, so it matches whatever was last
            // written to that column.
            this.sortedGroupCallNumber = cursor.getString(cursor.getColumnIndex("sorted_phone_number_list"));
            this.oldRoomId             = cursor.getLong(cursor.getColumnIndex("old_room_id"));
        }
    }
    
    /**
     * Get content values
     * 
     * @return
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        
        // not _id to create new id
        if ( this.id != 0 ) {
            contentValues.put("_id", this.id);
        }
        contentValues.put("oem_call_id", oemCallId);
        contentValues.put("phone_number_list", this.groupCallNumber);
        contentValues.put("sorted_phone_number_list", this.sortedGroupCallNumber);
        
        contentValues.put("old_room_id", this.oldRoomId);
            
        return contentValues;
    }
    
    @Override
    public String toString() {
        // debugging
        StringBuffer buffer = new StringBuffer();
        buffer.append("  mId : [" + this.id + "]\n");
        buffer.append("  mOemCallId : [" + this.oemCallId + "]\n");
        buffer.append("  mGroupCallNumber : [" + this.groupCallNumber + "]\n");
        buffer.append("  mSortedGroupCallNumber : [" + this.sortedGroupCallNumber + "]\n");
        
        buffer.append("  mOldRoomId : [" + this.oldRoomId + "]\n");
                
        return buffer.toString();
    }
    
    /**
     * make a sorted group call number from the specified group call number
     * 
     * @param groupCallNumber
     * @return
     */
    public static String makeSortedGroupCallNumber(String groupCallNumber) {
        // Drops the first six characters (the "group:" prefix), sorts the remaining ':'-separated
        // numbers as strings and puts the prefix back. For example, "group:300:100:20" becomes
        // "group:100:20:300". Members given in any order therefore map to one key. The input must
        // be non-null and at least six characters long, or an exception is thrown. The sort is by
        // text, so "10" comes before "9".
        String phoneNumbers[] = groupCallNumber.substring(6).split(":");
        Arrays.sort(phoneNumbers);
        return "group:" + TextUtils.join(":", phoneNumbers);
    }
}
