/*
 * A group of clean contacts of one groupType. It keeps the contact list and a set of the contacts'
 * raw contact ids in step. Equality depends only on that id set, so groups with the same members
 * in any order are equal, and a CleanContactsModel is compared through its duplicate group.
 * sortList orders by a key chosen from groupType, and sortListItems puts contacts of the current
 * account first.
 */
package com.skt.prod.phonebook.business.cleancontacts.model;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.base.BaseModel;
import com.skt.prod.phonebook.database.model.CleanContactsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * 정리연락처 Group Model
 */
public final class CleanContactGroup extends BaseModel {
    /**
     * 그룹타입
     */
    public int groupType = 0;
    private ArrayList<CleanContact> cleanContacts = new ArrayList<CleanContact>();
    /**
     * Contacts sharing a raw contact id leave one entry here, and removing either of them drops
     * that entry.
     */
    private HashSet<Long> rawContactIds = new HashSet<Long>();

    public CleanContactGroup() {

    }

    public CleanContactGroup(int groupType) {
        this();
        this.groupType = groupType;
    }

    public final int size() {
        return cleanContacts.size();
    }

    /**
     * 정리연락처 정렬 - 그룹타입에 따라 번호, 이메일, 이름
     */
    public final void sortList() {
        // ItemComparator reads this group's groupType during the sort, so set groupType before
        // calling this.
        Collections.sort(cleanContacts, new ItemComparator(this));
    }

    /**
     * 정리연락처 아이템 정렬 - account and phone, email
     */
    public final void sortListItems() {
        Collections.sort(cleanContacts, new AccountPriorityComparator(TAccountHelper.getCurrentAccount()));
    }

    /**
     * 정리연락처 데이터 추가 (RawContact ID 셋 갱신)
     */
    public final void addCleanContactData(CleanContact cleanContactData) {
        // Null contacts are ignored, so the list and the id set stay aligned.
        if (cleanContactData != null) {
            cleanContacts.add(cleanContactData);
            rawContactIds.add(cleanContactData.getRawContactId());
        }
    }

    /**
     * Out-of-range indexes, including any index on an empty group, return null instead of
     * throwing.
     */
    public final CleanContact getCleanContactData(int index) {
        CleanContact result = null;
        if (index >= 0 && index < cleanContacts.size()) {
            result = cleanContacts.get(index);
        }

        return result;
    }

    /**
     * Out-of-range indexes are ignored without error.
     */
    public final void removeCleanContactData(int index) {
        if (index >= 0 && index < cleanContacts.size()) {
            CleanContact contact = cleanContacts.remove(index);
            rawContactIds.remove(contact.getRawContactId());
        }
    }

    /**
     * rawContactIds 을 가지고 같은지 여부를 판단
     */
    @Override
    public final boolean equals(Object o) {
        boolean result;
        if (o == null) {
            result = false;
        } else if (o instanceof CleanContactGroup) {
            CleanContactGroup other = (CleanContactGroup) o;
            result = this.rawContactIds.equals(other.rawContactIds);
        } else if (o instanceof CleanContactsModel) {
            CleanContactsModel model = (CleanContactsModel) o;
            // Compares against the model's duplicate group only, so the model's other content
            // plays no part.
            result = this.rawContactIds.equals(model.getCleanDuplicateContacts().rawContactIds);
        } else {
            result = super.equals(o);
        }

        return result;
    }

    /**
     * 중복 정리 default 선택 설정 (첫번째 항목만 선택)
     */
    public final void checkDefaultForArrangeDuplicate() {
        for (CleanContact contact : cleanContacts) {
            contact.setDuplicateSelected(false);
        }

        // Requires at least one contact: get(0) throws IndexOutOfBoundsException on an empty
        // group.
        cleanContacts.get(0).setDuplicateSelected(true);
    }
}
