/*
 * Builds one contact's display data from raw data rows. Each addData call sends a row, by its
 * integer mime type, into the name, into the mobile or other phone set (as dash-free normalized
 * numbers), or into the valid or invalid email lists. Along the way it builds newline-joined
 * display strings and picks a representative phone and email. The other members hold ids, the
 * account, the icon type, and hide, selection and starred flags that callers set. The getters
 * return the live sets, so callers that change them change this contact.
 */
package com.skt.prod.phonebook.business.cleancontacts.model;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.base.BaseModel;

import java.util.HashSet;

/**
 * 정리연락처에서 사용되는 연락처 Model
 */
public final class CleanContact extends BaseModel {
    /**
     * Joins multiple numbers or emails into one multi-line display string.
     */
    public static final String SPLITTER = "\n";
    /**
     * Byte length passed to cutByteLength before formatting each displayed number, with "..." as
     * the cut suffix.
     */
    public static final int PHONE_NUMBER_ELLIPSIZE_SIZE = 15;
    /**
     * Caps how many mobile numbers count toward the account-priority score.
     */
    public static final int MAX_NUMBER_OF_MOBILE_PHONE_DISPLAY = 2;

    private long contactId;
    private AccountWithDataSet account;
    private long rawContactId;

    /**
     * Stored in normalized, dash-free form, unlike the formatted text in phoneNumbersStr.
     */
    private String representNormalPhone = null;
    private String representEmail = null;

    private int iconType = 0;
    private boolean hide = false;
    private boolean duplicateSelected = false;
    private boolean similarSelected = false;

    /*
    display
     */
    private String name;
    /**
     * Null until the first non-blank phone row arrives; after that it holds formatted, possibly
     * shortened numbers joined by SPLITTER.
     */
    private String phoneNumbersStr;
    private String emailAddressesStr;
    /**
     * Emails that failed validation; they never enter emailSet or emailAddressesStr.
     */
    private String invalidEmailAddressesStr;

    private boolean starred;

    private HashSet<String> etcPhoneSet = new HashSet<String>();
    private HashSet<String> mobilePhoneSet = new HashSet<String>();
    private HashSet<String> emailSet = new HashSet<String>();

    /**
     * RawContact 데이터 1건 추가 (이름, 전화번호, 이메일)
     */
    public final void addData(RawContactData data) {
        if (data != null) {
            // Every non-null row overwrites rawContactId, including rows of unhandled types, so
            // after several calls it holds the last row's id.
            rawContactId = data.rawContactId;

            if (data.mimeType == 7) {
                this.name = data.data;

            } else if (data.mimeType == 2) {
                if (!TextUtils2.isTrimEmpty(data.data)) {
                    String number = PhoneNumberHelper.getNormalNumberWithoutDash(data.data);

                    // A primary number always replaces the representative. A non-primary mobile
                    // fills it only while it is still null. Example: mobile A then primary B ends
                    // with B, and primary B then mobile A keeps B. Non-primary non-mobile numbers
                    // never become representative.
                    if (data.isPrimary != 0) {
                        // is primary
                        this.representNormalPhone = number;
                    }

                    if (TextUtils2.isMobilePhoneNumber(number)) {
                        this.mobilePhoneSet.add(number);
                        if (this.representNormalPhone == null) {
                            this.representNormalPhone = number;
                        }

                    } else {
                        this.etcPhoneSet.add(number);
                    }

                    // The string restarts while only one distinct number exists, so repeating that
                    // number leaves one entry. Once two exist, a repeat is appended again. The sum
                    // first reaches 1 before it can exceed 1, so the append never starts from
                    // null.
                    if (etcPhoneSet.size() + mobilePhoneSet.size() == 1) {
                        this.phoneNumbersStr = PhoneNumberHelper.formatNumber(TextUtils2.cutByteLength(data.data, CleanContact.PHONE_NUMBER_ELLIPSIZE_SIZE, "..."));
                    } else {
                        this.phoneNumbersStr += CleanContact.SPLITTER + PhoneNumberHelper.formatNumber(TextUtils2.cutByteLength(data.data, CleanContact.PHONE_NUMBER_ELLIPSIZE_SIZE, "..."));
                    }
                }

            } else if (data.mimeType == 6) {
                if (!TextUtils2.isTrimEmpty(data.data)) {

                    // A primary email always wins. Otherwise the first non-blank email becomes
                    // representative, even one that later fails validation.
                    if (data.isPrimary != 0) {
                        // is primary
                        this.representEmail = data.data;
                    }

                    if (this.representEmail == null) {
                        this.representEmail = data.data;
                    }

                    if (data.isValidData) {

                        // The set size is read before the add, so an empty set starts the string
                        // and a repeated valid address is appended a second time.
                        if (emailSet.size() <= 0) {
                            this.emailAddressesStr = data.data;
                        } else {
                            this.emailAddressesStr += CleanContact.SPLITTER + data.data;
                        }
                        this.emailSet.add(data.data);

                    } else {

                        // Invalid emails have no set, so the null check alone decides whether to
                        // start or append.
                        if (this.invalidEmailAddressesStr == null) {
                            this.invalidEmailAddressesStr = data.data;
                        } else {
                            this.invalidEmailAddressesStr += CleanContact.SPLITTER + data.data;
                        }
                    }
                }
            }
        }
    }

