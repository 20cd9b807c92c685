/*
 * Binds ContactData rows into contact_list_item views, choosing one of four view types per
 * position from a SectionIndexer2 built over the same list. getItemViewType decides whether a row
 * opens a section and whether it is a new-profile row of the -300 group. getView turns that into a
 * section header or divider, a new icon, a call button tagged with the primary number, and a
 * description line that depends on mode and search state. The indexer is rebuilt in the
 * constructor and in notifyDataSetChanged, so list changes must be followed by that call to keep
 * section boundaries aligned with the rows.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.SectionIndexer2;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

/**************************************************************************
 *
 *  Description : 전화번호부 목록의 Adapter
 *                Section Indexer 등을 이용하여 섹션 뷰를 보여줌
 *
 **************************************************************************/
public final class ContactListAdapter extends BaseContactAdapter<ContactData> {
    
    // 연락처 정보
    private ArrayList<ContactData> items;
    
    // 그룹 인덱서
    private SectionIndexer2 sectionIndexer = null;
    
    // 그룹내 신규프로필 Cnt = new icon count
    private int newProfileCount = 0;
    
    // 검색 모드 여부
    private boolean searchMode = false;
    
    // view type 상수
    private static final int TYPE_NORMAL = 0;
    /**
     * TYPE_SECTION marks the first row of an ordinary section, which shows a section header
     * instead of the upper divider.
     */
    private static final int TYPE_SECTION = 1;
    /**
     * Both new-group types apply only while the selected group id is -300 and the item reports
     * isProfileNewForDisplay; both show the new icon, and only the first-item variant also shows
     * the header.
     */
    private static final int TYPE_NEW_GROUP = 2;
    private static final int TYPE_NEW_GROUP_FIRST_ITEM = 3;
    
    // empty
    private static String emptyText = "";

    /**********************************************************************
     * public Methods
     **********************************************************************/
    public ContactListAdapter(Context context, int resource, ArrayList<ContactData> aryData, int mode) {
        super(context, resource, aryData, mode);
        
        // The caller's list is kept by reference, so later edits to it show here and in the
        // indexer rebuilt by notifyDataSetChanged.
        items = aryData;
        // 현재 선택된 그룹이 신규 프로필 그룹(-300)인지 여부를 인덱서에 전달
        boolean isNewGroup = (AccountPreferences.getInstance().getSelectedGroupId() == -300L);
        // The indexer is replaced, never updated, so it reflects the list only as of the last
        // build.
        sectionIndexer = new SectionIndexer2(items, isNewGroup);
    }

    /*
     * 검색화면인지에 대한 값 설정
     */
    @Override
    public final void setSearchMode(boolean flag) {
        // Search mode changes how getView picks the name and description text; rows only reflect a
        // change when they are next bound.
        searchMode = flag;
    }

    /*
     * 리스트의 레이아웃 종류를 리턴
     */
    @Override
    public final int getItemViewType(int position) {
        // Without an indexer or while sectionVisible is false, every row is TYPE_NORMAL, so no
        // headers and no new icons appear.
        if ((sectionIndexer != null) && (sectionVisible)) {
            ContactData item = items.get(position);
            // New-profile rows are checked first, so a new-profile row that starts a section gets
            // TYPE_NEW_GROUP_FIRST_ITEM rather than TYPE_SECTION.
            if ((selectedGroupId == -300L) && (item.isProfileNewForDisplay())) {
                return sectionIndexer.isFirstItemInSection(position) ? TYPE_NEW_GROUP_FIRST_ITEM : TYPE_NEW_GROUP;
            }
            if (sectionIndexer.isFirstItemInSection(position)) {
                return TYPE_SECTION;
            }
        }
        return TYPE_NORMAL;
    }

    /**
     * 그룹뷰의 새항목 갯수 갱신
     * @param cnt
     */
    public final void setNewProfileCount(int cnt) {
        // The count is only used in the header text of the new-profile section, so it must be set
        // before that row is bound to show the right number.
        newProfileCount = cnt;
    }

