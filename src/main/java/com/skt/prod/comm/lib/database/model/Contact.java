/*
 * Models one contact assembled from contacts-provider data rows. fillFromCursor reads one row,
 * turns its MIME type into a code through convertMimeToInt, and stores the row's value in the
 * matching field, list or group-id set. After all rows for a contact are fed in, updateValues
 * fills in the primary phone number, primary email and display name, so getDisplayName is only
 * meaningful after that call. Dash-free phone forms are computed lazily and cached, with null or
 * an empty list meaning not yet computed. The copy constructor gives the copy its own lists and
 * set.
 */
package com.skt.prod.comm.lib.database.model;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class Contact extends ContactBase implements Serializable {
    /////////////////////////////////////////////////////////////////////
    // Public Variables
    /////////////////////////////////////////////////////////////////////

    public long mId = 0;
    /**
     * Contact ID read from column 8 of the row cursor, while mId holds the ID passed into
     * fillFromCursor; the two are set independently.
     */
    public long mContactId = 0;
    public boolean mIsFavorite = false;
    public String mName = null;

    protected String displayName = null;
    protected ArrayList<String> phoneNumbers = new ArrayList<String>();
    /**
     * Lazy cache of dash-free numbers, built by getPhoneNumberList(true) only while empty;
     * addPhoneNumber does not touch it, so numbers added after the first build are not in it.
     */
    private ArrayList<String> normalizedPhoneNumbers = new ArrayList<String>();
    public String mPrimaryPhoneNumber = null;
    /**
     * Dash-free form of mPrimaryPhoneNumber; null means not yet computed, and
     * getPrimaryPhoneNumber(true) fills it on demand.
     */
    public String mPrimaryNormalPhoneNumber = null;
    protected ArrayList<String> emails = new ArrayList<String>();
    /**
     * Set from a row flagged primary in fillFromCursor, otherwise filled by updateValues with the
     * first collected email.
     */
    protected String primaryEmail = null;
    protected ArrayList<String> addresses = new ArrayList<String>();
    public String mNickname = null;
    public String mOrganization = null;
    public String mNote = null;

    /**
     * Group row IDs this contact belongs to; being a set, repeated group rows collapse to one
     * entry.
     */
    protected HashSet<Long> groupIds = new HashSet<Long>();

    /**
     * Set to true by a photo row carrying a non-empty blob; fillFromCursor never sets it back to
     * false.
     */
    public boolean mIsExistPhotoByte = false;

    public long mVersion = 0;

    /**
     * 정렬 순서 저장
     */
    protected int sortOrder = Integer.MAX_VALUE;

    /////////////////////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////////////////////

    public Contact() {
    }

    /**
     * A null source leaves every default in place. Lists and the group set go into new containers,
     * so adding to or removing from the copy does not change the source.
     */
    public Contact(Contact contact) {
        if (contact != null) {
            this.mId = contact.mId;
            this.mContactId = contact.mContactId;
            this.mIsFavorite = contact.mIsFavorite;
            this.mName = contact.mName;
            {
                this.displayName = contact.displayName;
                this.phoneNumbers = new ArrayList<String>(contact.phoneNumbers);
                this.normalizedPhoneNumbers = new ArrayList<String>(contact.normalizedPhoneNumbers);
                this.mPrimaryPhoneNumber = contact.mPrimaryPhoneNumber;
                this.mPrimaryNormalPhoneNumber = contact.mPrimaryNormalPhoneNumber;
                this.emails = new ArrayList<String>(contact.emails);
                this.primaryEmail = contact.primaryEmail;
                this.addresses = new ArrayList<String>(contact.addresses);
                this.mNickname = contact.mNickname;
                this.mOrganization = contact.mOrganization;
                this.mNote = contact.mNote;

                this.groupIds = new HashSet<Long>(contact.groupIds);

                this.mIsExistPhotoByte = contact.mIsExistPhotoByte;
                this.mVersion = contact.mVersion;
            }
            this.sortOrder = contact.sortOrder;
        }
    }

    /**
     * Maps a Data MIME type to the codes 0 to 9 that fillFromCursor switches on; any other type,
     * including null, gives -1 because equals on the constant is false for null. For example
     * Phone.CONTENT_ITEM_TYPE gives 2 and StructuredPostal.CONTENT_ITEM_TYPE gives 9.
     */
    public static int convertMimeToInt(String mime) {
        if (Photo.CONTENT_ITEM_TYPE.equals(mime))
            return 0;
        else if (GroupMembership.CONTENT_ITEM_TYPE.equals(mime))
            return 1;
        else if (Phone.CONTENT_ITEM_TYPE.equals(mime))
            return 2;
        else if (Nickname.CONTENT_ITEM_TYPE.equals(mime))
            return 3;
        else if (Note.CONTENT_ITEM_TYPE.equals(mime))
            return 4;
        else if (Organization.CONTENT_ITEM_TYPE.equals(mime))
            return 5;
        else if (Email.CONTENT_ITEM_TYPE.equals(mime))
            return 6;
        else if (StructuredName.CONTENT_ITEM_TYPE.equals(mime))
            return 7;
        else if (Event.CONTENT_ITEM_TYPE.equals(mime))
            return 8;
        else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mime))
            return 9;

        return -1;
    }

    /////////////////////////////////////////////////////////////////////
    //
    // Public Methods
    //
    /////////////////////////////////////////////////////////////////////

    /**
     * cursor 에서 부분적으로 데이터 값 채우기
     * @param mimeId
     * @param cursor
     */
    public void fillFromCursor(long mimeId, Cursor cursor) {
        // A null cursor is ignored. Columns are read by position: 2 MIME type, 3 value, 4 primary
        // flag, 5 favorite flag, 6 version, 7 photo blob and 8 contact ID, so the query that
        // builds the cursor must keep this order.
        if (cursor != null) {
            // return value
            // 0 : photo
            // 1 : group
            // 2 : phone
            // 3 : nickname
            // 4 : note
            // 5 : organization
            // 6 : emails
            // 7 : name
            // 8 : event
            // 9 : postal
            int mime = convertMimeToInt(cursor.getString(2));

            // 설정할 항목이 없으면 패스
            if (mime == -1)
                return;

            // 연락처 ID 에는 데이터가 있는 항목 ID 저장
            mId = mimeId;
            // These values are overwritten by every recognized row, so once a contact's rows are
            // fed in they hold the last row's values.
            mContactId = cursor.getLong(8);
            mVersion = cursor.getLong(6);
            // Any non-zero value counts as favorite.
            mIsFavorite = cursor.getInt(5) != 0;
            String value = cursor.getString(3);
            boolean isPrimary = cursor.getInt(4) != 0;
            // Code 8 (event) has no case, so event rows only refresh the IDs, version and favorite
            // flag above and store nothing else.
            switch (mime) {
                case 0:
                    // A null or zero-length blob leaves the flag as it was.
                    byte[] imageBytes = cursor.getBlob(7);
                    if (imageBytes != null && imageBytes.length != 0)
                        mIsExistPhotoByte = true;
                    break;
                case 1:
                    // For a group row column 3 holds the group ID, read as a long rather than
                    // through value.
                    addGroupId(cursor.getLong(3));
                    break;
                case 2:
                    addPhoneNumber(value);
                    if (isPrimary) {
                        // The primary number goes through the same validation as list entries in
                        // addPhoneNumber, and its dash-free form is computed at once rather than
                        // lazily.
                        mPrimaryPhoneNumber = TextUtils2.getValidPhoneNumber(value);
                        mPrimaryNormalPhoneNumber = PhoneNumberHelper
                                .getNormalNumberWithoutDash(mPrimaryPhoneNumber);
                    }
                    break;
                case 3:
                    mNickname = value;
                    break;
                case 4:
                    mNote = value;
                    break;
                case 5:
                    mOrganization = value;
                    break;
                case 6:
                    addEmail(value);
                    // The primary email is kept as read, while addEmail stores a trimmed copy in
                    // the list.
                    if (isPrimary)
                        primaryEmail = value;
                    break;
                case 7:
                    mName = value;
                    break;
                case 9:
                    // Postal rows only add to the address list; there is no primary address.
                    addAddress(value);
                    break;
            }
        }
    }

    /**
     * 대표 전화번호, 대표 이메일, display name 설정
     */
    public void updateValues() {
        // Selection runs only when no primary-flagged phone row set a number; a blank or
        // whitespace-only value counts as unset. The first number whose dash-free form passes
        // isMobilePhoneNumber wins, so if the first listed number fails and the second passes, the
        // second becomes primary.
        if (TextUtils2.isTrimEmpty(mPrimaryPhoneNumber)) {
            for (String number : phoneNumbers) {
                String normalNumber = PhoneNumberHelper.getNormalNumberWithoutDash(number);
                if (TextUtils2.isMobilePhoneNumber(normalNumber)) {
                    mPrimaryPhoneNumber = number;
                    mPrimaryNormalPhoneNumber = normalNumber;
                    break;
                }
            }

            // With no mobile number in the list, fall back to the first number; an empty list
            // leaves the primary unset.
            if (TextUtils2.isTrimEmpty(mPrimaryPhoneNumber) && phoneNumbers.size() > 0) {
                mPrimaryPhoneNumber = phoneNumbers.get(0);
                mPrimaryNormalPhoneNumber = PhoneNumberHelper
                        .getNormalNumberWithoutDash(mPrimaryPhoneNumber);
            }
        }

        // Email has no mobile-style preference: the first collected email becomes primary when
        // none was flagged.
        if (TextUtils2.isTrimEmpty(primaryEmail) && emails.size() > 0)
            primaryEmail = emails.get(0);

        // displsy name 설정
        // 1순위 : mName
        // 2순위 : mNickname
        // 3순위 : mPrimaryPhoneNumber
        // 4순위 : primaryEmail
        // 5순위 : mOrganization
        if (TextUtils2.isNotEmpty(mName))
            displayName = mName;
        else if (TextUtils2.isNotEmpty(mNickname))
            displayName = mNickname;
        else if (TextUtils2.isNotEmpty(mPrimaryPhoneNumber))
            displayName = mPrimaryPhoneNumber;
        else if (TextUtils2.isNotEmpty(primaryEmail))
            displayName = primaryEmail;
        else if (TextUtils2.isNotEmpty(mOrganization))
            displayName = mOrganization;
    }

    /////////////////////////////////////////////////////////////////////
    // Public Properties
    /////////////////////////////////////////////////////////////////////

    /**
     * Display 용 이름 가져오기
     * @return displayName
     */
    public String getDisplayName() {
        // Null until updateValues finds a non-empty candidate; if every candidate is empty,
        // updateValues leaves the previous value in place rather than clearing it.
        return displayName;
    }

    /**
     * @return id
     */
    public long getId() {
        return mId;
    }

    /**
     * @param id id
     */
    public void setId(long id) {
        this.mId = id;
    }

    public long getContactId() {
        return mContactId;
    }

    public void setContactId(long mContactId) {
        this.mContactId = mContactId;
    }

    /**
     * @return is favorite or not
     */
    public boolean isFavorite() {
        return mIsFavorite;
    }

    /**
     * @param isFavorite favorite 여부 설정
     */
    public void setFavorite(boolean isFavorite) {
        this.mIsFavorite = isFavorite;
    }

    /**
     * @return 연락처 이름
     */
    public String getName() {
        return mName;
    }

    /**
     * @param name 연락처 이름 설정
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * @return 연락처가 가진 전화번호 목록
     */
    public ArrayList<String> getPhoneNumberList() {
        return getPhoneNumberList(false);
    }

    /**
     * With isNormal the dash-free list is built from phoneNumbers on the first call and reused
     * after that; without it the raw list is returned.
     */
    public ArrayList<String> getPhoneNumberList(boolean isNormal) {
        if (isNormal) {
            if (normalizedPhoneNumbers.size() == 0 && phoneNumbers != null
                    && phoneNumbers.size() != 0) {
                for (String number : phoneNumbers) {
                    String normalizedNumber = PhoneNumberHelper.getNormalNumberWithoutDash(number);
                    normalizedPhoneNumbers.add(normalizedNumber);
                }
            }
            // Both branches return the internal lists themselves, so a caller that modifies them
            // changes this contact.
            return this.normalizedPhoneNumbers;
        } else {
            return this.phoneNumbers;
        }
    }

    /**
     * 전화번호 추가하기
     * @param phoneNumber 추가할 전화번호
     */
    public void addPhoneNumber(String phoneNumber) {
        if (phoneNumbers == null)
            phoneNumbers = new ArrayList<String>();

        // Validation happens before the empty and duplicate checks, so two inputs that validate to
        // the same string are stored once.
        String number = TextUtils2.getValidPhoneNumber(phoneNumber);
        if (!TextUtils2.isEmpty(number) && !phoneNumbers.contains(number))
            phoneNumbers.add(number);
    }

    /**
     * @return 대표 전화번호
     */
    public String getPrimaryPhoneNumber() {
        return getPrimaryPhoneNumber(false);
    }

    public boolean isPrimaryPhoneNumberMobile() {
        // Uses the dash-free primary number, computing and caching it first when needed.
        return TextUtils2.isMobilePhoneNumber(getPrimaryPhoneNumber(true));
    }

    public String getPrimaryPhoneNumber(boolean isNormal) {
        if (isNormal) {
            // Computed at most once per primary number; setPrimaryPhoneNumber clears the cache so
            // the next call recomputes it.
            if (mPrimaryNormalPhoneNumber == null)
                mPrimaryNormalPhoneNumber = PhoneNumberHelper
                        .getNormalNumberWithoutDash(mPrimaryPhoneNumber);
            return mPrimaryNormalPhoneNumber;
        } else {
            return mPrimaryPhoneNumber;
        }
    }

    /**
     * @param primaryPhoneNumber 대표 전화번호 설정
     */
    public void setPrimaryPhoneNumber(String primaryPhoneNumber) {
        this.mPrimaryPhoneNumber = TextUtils2.getValidPhoneNumber(primaryPhoneNumber);
        // Reset so the dash-free form is derived again from the new number on the next normalized
        // read.
        this.mPrimaryNormalPhoneNumber = null;
    }

    /**
     * @return 연락처가 가진 이메일 목록
     */
    public ArrayList<String> getEmailList() {
        return emails;
    }

    /**
     * @param emails 이메일 목록 설정
     */
    public void setEmailList(ArrayList<String> emails) {
        // Stores the given list itself, not a copy; if null is set, addEmail creates a new list.
        this.emails = emails;
    }

    /**
     * @param email 이메일 추가하기
     */
    public void addEmail(String email) {
        if (emails == null)
            emails = new ArrayList<String>();

        if (email != null) {
            // Trimming comes before the empty and duplicate checks, so " a@b " and "a@b" end up
            // stored once as "a@b".
            email = email.trim();

            if (!TextUtils2.isEmpty(email) && !emails.contains(email))
                emails.add(email);
        }
    }

    /**
     * @return 대표 이메일
     */
    public String getPrimaryEmail() {
        return primaryEmail;
    }

    /**
     * @return 연락처가 가진 우편주소 목록
     */
    public ArrayList<String> getAddressList() {
        return addresses;
    }

    /**
     * @param addresses 우편주소 목록
     */
    public void setAddressList(ArrayList<String> addresses) {
        // Stores the given list itself; addAddress creates a new list if null was set.
        this.addresses = addresses;
    }

    /**
     * @param address 추가할 우편주소
     */
    public void addAddress(String address) {
        if (addresses == null)
            addresses = new ArrayList<String>();

        if (address != null) {
            // Same trimming rule as addEmail: values that differ only in surrounding spaces are
            // stored once.
            address = address.trim();

            if (!TextUtils2.isEmpty(address) && !addresses.contains(address))
                addresses.add(address);
        }
    }

    /**
     * @return 닉네임
     */
    public String getNickname() {
        return mNickname;
    }

    /**
     * @param nickname 닉네임 설정
     */
    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    /**
     * @return 회사, 소속 이름
     */
    public String getOrganization() {
        return mOrganization;
    }

    /**
     * @param organization 회사, 소속 이름 설정
     */
    public void setOrganization(String organization) {
        this.mOrganization = organization;
    }

    /**
     * @return 노트, 메모 정보
     */
    public String getNote() {
        return mNote;
    }

    /**
     * @param note 노트, 메모 정보 설정
     */
    public void setNote(String note) {
        this.mNote = note;
    }

    /**
     * @return contact 가 속한 그룹 ID들 ex.4,5,6,22,432,32,43,887,478 
     */
    public HashSet<Long> getGroupIdSet() {
        return this.groupIds;
    }

    /**
     * @param groupIds group id set
     */
    public void setGroupIdSet(HashSet<Long> groupIds) {
        this.groupIds = groupIds;
    }

    /**
     * Contact 가 속한 그룹 Id set 에 그룹 Id 추가
     * @param groupId 추가할 그룹 Id
     */
    public boolean addGroupId(long groupId) {
        // Returns true only when the ID was not already present; a null set, possible after
        // setGroupIdSet(null), is first replaced by a new one.
        if (groupIds == null)
            groupIds = new HashSet<Long>();

        if (!groupIds.contains(groupId))
            return groupIds.add(groupId);

        return false;
    }

    /**
     * @param groupIdList 제거할 그룹Id 목록
     */
    public void removeGroupId(ArrayList<Long> groupIdList) {
        if (groupIds != null) {
            // Each listed ID is removed if present and skipped otherwise; nothing happens when the
            // set is null.
            for (long groupId : groupIdList) {
                if (groupIds.contains(groupId))
                    groupIds.remove(groupId);
            }
        }
    }

    /**
     * @param groupId 제거할 그룹Id
     */
    public void removeGroupId(long groupId) {
        if (groupIds != null && groupIds.contains(groupId))
            groupIds.remove(groupId);
    }

    /**
     * 연락처가 속한 그룹 Id를 모두 제거 한다.
     */
    public void clearGroupId() {
        // Assigns a new set instead of clearing the old one, so a set obtained earlier through
        // getGroupIdSet or handed to setGroupIdSet keeps its contents.
        groupIds = new HashSet<Long>();
    }

    /**
     * 사진 데이터가 있는지 여부
     */
    public boolean isExistPhotoByte() {
        return mIsExistPhotoByte;
    }

    /**
     * 사진 데이터가 있는지 여부 설정
     */
    public void setExistPhotoByte(boolean isExist) {
        this.mIsExistPhotoByte = isExist;
    }

    public long getVersion() {
        // Taken from column 6 of the last row passed to fillFromCursor unless set directly.
        return mVersion;
    }

    public void setVersion(long version) {
        this.mVersion = version;
    }

    /**
     * @return sort order
     */
    public int getSortOrder() {
        // Integer.MAX_VALUE until setSortOrder or the copy constructor assigns a value.
        return this.sortOrder;
    }

    /**
     * @param sortOrder sort order
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