    /**
     * 연락처 ID
     */
    public final long getContactId() {
        return contactId;
    }

    /**
     * 연락처 ID
     */
    public final void setContactId(long contactId) {
        this.contactId = contactId;
    }

    /**
     * Account (with data set)
     */
    public final AccountWithDataSet getAccount() {
        return account;
    }

    /**
     * Account (with data set)
     */
    public final void setAccount(AccountWithDataSet account) {
        this.account = account;
    }

    /**
     * RawContact ID
     */
    public final long getRawContactId() {
        return rawContactId;
    }

    /**
     * RawContact ID
     */
    public final void setRawContactId(long rawContactId) {
        this.rawContactId = rawContactId;
    }

    /**
     * 대표전화번호
     */
    public final String getRepresentNormalPhone() {
        return representNormalPhone;
    }

    /**
     * 대표이메일
     */
    public final String getRepresentEmail() {
        return representEmail;
    }

    /**
     * Mobile 폰 번호 set
     */
    public final HashSet<String> getMobilePhoneSet() {
        return mobilePhoneSet;
    }

    /**
     * Others 폰 번호 set
     */
    public final HashSet<String> getEtcPhoneSet() {
        return etcPhoneSet;
    }

    /**
     * e-mail set
     */
    public final HashSet<String> getEmailSet() {
        return emailSet;
    }

    /**
     * hide
     */
    public final boolean isHide() {
        return hide;
    }

    /**
     * hide true/false
     */
    public final void setHide(boolean hide) {
        this.hide = hide;
    }

    /**
     * icon 타입
     */
    public final int getIconType() {
        return iconType;
    }

    /**
     * icon 타입
     */
    public final void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public final String getName() {
        return name;
    }

    public final String getPhoneNumbersStr() {
        return phoneNumbersStr;
    }

    public final String getEmailAddressesStr() {
        return emailAddressesStr;
    }

    public final String getInvalidEmailAddressesStr() {
        return invalidEmailAddressesStr;
    }

    /**
     * 병합 선택
     */
    public final boolean isDuplicateSelected() {
        return duplicateSelected;
    }

    /**
     * 병합 선택
     */
    public final void setDuplicateSelected(boolean duplicateSelected) {
        this.duplicateSelected = duplicateSelected;
    }

    /**
     * 유사연락처 선택
     */
    public final boolean isSimilarSelected() {
        return similarSelected;
    }

    /**
     * 유사연락처 선택
     */
    public final void setSimilarSelected(boolean similarSelected) {
        this.similarSelected = similarSelected;
    }

    /**
     * 즐겨찾기
     */
    public final boolean isStarred() {
        return starred;
    }

    /**
     * 즐겨찾기
     */
    public final void setStarred(boolean starred) {
        this.starred = starred;
    }
}
