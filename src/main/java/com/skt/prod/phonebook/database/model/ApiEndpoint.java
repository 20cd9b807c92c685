/*
 * Holds one row of endpoint settings as four strings, type, url, domain and api, and moves it
 * between a database Cursor and ContentValues. fillFromCursor reads the columns by name from the
 * cursor's current row, and getContentValues writes them back under the same keys, so the two
 * methods round-trip a row. equals and hashCode compare all four fields and treat two nulls as
 * equal, so instances can serve as keys in hash-based collections.
 */
package com.skt.prod.phonebook.database.model;

import android.content.ContentValues;
import android.database.Cursor;

public final class ApiEndpoint {

    private String type;
    private String url;
    private String domain;
    private String api;

    /**
     * A null cursor is ignored and the earlier field values stay as they were. Otherwise the
     * cursor must already be positioned on a row.
     */
    public void fillFromCursor(Cursor cursor) {
        if (null != cursor) {
            type = cursor.getString(cursor.getColumnIndex("type"));
            url = cursor.getString(cursor.getColumnIndex("url"));
            domain = cursor.getString(cursor.getColumnIndex("domain"));
            api = cursor.getString(cursor.getColumnIndex("api"));
        }
    }

    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("type", type);
        contentValues.put("url", url);
        contentValues.put("domain", domain);
        contentValues.put("api", api);

        return contentValues;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ApiEndpoint that = (ApiEndpoint) o;

        if (api != null ? !api.equals(that.api) : that.api != null) return false;
        if (domain != null ? !domain.equals(that.domain) : that.domain != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 hash over the same four fields that equals compares, with
        // null counting as 0, so equal objects get equal hashes.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (domain != null ? domain.hashCode() : 0);
        result = 31 * result + (api != null ? api.hashCode() : 0);
        return result;
    }
}
