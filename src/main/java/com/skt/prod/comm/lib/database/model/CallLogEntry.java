/*
 * Maps one row of a call-log table to and from Android database types. fillFromCursor reads the
 * stored columns and then derives the read state, the caller-info text and a bit-packed log type
 * flag built from CallLogModel's constants. getContentValues turns the stored columns back into
 * ContentValues, using the same column name literals as fillFromCursor. The derived fields read,
 * cnapInfo and logTypeFlag are never written back, so they are worked out again each time a row is
 * loaded.
 */
package com.skt.prod.comm.lib.database.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.skt.prod.comm.lib.utils.TextUtils2;

public final class CallLogEntry {

    /**
     * Values of the "new" column; fillFromCursor treats only an exact match of LOG_NEW as unread,
     * so LOG_READ, null or any other text count as read.
     */
    public static final String LOG_NEW = "1";
    public static final String LOG_READ = "2";
    /**
     * Value of the "feature" column that marks a blocked entry; a match adds
     * CallLogModel.LOG_ADD_INFO_BLOCK to the flag and forces the entry to read.
     */
    public static final String LOG_FEATURE_BLOCK = "1";
    /**
     * Values of the "type" column; fillFromCursor maps the request, request-send and alarm types
     * to notification flags and every other type, including null, to the missed-call category,
     * video for LOG_TYPE_CALL_KEEPER_VIDEO and normal otherwise.
     */
    public static final String LOG_TYPE_REQUEST = "call_request";
    public static final String LOG_TYPE_REQUEST_SEND = "call_request_send";
    public static final String LOG_TYPE_ALARM = "alarm";
    public static final String LOG_TYPE_CALL_KEEPER = "call_keeper";
    public static final String LOG_TYPE_CALL_KEEPER_VIDEO  = "call_keeper_video";
    public static final String LOG_CALL_KEEPER_OFF = "1";
    public static final String LOG_CALL_KEEPER_BUSY = "2";
    public static final String LOG_CALL_KEEPER_ALERTING = "3";
    public static final String LOG_CALL_KEEPER_UNKNOWN = "4";
    
    private long id;
    /**
     * Stored in the "upt_ts" column.
     */
    private long date;
    private String phoneNumber;
    private String type;
    private String description;
    private String feature;
    private String newFlag;
    private String countryIso;
    /**
     * Derived in fillFromCursor and not written by getContentValues; there is no setter, so it
     * only changes when a row is loaded.
     */
    private boolean read;
    private String cnapInfo;
    /**
     * Bit-packed CallLogModel flag derived in fillFromCursor; zero until a row is loaded.
     */
    private int logTypeFlag;
    
    private long messageId;
    
    public final long getId() {
        return id;
    }

