/*
 * Adapter that feeds the needless screen's cleanGroups into an ExpandableListView. Each
 * CleanContactGroup becomes a group row showing a title chosen by its groupType and a member
 * count. Each contact becomes a child row, whose text comes from the activity's buildContactInfo
 * and ellipsizeEmail, whose icon comes from the accountIcons map, and whose checked look comes
 * from selectedContacts. Every call reads the activity's current lists, and each child row gets a
 * ContactRowClickListener that edits the selection.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;

/**
 * 중복 항목 그룹 펼치기 어댑터
 */
final class DuplicateGroupAdapter extends BaseExpandableListAdapter {
    final ArrangeNeedlessActivity activity;

    DuplicateGroupAdapter(ArrangeNeedlessActivity activity) {
        this.activity = activity;
    }

    DuplicateGroupAdapter(ArrangeNeedlessActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Items and ids are plain positions. With hasStableIds false, the list does not rely on
        // them across data changes.
        return childPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ChildViewHolder childViewHolder;

        // The group and contact are looked up on every bind, because row views are recycled across
        // positions.
        CleanContactGroup cleanContactGroup = activity.cleanGroups.get(groupPosition);
        CleanContact cleanContact = cleanContactGroup.getCleanContactData(childPosition);

        // A new row gets a holder stored in its tag, and a recycled row reuses its holder. The
        // fields below are therefore set on every bind to overwrite values from the row's previous
        // contact.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(
                    R.layout.arrange_duplicated_child_item, parent, false);
            childViewHolder = new ChildViewHolder(this, view);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }

        String contactInfo = activity.buildContactInfo(cleanContact);

        //디스플레이 네임 설정
        childViewHolder.displayName.setSingleLine(true);
        // groupType decides the labels. For types 0 and 2, the name line is the fixed
        // childNameIds[0]; for type 1 it is the contact's name. For type 0, the info line falls
        // back from the built info to the first invalid email, then to a no-phone string. For type
        // 1 it falls back to childNameIds[1], and for type 2 it is always the first email.
        switch (cleanContactGroup.groupType) {
            case 0:
                if (!TextUtils2.isEmpty(contactInfo)) {
                    childViewHolder.displayName.setText(activity.childNameIds[0]);
                    childViewHolder.contactsInfo.setText(contactInfo);
                } else if (!TextUtils2.isEmpty(cleanContact.getInvalidEmailAddressesStr())) {
                    childViewHolder.displayName.setText(activity.childNameIds[0]);
                    childViewHolder.contactsInfo.setText(activity.ellipsizeEmail(cleanContact.getInvalidEmailAddressesStr()));
                } else {
                    childViewHolder.displayName.setText(activity.childNameIds[0]);
                    childViewHolder.contactsInfo.setText(R.string.needless_group_nophone);
                }
                break;

            case 1:
                if (!TextUtils2.isEmpty(contactInfo)) {
                    childViewHolder.displayName.setText(cleanContact.getName());
                    childViewHolder.contactsInfo.setText(contactInfo);
                } else {
                    childViewHolder.displayName.setText(cleanContact.getName());
                    childViewHolder.contactsInfo.setText(activity.childNameIds[1]);
                }
                break;

            case 2:
                childViewHolder.displayName.setText(activity.childNameIds[0]);
                // Relies on type-2 contacts carrying email text, since ellipsizeEmail calls split
                // on it.
                childViewHolder.contactsInfo.setText(activity.ellipsizeEmail(cleanContact.getEmailAddressesStr()));
                break;

            default:
                break;
        }
        // Hidden contacts use the color_a6a6a6 resource and all others use color_232323. Both
        // branches set both views because rows are recycled.
        if (cleanContact.isHide()) {
            childViewHolder.displayName.setTextColor(activity.getResources().getColor(R.color.color_a6a6a6));
            childViewHolder.contactsInfo.setTextColor(activity.getResources().getColor(R.color.color_a6a6a6));
        } else {
            childViewHolder.displayName.setTextColor(activity.getResources().getColor(R.color.color_232323));
            childViewHolder.contactsInfo.setTextColor(activity.getResources().getColor(R.color.color_232323));
        }
        // The lookup returns null until that account's icon has been loaded, and a null drawable
        // clears the image.
        childViewHolder.accountIcon.setImageDrawable(activity.accountIcons.get(cleanContact.getAccount()));
        // One selection flag drives the checked text and the selected state of the delete button
        // and the row backgrounds, so they always agree.
        boolean isChecked = activity.selectedContacts.containsKey(cleanContact
                .getRawContactId());
        childViewHolder.ctvRepresent.setChecked(isChecked);
        childViewHolder.cbDel.setSelected(isChecked);
        childViewHolder.topBoundary.setSelected(isChecked);
        childViewHolder.contentsContainer.setSelected(isChecked);
        childViewHolder.bottomBoundaryWithGroupBG.setSelected(isChecked);
        // A fresh listener is attached on every bind so that a recycled row acts on the contact it
        // now shows.
        childViewHolder.contentsContainer.setOnClickListener(new ContactRowClickListener(this, cleanContact));
        // The first child shows the top boundary instead of the top margin. The last child shows
        // the background boundary instead of the separator line and bottom margin. A one-child
        // group gets both.
        if (childPosition == 0) {
            childViewHolder.topBoundary.setVisibility(View.VISIBLE);
            childViewHolder.topMargin.setVisibility(View.GONE);
        } else {
            childViewHolder.topBoundary.setVisibility(View.GONE);
            childViewHolder.topMargin.setVisibility(View.VISIBLE);
        }
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            childViewHolder.bottomLine.setVisibility(View.GONE);
            childViewHolder.bottomBoundaryWithGroupBG.setVisibility(View.VISIBLE);
            childViewHolder.bottomMargin.setVisibility(View.GONE);
        } else {
            childViewHolder.bottomLine.setVisibility(View.VISIBLE);
            childViewHolder.bottomBoundaryWithGroupBG.setVisibility(View.GONE);
            childViewHolder.bottomMargin.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return activity.cleanGroups.get(groupPosition).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final int getGroupCount() {
        return activity.cleanGroups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.arrange_duplicated_child_group, parent, false);
            groupViewHolder = new GroupViewHolder(this, view);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }

        // groupType is used directly as an index into groupNameIds, so it must be within that
        // array's range.
        groupViewHolder.title.setText(activity.groupNameIds[activity.cleanGroups.get(groupPosition).groupType]);
        groupViewHolder.icon.setBackgroundResource(R.drawable.clean_list_icon_contact);
        groupViewHolder.count.setText(String.valueOf(activity.cleanGroups.get(groupPosition).size()));

        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps are handled by the listener set on contentsContainer.
        return false;
    }
}
