/*
 * Mutable record of spam feedback for one phone number: an id, an update timestamp, a description,
 * and like and dislike counts. fillFromCursor reads the six fields by column position, so the
 * query's projection must list them in the order id, update time, number, description, likes,
 * dislikes. isValid counts a record only when at least one of the two counts is positive.
 */
package com.skt.prod.phonebook.database.model;

import android.database.Cursor;

public final class SpamModel {

    private long id;
    private long uptTs;
    private String phoneNumber;
    private String description;
    private int likeCount;
    private int dislikeCount;

    public SpamModel() {
    }

    /**
     * A null source leaves every field at its default, 0 or null, instead of throwing.
     */
    public SpamModel(SpamModel r) {
        if (null != r) {
            id          = r.id;
            uptTs       = r.uptTs;
            phoneNumber = r.phoneNumber;
            description = r.description;
            likeCount   = r.likeCount;
            dislikeCount= r.dislikeCount;
        }
    }

    @Override
    public String toString() {
        String string;
        string  = "[SpamModel]";
        string += ", id=" + id;
        string += ", uptTs=" + uptTs;
        string += ", phoneNumber=" + phoneNumber;
        string += ", description=" + description;
        string += ", likeCount=" + likeCount;
        string += ", dislikeCount=" + dislikeCount;
        return string;
    }

    public void fillFromCursor(Cursor cursor) {
        // A null cursor is ignored and the fields keep their current values.
        if (null != cursor) {
            setId(cursor.getLong(0));
            setUptTs(cursor.getLong(1));
            setPhoneNumber(cursor.getString(2));
            setDescription(cursor.getString(3));
            setLikeCount(cursor.getInt(4));
            setDislikeCount(cursor.getInt(5));
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUptTs() {
        return uptTs;
    }

    public void setUptTs(long uptTs) {
        this.uptTs = uptTs;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public boolean isValid() {
        // Example: 0 likes and 3 dislikes is valid; 0 and 0, or two negative counts, is not.
        return (likeCount > 0 || dislikeCount > 0);
    }
}
