/*
 * Bundles one Cursor with an int type tag and the name of the column that MergedCursor sorts that
 * cursor by.
 */
package com.skt.prod.comm.lib.utils;

import android.database.Cursor;

/**
 * 커서 홀더
 */
public final class CursorHolder {
    public String mSortColumn;
    public int mType;
    public Cursor mCursor;

    public CursorHolder(int type, String column, Cursor cursor) {
        mType = type;
        mCursor = cursor;
        mSortColumn = column;
    }
}
