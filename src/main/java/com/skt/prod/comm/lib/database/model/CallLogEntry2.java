/*
 * Builds one call-log row from an Android Cursor and exposes its values through read-only getters.
 * fillFromCursor resolves column indexes once per distinct column set and keeps them in static
 * fields shared by every instance. It then copies each value, using defaults for optional columns
 * the cursor lacks. CallLogUtils supplies the type, CNAP and CDNIP column names and decodes a
 * bit-packed log type flag, plus the message id, text and date for message entries.
 * PhoneNumberHelper can then override the log kind bits for group numbers. The getters return
 * meaningful values only after fillFromCursor has run with a non-null cursor.
 */
package com.skt.prod.comm.lib.database.model;

import android.database.Cursor;

import java.util.Arrays;

import com.skt.prod.comm.lib.calllog2.CallLogUtils;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;

/**
 * CallLog Model Class
 *
 * ## 사용자에게 통화이력관련 정보를 제공하기 위한 통화이력 모델
 *
 *
 */
public final class CallLogEntry2 {
    // CallLog Column 중 Phone 에서만 사용하는 Column Names
    public static final String FIELD_IS_READ                = "is_read";
    public static final String FIELD_COUNTRY_ISO            = "countryiso";
    public static final String FIELD_DURATION_VIDEO         = "duration_video";

    // fields
    private long        id;
    /**
     * Copied straight from the cursor; type keeps its stored string form, and phoneNumber becomes
     * null when the row holds the "No SenderAddress" placeholder.
     */
    private long        date;
    private String      phoneNumber;
    private long        duration;
    private String      type;
    private boolean     read;

    /**
     * Optional columns: when the cursor has no such column these become "" or 0 instead of a
     * cursor value.
     */
    private String      countryIso;
    private String      cdnipName;
    private String      cnapName;
    private long        videoDuration;

    // message related fields
    private int         logTypeFlag;
    /**
     * Assigned only when the flag marks a message entry; for other rows they keep whatever an
     * earlier fill or the field defaults left.
     */
    private long        messageId;
    private String      messageText;
    private long        messageDate;

    // for read only performance. these variables save a lot of getColumnIndex called
    private static int  idIndex = -1;
    /**
     * Static, so every instance shares one cache describing the last cursor layout seen; -1 means
     * not yet resolved or column absent.
     */
    private static int  dateIndex = -1;
    private static int  numberIndex = -1;
    private static int  durationIndex = -1;
    private static int  typeIndex = -1;
    private static int  isReadIndex = -1;
    private static int  countryIsoIndex = -1;
    private static int  durationVideoIndex = -1;
    private static int  cnapIndex = -1;
    private static int  cdnipIndex = -1;
    /**
     * Column names the cached indexes were resolved from, compared with Arrays.equals to notice a
     * different projection.
     */
    private static String[] indexColumns;