    /*
     * 데이터 갱신을 Indexer에 전달
     */
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // A null or empty list keeps the previous indexer; it is rebuilt only when there is at
        // least one item.
        if (items != null) {
            if (items.size() > 0) {
                // The group id is read again from preferences, so a group switch between updates
                // reaches the new indexer.
                boolean isNewGroup = (AccountPreferences.getInstance().getSelectedGroupId() == -300L);
                sectionIndexer = new SectionIndexer2(items, isNewGroup);
            }
        }
    }

    /**********************************************************************
     * Override Methods
     **********************************************************************/
    @Override
    public final ContactData getItem(int index) {
        // Returns null when the list is null or the index is at or past its end, instead of
        // throwing.
        if (items != null) {
            if (index < items.size()) {
                return items.get(index);
            }
        }
        return null;
    }

    /**
     * 그룹 index 반환
     * @return SectionIndexer
     */
    public final SectionIndexer2 getIndexer() {
        return sectionIndexer;
    }

    /*
     * 선택된 view id에 따라 레이아웃을 리턴
     * section view 처리
     * notify new icon 처리
     */
    @Override
    public final View getView(int index, View view, ViewGroup viewGroup) {
        // 아직 만들어지지 않은 뷰를 만들거나, 해당 뷰를 재활용한다
        final View itemView;
        final ContactViewHolder viewHolder;
        if (view == null) {
            // When childViewCache exists, views are cached by position: a position not yet cached
            // inflates a new view and appends it, and a cached one reuses the stored view.
            if (childViewCache == null || index >= childViewCache.size()) {
                itemView = inflater.inflate(R.layout.contact_list_item, null);
                if (childViewCache != null) {
                    childViewCache.add(itemView);
                }
                viewHolder = new ContactViewHolder(itemView);
                // The holder is stored under a keyed tag so cached and recycled views get it back
                // without repeating findViewById.
                itemView.setTag(R.integer.tag_key_wrapper, viewHolder);

                // In mode 3 the call button is hidden for the life of this view; otherwise one
                // listener per view is attached here, and the number it dials comes from the tag
                // set on each bind.
                if (mode == 3) {
                    viewHolder.callBtn.setVisibility(View.GONE);
                }
                else {
                    viewHolder.callBtn.setOnClickListener(new CallButtonClickListener2(this));
                }
            }
            else {
                itemView = childViewCache.get(index);
                viewHolder = (ContactViewHolder) itemView.getTag(R.integer.tag_key_wrapper);
            }
        }
        else {
            itemView = view;
            viewHolder = (ContactViewHolder) view.getTag(R.integer.tag_key_wrapper);
        }

        ContactData item = getItem(index);
        int viewType = getItemViewType(index);
        boolean showSectionView = true;

        // 리스트 아이템이 그룹의 첫 항목인 경우 그룹 TextView 활성화 or 비활성화
        switch (viewType) {
            // This switch decides only the new icon: both new-group types show it and every other
            // type hides it, so recycled views never keep a stale icon.
            case TYPE_NEW_GROUP:
            case TYPE_NEW_GROUP_FIRST_ITEM: {
                viewHolder.newIcon.setVisibility(View.VISIBLE);
                break;
            }
            case TYPE_SECTION:
            case TYPE_NORMAL:
            default: {
                viewHolder.newIcon.setVisibility(View.GONE);
                break;
            }
        }

        switch (viewType) {
            // This switch decides the header, shown only for rows that start a section; for
            // example, a new-profile row at position 0 in the -300 group is
            // TYPE_NEW_GROUP_FIRST_ITEM and shows both icon and header.
            case TYPE_SECTION:
            case TYPE_NEW_GROUP_FIRST_ITEM: {
                showSectionView = true;
                break;
            }
            case TYPE_NORMAL:
            case TYPE_NEW_GROUP:
            default: {
                showSectionView = false;
                break;
            }
        }

        // 리스트 아이템 상태 변경
        if (showSectionView) {			// 상위뷰 > 그룹 TextView 표시
            // Only the very first row's header gets a top margin of 10 times density, e.g. 30 px
            // at density 3.0; other headers reset it to 0 because views are recycled.
            if (index == 0) {
                PhoneBookUtils.changeMarginTop(viewHolder.sectionText, (int) (10 * density));
            }
            else {
                PhoneBookUtils.changeMarginTop(viewHolder.sectionText, 0);
            }

            String groupName;
            // The new-profile header fills the section_new_profile format string with
            // newProfileCount; other headers take their title from the indexer using the display
            // name.
            if ((selectedGroupId == -300L) && (item.isProfileNewForDisplay())) {
                // 신규프로필 그룹의 경우. 섹션 인덱서 사용하지 않으므로 이를 예외처리해준다.
                groupName = context.getResources().getString(R.string.section_new_profile, newProfileCount);
            }
            else {
                groupName = sectionIndexer.getSectionTitle(item.getDisplayName());
            }
            
            viewHolder.sectionText.setText(groupName);
            viewHolder.sectionText.setVisibility(View.VISIBLE);
            // A header replaces the upper divider, so the two are never shown together.
            viewHolder.upperDivideLine.setVisibility(View.GONE);
        }
        else { 							// 하위뷰 > 구분선으로 대체
            viewHolder.sectionText.setVisibility(View.GONE);
            viewHolder.upperDivideLine.setVisibility(View.VISIBLE);
        }

        // Only the last row shows the lower divider: with 5 items, index 4 shows it and indices 0
        // to 3 hide it.
        boolean startNewList = ((items.size() - 1) == index);
        if (startNewList) {
            viewHolder.lowerDivideLine.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.lowerDivideLine.setVisibility(View.GONE);
        }
        
        // 일반 전화번호부 리스트만 전화 버튼을 표시해야 한다. 다중선택화면의 전화번호부 리스트는 전화 걸기를 지원하지 않는다.
        if (mode != 3) {
            String phoneNumString = item.getPrimaryPhoneNumber();
            // An empty primary number makes the button INVISIBLE rather than GONE, so it still
            // keeps its space in the row.
            if (TextUtils2.isEmpty(phoneNumString)) {
                viewHolder.callBtn.setVisibility(View.INVISIBLE);
            }
            else {
                viewHolder.callBtn.setVisibility(View.VISIBLE);
                viewHolder.callBtn.setTag(phoneNumString);
            }
        }

        // 텍스트 설정
        if (item != null) {
            // Any exception while setting the thumbnail or text is swallowed, leaving the steps
            // already done in place instead of failing the whole list.
            try {
                // 썸네일 출력 - 원형
                PhotoImageHelper.setRoundThumbnailImage(viewHolder.peopleImage, item);

                // displyname 설정 - 기본 displayname 설정 후 검색어에 따른 세부 설정
                if (searchMode && item.getDescriptionType() == 1) {
                    viewHolder.displayName.setText(item.getDescription());
                }
                else {
                    viewHolder.displayName.setText(item.getDisplayName(true));
                }

                // 부가 정보 설정
                // 전화번호 or DB정보에 따라 설정에 차이가 있음.
                if (mode == 4 || mode == 3) {
                    if (sectionVisible) {
                        viewHolder.description.setVisibility(View.GONE);
                    }
                    else {
                        viewHolder.description.setVisibility(View.VISIBLE);
                        // Change states 1 and 2 write a change label and also set the item's
                        // description type to 7 or 8 on the shared ContactData, which the search
                        // branch below checks to keep that label.
                        if (item.getProfileChangeState() == 1) {
                            viewHolder.description.setText(context.getResources().getString(R.string.changed_num));
                            item.setDescriptionType(7);
                        }
                        else if (item.getProfileChangeState() == 2) {
                            viewHolder.description.setText(context.getResources().getString(R.string.changed_photo));
                            item.setDescriptionType(8);
                        }
                        else if (item.getProfileChangeState() == 0) {
                            viewHolder.description.setText(emptyText);
                        }

                        // Types 0, 2 and any unlisted type show the description, type 1 is blanked
                        // because the name line already shows it, and types 7 and 8 keep the
                        // change label set above.
                        if (searchMode && item.getDescription() != null) {
                            // 검색화면일 경우 설명 문자열을 표시한다.
                            if (item.getDescriptionType() == 0
                                    || item.getDescriptionType() == 2) {
                                viewHolder.description.setText(item.getDescription());
                            }
                            else if (item.getDescriptionType() == 1) {
                                viewHolder.description.setText(emptyText);
                            } // 변경된 번호가 있음을 알려줌
                            else if (item.getDescriptionType() == 7
                                    || item.getDescriptionType() == 8) {
                                // 이경우는 검색시 변경하지 않는다
                            }
                            else {
                                viewHolder.description.setText(item.getDescription());
                            }
                        }
                        else {
                            viewHolder.description.setText(emptyText);
                        }
                    }
                }
                else {
                    viewHolder.description.setVisibility(View.GONE);
                }
            }
            catch (Exception exception) {
                // 무시
            }
        }
                
        return itemView;
    }
}
