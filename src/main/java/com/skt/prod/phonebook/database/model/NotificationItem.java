/*
 * Holds one notification record and maps it to and from a database row through fixed column names.
 * It is also a sync payload of type NOTIFICATION, carrying an edit type set by callers.
 * getSuperType sorts the record into a category from its status code and, for status 0, its type
 * code.
 */
package com.skt.prod.phonebook.database.model;

import android.content.ContentValues;
import android.database.Cursor;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.base.BaseModel;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;

public final class NotificationItem extends BaseModel implements SyncPayload {

    private String  notiId;
    private long    coProfileId;
    private int     type;
    private int     status;
    private int     read;
    private String  msg;
    private String  regYmdt;

    /**
     * This field is not read from the cursor or written to ContentValues; it is only set through
     * setEditType and reported to sync through getEditType.
     */
    private int editType;

    public NotificationItem() {
        super();
    }

    public String getNotiId() {
        return notiId;
    }

    public void setNotiId(String notiId) {
        this.notiId = notiId;
    }

    public long getCoProfileId() {
        return coProfileId;
    }

    public void setCoProfileId(long coProfileId) {
        this.coProfileId = coProfileId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRegYmdt() {
        return regYmdt;
    }

    public void setRegYmdt(String regYmdt) {
        this.regYmdt = regYmdt;
    }

    /**
     * Expects the cursor to be positioned on a row that has all seven columns; getColumnIndex
     * returns -1 for a missing column.
     */
    public void fillFromCursor(Cursor cursor) {
        setNotiId(cursor.getString(cursor.getColumnIndex("noti_id")));
        setCoProfileId(cursor.getLong(cursor.getColumnIndex("co_profile_id")));
        setType(cursor.getInt(cursor.getColumnIndex("type")));
        setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        setRead(cursor.getInt(cursor.getColumnIndex("read")));
        setMsg(cursor.getString(cursor.getColumnIndex("msg")));
        setRegYmdt(cursor.getString(cursor.getColumnIndex("reg_ymdt")));
    }

    /**
     * Writes all seven columns, including a null msg, but never editType.
     */
    public void getContentValues(ContentValues contentValues) {
        contentValues.put("noti_id", notiId);
        contentValues.put("co_profile_id", coProfileId);
        contentValues.put("type", type);
        contentValues.put("status", status);
        contentValues.put("read", read);
        contentValues.put("msg", msg);
        contentValues.put("reg_ymdt", regYmdt);
    }

    /**
     * This is the same as getContentValues, except that msg is left out when TextUtils2.isEmpty
     * reports it empty. An update built from these values therefore leaves the stored message
     * unchanged.
     */
    public void getContentValuesForUpdate(ContentValues contentValues) {
        contentValues.put("noti_id", notiId);
        contentValues.put("co_profile_id", coProfileId);
        contentValues.put("type", type);
        contentValues.put("status", status);
        contentValues.put("read", read);
        if (!TextUtils2.isEmpty(msg)) {
            contentValues.put("msg", msg);
        }
        contentValues.put("reg_ymdt", regYmdt);
    }

    @Override
    public int getEditType() {
        return editType;
    }

    public void setEditType(int change) {
        this.editType = change;
    }

    @Override
    public PayloadType getPayloadType() {
        return PayloadType.NOTIFICATION;
    }

    /**
     * Status 1 or 4 gives ALERT, status 2 or 5 gives HISTORY, and any other status except 0 gives
     * UNKNOWN. For example, status 3 gives UNKNOWN.
     */
    public NotificationCategory getSuperType() {
        final int status = getStatus();

        switch (status) {
            case 0:
                // Under status 0, the type decides: status 0 with type 5 gives HISTORY, while
                // status 0 with type 2 falls through to ALERT.
                switch (getType()) {
                    case 1:
                    case 5:
                    case 6:
                    case 7:
                    case 10:
                    case 11:
                    case 12:
                        return NotificationCategory.HISTORY;
                }
                return NotificationCategory.ALERT;
            case 1:
            case 4:
                return NotificationCategory.ALERT;
            case 2:
            case 5:
                return NotificationCategory.HISTORY;
        }

        return NotificationCategory.UNKNOWN;
    }
 }
