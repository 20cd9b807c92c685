/*
 * Holds a user's like and dislike counts and description for a phone number, and can pair them
 * with the subscriber's own ReportHistoryModel. Every path that sets a count clamps negatives to
 * zero, so the copy constructors can copy counts as they are. fillFromCursor reads six columns by
 * position and leaves the subscriber report null; the two-argument copy constructor attaches one.
 * USER_REPORT_DISPLAY_LIMIT_STRING is the text built from the display limit.
 */
package com.skt.prod.phonebook.database.model;

import android.database.Cursor;

/**
 * Purpose:
 * A class to represent report result with user's input
 */
public final class UserReportModel {

    public static final int USER_REPORT_DISPLAY_LIMIT = 1000;
    /**
     * Built from the limit minus one, so with a limit of 1000 it reads "999+".
     */
    public static final String USER_REPORT_DISPLAY_LIMIT_STRING = String.valueOf(USER_REPORT_DISPLAY_LIMIT - 1) + "+";

    private long id;
    private long uptTs;

    private String phoneNumber;

    private String userReportDesc;
    private int userReportLike = 0;
    private int userReportDislike = 0;

    private ReportHistoryModel subscriberReport;

    /**
     * Every constructor other than the copy constructors ends up here, so counts pass through the
     * clamping setters. id and uptTs get values other than 0 only through fillFromCursor or by
     * copying.
     */
    private UserReportModel(long id, long uptTs, String phoneNumber, String userReportDesc, int userReportLike, int userReportDislike, ReportHistoryModel subscriberReport) {
        this.id = id;
        this.uptTs = uptTs;

        this.phoneNumber = phoneNumber;

        this.userReportDesc = userReportDesc;
        setUserReportLikeInternal(userReportLike);
        setUserReportDislikeInternal(userReportDislike);

        this.subscriberReport = subscriberReport;
    }

    public UserReportModel(UserReportModel r) {
        // A null source leaves zero counts and a null number, description and report, matching the
        // field initializers.
        if (null != r) {
            this.id = r.id;
            this.uptTs = r.uptTs;

            this.phoneNumber = r.phoneNumber;

            this.userReportDesc = r.userReportDesc;
            this.userReportLike = r.userReportLike;
            this.userReportDislike = r.userReportDislike;

            this.subscriberReport = r.subscriberReport;
        }
    }

    public UserReportModel(String phoneNumber) {
        this(0, 0, phoneNumber, null, 0, 0, null);
    }

    public UserReportModel(String phoneNumber, String userReportDesc, int userReportLike, int userReportDislike) {
        this(0, 0, phoneNumber, userReportDesc, userReportLike, userReportDislike, null);
    }

    public UserReportModel(String userReportDesc, int userReportLike, int userReportDislike) {
        this(0, 0, null, userReportDesc, userReportLike, userReportDislike, null);
    }


    public UserReportModel(String userReportDesc, int userReportLike, int userReportDislike, ReportHistoryModel subscriberReport) {
        this(0, 0, null, userReportDesc, userReportLike, userReportDislike, subscriberReport);
    }

    /**
     * Replaces the copied subscriber report, even when the new one is null.
     */
    public UserReportModel(UserReportModel r, ReportHistoryModel subscriberReport) {
        this(r);
        this.subscriberReport = subscriberReport;
    }

    @Override
    public String toString() {
        String s;

        s = "[UserReportModel]";
        s += ", mId=" + id;
        s += ", mUptTs=" + uptTs;
        s += ", mPhoneNumber=" + phoneNumber;
        s += ", mUserReportDesc=" + userReportDesc;
        s += ", mUserReportLike=" + userReportLike;
        s += ", mUserReportDislike=" + userReportDislike;
        s += ", mSubscriberReport=" + subscriberReport;
        return s;
    }

    public static UserReportModel fillFromCursor(Cursor cursor) {
        // Columns are read by position, so the projection must order them id, update time, number,
        // description, likes, dislikes. A negative count stored in the table comes back as 0.
        long id = cursor.getLong(0);
        long uptTs = cursor.getLong(1);
        String phoneNumber = cursor.getString(2);
        String userReportDesc = cursor.getString(3);
        int userReportLike = cursor.getInt(4);
        int userReportDislike = cursor.getInt(5);
        return new UserReportModel(id, uptTs, phoneNumber, userReportDesc, userReportLike, userReportDislike, null);
    }

    public long getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserReportDesc() {
        return userReportDesc;
    }

    public void setUserReportDesc(String userReportDesc) {
        this.userReportDesc = userReportDesc;
    }

    public int getUserReportLike() {
        return userReportLike;
    }

    public void setUserReportLike(int userReportLike) {
        setUserReportLikeInternal(userReportLike);
    }

    /**
     * Clamps negatives to 0: -5 is stored as 0, and 7 stays 7.
     */
    public void setUserReportLikeInternal(int userReportLike) {
        this.userReportLike = (userReportLike < 0 ? 0 : userReportLike);
    }

    public int getUserReportDislike() {
        return userReportDislike;
    }

    public void setUserReportDislike(int userReportDislike) {
        setUserReportDislikeInternal(userReportDislike);
    }

    /**
     * Applies the same clamping to the dislike count: -2 becomes 0.
     */
    public void setUserReportDislikeInternal(int userReportDislike) {
        this.userReportDislike = (userReportDislike < 0 ? 0 : userReportDislike);
    }

    public ReportHistoryModel getSubscriberReport() {
        return subscriberReport;
    }
}