    /**
     * Fill from cursor
     *
     * @param cursor
     */
    public void fillFromCursor(Cursor cursor) {
        if ( cursor != null ) {
            // Recomputes on the first call (idIndex still -1) or whenever the cursor's column list
            // differs from the cached one; otherwise the cached indexes are reused without any
            // getColumnIndex calls.
            if ( idIndex == -1 || !Arrays.equals(indexColumns, cursor.getColumnNames()) ) {
                indexColumns = cursor.getColumnNames();
                // Keeps the message column caches in CallLogUtils in step with the new layout
                // before any message parsing below.
                CallLogUtils.resetMessageColumnIndexes();
                idIndex    = cursor.getColumnIndex("_id");
                dateIndex  = cursor.getColumnIndex("date");
                numberIndex = cursor.getColumnIndex("number");
                durationIndex = cursor.getColumnIndex("duration");
                // The column name supplied by CallLogUtils is tried first, and "type" is used only
                // when that lookup finds nothing.
                typeIndex  = cursor.getColumnIndex(CallLogUtils.getCallLogTypeColumnName());

                // for phone
                if ( typeIndex == -1 )
                    typeIndex  = cursor.getColumnIndex("type");
                
                isReadIndex = cursor.getColumnIndex("is_read");
                countryIsoIndex = cursor.getColumnIndex("countryiso");
                durationVideoIndex = cursor.getColumnIndex("duration_video");

                // Cleared first so that, when a column name is now null, an index left over from
                // an earlier cursor is not reused.
                cnapIndex = -1;
                cdnipIndex = -1;
                String cnapColumnName = CallLogUtils.getCnapColumnName();
                if (null != cnapColumnName)
                    cnapIndex = cursor.getColumnIndex(cnapColumnName);
                String cdnipColumnName = CallLogUtils.getCdnipColumnName();
                if (null != cdnipColumnName)
                    cdnipIndex = cursor.getColumnIndex(cdnipColumnName);
            }

            // Id, date, number, duration and type are read without an index check; only the
            // columns below are guarded by index >= 0.
            id          = cursor.getLong(idIndex);
            date        = cursor.getLong(dateIndex);
            phoneNumber = cursor.getString(numberIndex);

            // "No SenderAddress" stands for an empty address
            if ( "No SenderAddress".equalsIgnoreCase(this.phoneNumber) ) {
                this.phoneNumber = null;
            }
            
            duration    = cursor.getLong(durationIndex);
            type        = cursor.getString(typeIndex);
            if ( isReadIndex >= 0 ) {
                // Only the value 1 counts as read; a missing column treats the entry as read.
                read        = (cursor.getInt(isReadIndex) == 1 ? true : false);
            } else {
                read        = true;
            }

            if ( countryIsoIndex >= 0 ) {
                countryIso  = cursor.getString(countryIsoIndex);
            } else {
                countryIso = "";
            }
            if ( cdnipIndex >= 0 ) {
                String cdnipText = cursor.getString(cdnipIndex);
                // Null, blank or whitespace-only CDNIP text is stored as "" so callers get an
                // empty string rather than the raw value.
                if (!TextUtils2.isTrimEmpty(cdnipText)) {
                    cdnipName   = cursor.getString(cdnipIndex);
                } else {
                    cdnipName = "";
                }
            } else {
                cdnipName = "";
            }
            if ( cnapIndex >= 0 ) {
                cnapName    = cursor.getString(cnapIndex);
            } else {
                cnapName = "";
            }
            if ( durationVideoIndex >= 0 ) {
                videoDuration = cursor.getLong(durationVideoIndex);
            } else {
                videoDuration = 0;
            }

            // log kind is kept in bits 0xf0, message content kind in bits 0xf00
            logTypeFlag = CallLogUtils.parseCallLogType(this.type, this.phoneNumber, cursor);
            // Example: a flag of 0x121 masks to 0x20 under 0xf0, so the message id and date are
            // read, and 0x121 & 0xf00 is 0x100, so the text is read too.
            if ( (this.logTypeFlag & 0xf0) == 0x20 ) {
                this.messageId = CallLogUtils.parseCallLogMessageId(cursor);

                if ( (this.logTypeFlag & 0xf00) == 0x100 ) {
                    this.messageText = CallLogUtils.parseCallLogMessageText(cursor);
                }

                // The message date parse also receives the type string, not just the cursor.
                this.messageDate = CallLogUtils.parseCallLogMessageDate(cursor, this.type);
            }

            // group call numbers replace the log kind bits
            if ( PhoneNumberHelper.isGroupOn(this.phoneNumber) ) {
                // Clears the log kind bits and sets them to 0x30, leaving the other bits intact;
                // for example, 0x121 becomes 0x101 and then 0x131.
                this.logTypeFlag = this.logTypeFlag & ~0xf0 | 0x30;
            }
        }
    }

    /**
     * Get id
     *
     * @return
     */
    public long getId() {
        return this.id;
    }

    /**
     * Get date
     *
     * @return
     */
    public long getDate() {
        return this.date;
    }

    /**
     * Get phone number
     *
     * @return
     */
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    /**
     * Get duration
     *
     * @return
     */
    public long getDuration() {
        return this.duration;
    }

    /**
     * Get type
     *
     * @return
     */
    public String getType() {
        return this.type;
    }

    /**
     * Get is_read
     *
     * @return
     */
    public boolean isRead() {
        return this.read;
    }

    /**
     * Get country iso
     *
     * @return
     */
    public String getCountryIso() {
        return this.countryIso;
    }

    /**
     * Get CNAP Name
     *
     * @return
     */
    public String getCnapName() {
        return this.cnapName;
    }

    /**
     * Get CDNIP Name
     *
     * @return
     */
    public String getCdnipName() {
        return this.cdnipName;
    }

    /**
     * Get video duration
     *
     * @return
     */
    public long getVideoDuration() {
        return this.videoDuration;
    }

    /**
     * Get log type flag
     *
     * @return
     */
    public int getLogTypeFlag() {
        return logTypeFlag;
    }

    /**
     * Get message id
     *
     * @return
     */
    public long getMessageId() {
        return messageId;
    }

    /**
     * Get message text
     *
     * @return
     */
    public String getMessageText() {
        return messageText;
    }

    /**
     * Get message date
     *
     * @return
     */
    public long getMessageDate() {
        return messageDate;
    }
}
