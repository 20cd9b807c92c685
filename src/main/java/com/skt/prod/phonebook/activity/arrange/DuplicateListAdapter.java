/*
 * Backs the expandable duplicate list directly from the activity's cleanGroups, with one
 * CleanContactGroup per group and one CleanContact per child. Child rows show the name, contact
 * info and account icon, and copy the contact's duplicate-selected flag onto several views. Each
 * bind also attaches a new DuplicateChildClickListener. Group and child ids are only positions and
 * hasStableIds is false, so each notifyDataSetChanged rebinds rows by index.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;

final class DuplicateListAdapter extends BaseExpandableListAdapter {
	final ArrangeDuplicateActivity activity;

	DuplicateListAdapter(ArrangeDuplicateActivity a) {
		this.activity = a;
	}

	/**
	 * Unlike getGroupCount, this does not check cleanGroups for null.
	 */
	public final CleanContact getChild(int groupPosition, int childPosition) {
		return activity.cleanGroups.get(groupPosition).getCleanContactData(
				childPosition);
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CleanContact contactData = getChild(groupPosition, childPosition);
		final DuplicateChildViewHolder holder;
		// A holder is created and tagged only for a freshly inflated row; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.arrange_duplicated_child_item, parent, false);
			holder = new DuplicateChildViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (DuplicateChildViewHolder) convertView.getTag();
		}

		holder.displayName.setSingleLine(true);
		// A name that is empty after trimming shows the placeholder string instead.
		if (TextUtils2.isTrimEmpty(contactData.getName())) {
			holder.displayName.setText(R.string.needless_group_noname);
		} else {
			holder.displayName.setText(contactData.getName());
		}
		holder.contactsInfo.setText(activity.buildContactInfo(contactData));
		holder.accountIcon.setImageDrawable(activity.accountIcons
				.get(contactData.getAccount()));

		// The one flag drives the check mark and the selected state of the delete button,
		// container and boundaries, so their selectors change together.
		boolean isChecked = contactData.isDuplicateSelected();

		holder.ctvRepresent.setChecked(isChecked);
		holder.cbDel.setSelected(isChecked);
		holder.topBoundary.setSelected(isChecked);
		holder.contentsContainer.setSelected(isChecked);
		holder.bottomBoundaryWithGroupBG.setSelected(isChecked);
		
		// Example: in a group of 3, child 0 gets the top boundary, while children 1 and 2 get the
		// top margin.
		if(childPosition == 0) {
			holder.topBoundary.setVisibility(View.VISIBLE);
			holder.topMargin.setVisibility(View.GONE);
		} else {
			holder.topBoundary.setVisibility(View.GONE);
			holder.topMargin.setVisibility(View.VISIBLE);
		}
		
		// The last child is index size - 1 (2 in a group of 3); it swaps the bottom line and
		// margin for the boundary.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			holder.bottomLine.setVisibility(View.GONE);
			holder.bottomBoundaryWithGroupBG.setVisibility(View.VISIBLE);
			holder.bottomMargin.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
			holder.bottomBoundaryWithGroupBG.setVisibility(View.GONE);
			holder.bottomMargin.setVisibility(View.VISIBLE);
		}

		// A new listener on each bind captures the current positions, because a recycled view may
		// now show a different contact.
		convertView.setOnClickListener(new DuplicateChildClickListener(this,
				childPosition, groupPosition, contactData));

		return convertView;
	}

	public final int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).size();
	}

	public final CleanContactGroup getGroup(int groupPosition) {
		return activity.cleanGroups.get(groupPosition);
	}

	public final int getGroupCount() {
		return (activity.cleanGroups == null) ? 0 : activity.cleanGroups.size();
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// item 부분 설정.
		final CleanContactGroup contactGroup = getGroup(groupPosition);
		// item 뷰 설정.
		final DuplicateGroupViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.arrange_duplicated_child_group, parent, false);
			holder = new DuplicateGroupViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (DuplicateGroupViewHolder) convertView.getTag();
		}

		final int size = contactGroup.size();
		holder.count.setText(String.valueOf(size));

		// The title comes from the group's first contact; an empty group leaves the title and icon
		// as they were on the view.
		if (contactGroup.size() > 0) {
			CleanContact contactData = contactGroup.getCleanContactData(0);
			holder.title.setText(contactData.getName());
			holder.icon
					.setBackgroundResource(R.drawable.clean_list_icon_contact);
		}

		// Only the first group gets the top margin.
		if (groupPosition == 0) {
			holder.topMargin.setVisibility(View.VISIBLE);
		} else {
			holder.topMargin.setVisibility(View.GONE);
		}

		return convertView;
	}

	public final boolean hasStableIds() {
		return false;
	}

	/**
	 * Children are not selectable through the list; taps reach the click listener set on each
	 * child view instead.
	 */
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
