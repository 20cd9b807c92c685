package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.database.model.ContactData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 견색 대상 Cache Data
 */
public final class SearchCacheData {

    public static final int UPDATE_CONUT = 20;


    /** 전체 연락처 리스트 */
    private List<ContactData> mContactsList = null;

    /** 최근 검색된 연락처 리스트 (빈값인 경우 전체를 검색하게 됨) */
    private ArrayList<ContactData> mSearchedList = null;

    /** 인덱스 맵 (key: 문자, value: 인덱스) */
    private HashMap<Character, Integer> mIndexMap = null;

    /** 연락처 데이터를 다시 읽어야 하는지 여부 */
    private boolean mOldData = true;


    /* Flag & 변수 */
    private boolean mUseIndexMap = false;
    private boolean mMakeIndexMap = false;
    /** 검색된 횟수 */
    private int mSearchedCountForUpdate = 0;


    // 생성자
    public SearchCacheData() {
        mContactsList = new ArrayList<ContactData>();
        mSearchedList = new ArrayList<ContactData>();
        mIndexMap = new HashMap<Character, Integer>();
    }

    /**
     * Copies the three collections into new containers, so a later clear or add on one store does
     * not affect the other. The ContactModel objects themselves are shared. Flags and the count
     * are not copied, so the copy starts with mOldData true and the others false or zero.
     */
    public SearchCacheData(SearchCacheData copy) {
        mContactsList = new ArrayList<ContactData>();
        mContactsList.addAll(copy.getContactsList());

        mSearchedList = new ArrayList<ContactData>();
        mSearchedList.addAll(copy.getSearchedList());

        mIndexMap = new HashMap<Character, Integer>();
        mIndexMap.putAll(copy.getIndexMap());
    }


    /* Public 메소드 */

    public final List<ContactData> getSearchTargetList() {
        // Once a search has hits, the next search scans only those hits, not the full contact
        // list.
        if (mSearchedList.size() > 0) {
            // 검색 결과로 나온 Contact가 있는 경우, 다음 결과는 Searched Contact Data만 처리해야 하므로 해당 리스트 이용
            return mSearchedList;
        }

        // 전체 연락처 검색
        mUseIndexMap = true;
        // The index map is used only when the full list is scanned, and an empty map sets the flag
        // for it to be built. Neither flag is reset anywhere in this class once set.
        if (mIndexMap.isEmpty()) {
            // 인덱스 맵이 비어있는 경우 생성하도록 설정
            mMakeIndexMap = true;
        }

        // 마지막으로 전체 리스트를 Return
        return mContactsList;
    }

    public final boolean isUseIndexMap() {
        return mUseIndexMap;
    }

    public final boolean isMakeIndexMap() {
        return mMakeIndexMap;
    }

    public final void addSearchedCount() {
        // This only grows; nothing in this class resets it.
        mSearchedCountForUpdate++;
    }

    public final int getSearchedCountForUpdate() {
        return mSearchedCountForUpdate;
    }


    /* Getter, Setter 메소드 */

    public final List<ContactData> getContactsList() {
        return mContactsList;
    }

    public final void setContactsList(List<ContactData> contactsList) {
        // Replaces the list reference. The index map is not cleared here; only setOldData(true)
        // clears it.
        this.mContactsList = contactsList;
    }

    public final ArrayList<ContactData> getSearchedList() {
        return mSearchedList;
    }

    public final void setSearchedList(ArrayList<ContactData> searchedList) {
        this.mSearchedList = searchedList;
    }

    public final HashMap<Character, Integer> getIndexMap() {
        return mIndexMap;
    }

    public final boolean isOldData() {
        return mOldData;
    }

    public final void setOldData(boolean oldData) {
        this.mOldData = oldData;
        // Marking the data old also clears the index map, because its indexes refer to the contact
        // list that will be replaced.
        if (oldData) {
            // 인덱스 맵도 같이 초기화
            mIndexMap.clear();
        }
    }


    /* Override된 메소드 */

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SearchCacheData{");

        // Lists are printed by size only, while the index map is printed in full.
        builder.append("mContactsList=").append(mContactsList.size());
        builder.append(", mSearchedList=").append(mSearchedList.size());
        builder.append(", mIndexMap=").append(mIndexMap);
        builder.append(", mOldData=").append(mOldData);
        builder.append(", mUseIndexMap=").append(mUseIndexMap);
        builder.append(", mMakeIndexMap=").append(mMakeIndexMap);
        builder.append(", mSearchedCountForUpdate=").append(mSearchedCountForUpdate);

        builder.append("}");
        return builder.toString();
    }
}
