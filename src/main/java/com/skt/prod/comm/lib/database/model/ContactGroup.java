package com.skt.prod.comm.lib.database.model;

import android.accounts.Account;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Contacts group holding its id and title, plus ids of related groups and a group id for each
 * account.
 */
public class ContactGroup extends ContactBase {
    /////////////////////////////////////////////////////////////////////
    // Private Variables
    /////////////////////////////////////////////////////////////////////

    private long id = 0;
    private String title = null;

    private HashSet<Long> relatedGroupIds = new HashSet<Long>();
    private Account account = null;
    private HashMap<Account, Long> relatedIdMapByAccount = new HashMap<Account, Long>();

    /////////////////////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////////////////////

    public ContactGroup() {
    }

    public ContactGroup(ContactGroup group) {
        this.id = group.id;
        this.title = group.title;

        this.relatedGroupIds = new HashSet<Long>(group.relatedGroupIds);
        this.account = group.account;
        // The account map is shared, not copied, so changes to it through either group are seen by
        // both. The related id set is copied.
        this.relatedIdMapByAccount = group.relatedIdMapByAccount;
    }

    /////////////////////////////////////////////////////////////////////
    //
    // Public Methods
    //
    /////////////////////////////////////////////////////////////////////

    /**
     * cursor 를 이용한 데이터 채우기
     * @param cursor cursor
     */
    public void fillFromCursor(Cursor cursor) {
        if (cursor != null) {
            // The cursor must include Groups._ID and Groups.TITLE, because getColumnIndex returns
            // -1 for a missing column.
            id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups._ID));
            title = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
        }
    }

    /////////////////////////////////////////////////////////////////////
    // Public Properties
    /////////////////////////////////////////////////////////////////////

    /**
     * @return group id
     */
    public long getId() {
        return id;
    }

    /**
     * @param id id 설정
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return group title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title title 설정
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return account
     */
    public Account getAccount() {
        return account;
    }

    /**
     * @param account contact group android account 설정
     */
    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * 계정별 id 맵
     * @return relatedIdMapByAccount
     */
    public HashMap<Account, Long> getRelatedIdMapByAccount() {
        return relatedIdMapByAccount;
    }

    /**
     * 계정별 id 맵 설정
     * @param relatedIdMapByAccount relatedIdMapByAccount 설정
     */
    public void setRelatedIdMapByAccount(HashMap<Account, Long> relatedIdMapByAccount) {
        this.relatedIdMapByAccount = relatedIdMapByAccount;
    }

    /**
     * @param groups 연관 그룹 Id set
     */
    public void setRelatedGroupIdSet(HashSet<Long> groups) {
        // The set is stored by reference and must not be null, because add, remove and contains
        // use it without a null check.
        this.relatedGroupIds = groups;
    }

    /**
     * @return 연관 그룹 Id set
     */
    public HashSet<Long> getRelatedGroupIdSet() {
        return this.relatedGroupIds;
    }

    /**
     * 연관 그룹 Id 추가
     * @param groupId group id
     */
    public boolean addRelatedGroupId(long groupId) {
        // Returns true only when the id was newly added. removeRelatedGroupId returns true only
        // when it removed one.
        if (!relatedGroupIds.contains(groupId))
            return relatedGroupIds.add(groupId);
        return false;
    }

    /**
     * 연관 그룹 Id 제거
     * @param groupId group id
     */
    public boolean removeRelatedGroupId(long groupId) {
        if (relatedGroupIds.contains(groupId))
            return relatedGroupIds.remove(groupId);
        return false;
    }

    /**
     * @param groupId group id
     * @return 연관 그릅 Id 중 GroupId가 설정된 연관 그룹에 있는지 여부
     */
    public boolean containRelatedGroupId(long groupId) {
        return relatedGroupIds.contains(groupId);
    }
}
