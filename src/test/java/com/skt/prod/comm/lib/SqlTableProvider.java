/*
 * Backs ContentResolver calls for one authority with an in-memory SQLite database. register()
 * installs it through Robolectric, and exec() creates and fills tables. query, insert, update and
 * delete first log the call in calls, then use table() to map the URI onto a table name and WHERE
 * clause, then run the matching SQLiteDatabase method.
 */
package com.skt.prod.comm.lib;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A test stand-in for another app's or the system's content provider: an in-memory SQLite
 * database whose tables are named by the URI path without its numeric segments
 * (content://mms/5/part is table "part" restricted to msg_id = 5; content://sms/3 is table "" ...
 * see {@link #table}). Every call is recorded.
 */
public class SqlTableProvider extends ContentProvider {

    /**
     * create(null) opens a database held only in memory, so each registered provider starts empty.
     */
    public final SQLiteDatabase db = SQLiteDatabase.create(null);
    /** "query|update|delete|insert uri selection args" of every call. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** Registers a provider for the authority. */
    public static SqlTableProvider register(String authority) {
        return Robolectric.buildContentProvider(SqlTableProvider.class).create(authority).get();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Runs SQL on the backing database (CREATE TABLE, INSERT ...). */
    public SqlTableProvider exec(String... sql) {
        for (String s : sql) {
            db.execSQL(s);
        }
        return this;
    }

    /**
     * The table for a URI: its non-numeric path segments joined by "_" ("root" when none); a
     * numeric segment adds "_id = n" when last, else "msg_id = n".
     */
    static String[] table(Uri uri, String selection) {
        StringBuilder name = new StringBuilder();
        // The caller's selection is put in parentheses so the AND added for numeric segments
        // applies to all of it. For example, "a = 1 OR b = 2" with a trailing segment 3 becomes
        // "(a = 1 OR b = 2) AND _id = 3".
        StringBuilder where = new StringBuilder(selection == null || selection.length() == 0 ? "" : "(" + selection + ")");
        List<String> segments = uri.getPathSegments();
        for (int i = 0; i < segments.size(); i++) {
            String s = segments.get(i);
            if (s.matches("\\d+")) {
                if (where.length() > 0) where.append(" AND ");
                where.append(i == segments.size() - 1 ? "_id = " : "msg_id = ").append(s);
            } else {
                if (name.length() > 0) name.append('_');
                name.append(s);
            }
        }
        // An empty path maps to table "root". No selection and no numeric segment give a null
        // WHERE clause, which matches every row.
        return new String[] {name.length() == 0 ? "root" : name.toString(), where.length() == 0 ? null : where.toString()};
    }

    private void record(String op, Uri uri, String selection, String[] args) {
        calls.add(op + " " + uri + " " + selection + " " + (args == null ? "null" : java.util.Arrays.toString(args)));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        record("query", uri, selection, selectionArgs);
        String[] t = table(uri, selection);
        return db.query(t[0], projection, t[1], selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The text of the values takes the selection slot in the log.
        record("insert", uri, values == null ? null : values.toString(), null);
        // Numeric segments are ignored here because only the table name is used. The new row id is
        // appended to the URI, and a failed insert (-1) returns null.
        long id = db.insert(table(uri, null)[0], null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        record("delete", uri, selection, selectionArgs);
        String[] t = table(uri, selection);
        return db.delete(t[0], t[1], selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        record("update", uri, selection, selectionArgs);
        String[] t = table(uri, selection);
        return db.update(t[0], values, t[1], selectionArgs);
    }
}