    public final long getDate() {
        return date;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final String getType() {
        return type;
    }

    public final String getDescription() {
        return description;
    }

    public final String getFeature() {
        return feature;
    }

    public final String getNew() {
        return newFlag;
    }

    public final String getCountryIso() {
        return countryIso;
    }

    public final boolean isRead() {
        return read;
    }

    public final String getCnapInfo() {
        return cnapInfo;
    }

    public final int getLogTypeFlag() {
        return logTypeFlag;
    }

    public final long getMessageId() {
        return messageId;
    }
    
    
    public final void setDate(long date) {
        this.date = date;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setFeature(String feature) {
        this.feature = feature;
    }

    public final void setCountryIso(String countryIso) {
        this.countryIso = countryIso;
    }
    public final void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    
    
    
    /**
     * Loads each stored column from the cursor's current row and then derives the other fields; a
     * null cursor leaves the entry unchanged, and the cursor must already be positioned on a row.
     */
    public final void fillFromCursor(Cursor cursor) {
        if(cursor != null) {
            this.id       = cursor.getLong(cursor.getColumnIndex("_id"));
            this.date     = cursor.getLong(cursor.getColumnIndex("upt_ts"));
            this.phoneNumber  = cursor.getString(cursor.getColumnIndex("phone_number"));
            this.type         = cursor.getString(cursor.getColumnIndex("type"));
            this.description = cursor.getString(cursor.getColumnIndex("description"));
            this.feature = cursor.getString(cursor.getColumnIndex("feature"));
            this.newFlag = cursor.getString(cursor.getColumnIndex("new"));
            this.countryIso = cursor.getString(cursor.getColumnIndex("country_iso"));
            this.messageId = cursor.getLong(cursor.getColumnIndex("message_id"));
            
            
            // Unread only when the new column equals LOG_NEW; the branches below force read to
            // true for every type except call_request and alarm, and for any blocked entry, so
            // only those two types can stay unread.
            this.read = TextUtils2.isSame(this.newFlag, LOG_NEW)? false : true;
            
            final boolean blockFlag = TextUtils2.isSame(this.feature, LOG_FEATURE_BLOCK);
            
            // For call_request the flag is 64 | 256 | 4 = 324: notification category, request sub
            // type and notification type, each in its own bit field.
            if (TextUtils2.isSame(this.type, LOG_TYPE_REQUEST)) {
                this.logTypeFlag = CallLogModel.LOG_CATEGORY_NOTI | CallLogModel.LOG_NOTI_TYPE_REQUEST | CallLogModel.LOG_TYPE_NOTI;
            } else if (TextUtils2.isSame(this.type, LOG_TYPE_REQUEST_SEND)) {
                this.logTypeFlag = CallLogModel.LOG_CATEGORY_NOTI | CallLogModel.LOG_NOTI_TYPE_REQUEST_SEND | CallLogModel.LOG_TYPE_NOTI;
                this.read = true;
            } else if (TextUtils2.isSame(this.type, LOG_TYPE_ALARM)) {
                this.logTypeFlag = CallLogModel.LOG_CATEGORY_NOTI | CallLogModel.LOG_NOTI_TYPE_ALARM | CallLogModel.LOG_TYPE_NOTI;
            } else if(TextUtils2.isSame(this.type, LOG_TYPE_CALL_KEEPER_VIDEO)) {
                // Blocked calls are tagged as incoming, others as missed; for a blocked video call
                // the flag becomes 512 | 16 | 1 = 529, and the block bit added below raises it to
                // 4625.
                this.logTypeFlag = blockFlag? CallLogModel.LOG_CALL_TYPE_VIDEO | CallLogModel.LOG_CATEGORY_MISS_CALL | CallLogModel.LOG_TYPE_INCOM : CallLogModel.LOG_CALL_TYPE_VIDEO | CallLogModel.LOG_CATEGORY_MISS_CALL | CallLogModel.LOG_TYPE_MISS;
                // A non-empty description becomes the caller info; otherwise cnapInfo keeps
                // whatever value it already held.
                if(!TextUtils2.isEmpty(this.description)) {
                    this.cnapInfo = this.description;
                }
                this.read = true;
            } else {
                this.logTypeFlag = blockFlag? CallLogModel.LOG_CALL_TYPE_NORMAL | CallLogModel.LOG_CATEGORY_MISS_CALL | CallLogModel.LOG_TYPE_INCOM : CallLogModel.LOG_CALL_TYPE_NORMAL | CallLogModel.LOG_CATEGORY_MISS_CALL | CallLogModel.LOG_TYPE_MISS;
                if(!TextUtils2.isEmpty(this.description)) {
                    this.cnapInfo = this.description;
                }
                this.read = true;
            }

            // Runs after the type branches so the block bit is added on top of whichever flag they
            // chose, notification types included.
            if(blockFlag) {
                this.logTypeFlag = this.logTypeFlag | CallLogModel.LOG_ADD_INFO_BLOCK;
                this.read = true;
            }
        }
    }
    
    /**
     * Puts only columns that hold a non-zero or non-empty value, so a zero id or date and null or
     * empty strings are left out rather than written; read, cnapInfo and logTypeFlag are never
     * included.
     */
    public final ContentValues getContentValues() {
        final ContentValues values = new ContentValues();

        if(this.id != 0) {
            values.put("_id", this.id);
        }
        
        if(this.date != 0) {
            values.put("upt_ts", this.date);
        }
        
        if(TextUtils2.isEmpty(this.phoneNumber) == false) {
            values.put("phone_number", this.phoneNumber);
        }
        
        if(TextUtils2.isEmpty(type) == false) {
            values.put("type", this.type);
        }
        
        if(TextUtils2.isEmpty(description) == false) {
            values.put("description", this.description);
        }
        
        if(TextUtils2.isEmpty(feature) == false) {
            values.put("feature", this.feature);
        }
        
        if(TextUtils2.isEmpty(this.newFlag) == false) {
            values.put("new", this.newFlag);
        }
        
        if(TextUtils2.isEmpty(this.countryIso) == false) {
            values.put("country_iso", this.countryIso);
        }
        if(this.messageId != 0) {
            values.put("message_id", this.messageId);
        }
        return values;
    }
    
    @Override
    public final String toString() {
        // Multi-line debug text; it includes the phone number and leaves out cnapInfo and
        // logTypeFlag.
        StringBuffer buffer = new StringBuffer();
        buffer.append("  mId : [" + this.id + "]\n");
        buffer.append("  mDate : [" + this.date + "]\n");
        buffer.append("  mPhoneNumber : [" + this.phoneNumber + "]\n");
        buffer.append("  mType : [" + this.type + "]\n");
        buffer.append("  mDescription : [" + this.description + "]\n");
        buffer.append("  mFeature : [" + this.feature + "]\n");
        buffer.append("  mNew : [" + this.newFlag + "]\n");
        buffer.append("  mCountryIso : [" + this.countryIso + "]\n");
        buffer.append("  mIsRead : [" + this.read + "]\n");
        buffer.append("  mMessageId : [" + this.messageId + "]");
        
        return buffer.toString();
    }
}
