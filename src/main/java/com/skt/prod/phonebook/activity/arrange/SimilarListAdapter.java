/*
 * Shows the activity's similarGroups as an expandable list, with one header per group and one row
 * per candidate contact. The list is read live from the activity, not copied. Each row reflects
 * its contact's similar-selected flag and gets a fresh SimilarChildClickListener bound to its
 * position, so any data change needs notifyDataSetChanged before it shows. clear empties the
 * groups and invalidates the list.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;

final class SimilarListAdapter extends BaseExpandableListAdapter {

	final ArrangeSimilerActivity activity;

	SimilarListAdapter(final ArrangeSimilerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getGroupCount() {
		// A null list counts as zero groups; the other methods index the list directly, so they
		// run only when groups exist.
		return activity.similarGroups == null ? 0 : activity.similarGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).size();
	}

	@Override
	public CleanContactGroup getGroup(int groupPosition) {
		return activity.similarGroups.get(groupPosition);
	}

	@Override
	public CleanContact getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).getCleanContactData(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids, and because hasStableIds is false the list does not rely on them
		// across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		CleanContactGroup cleanContacts = getGroup(groupPosition);
		if (convertView == null) {
			// Group headers reuse the duplicate screen's layout; a recycled view carries its
			// GroupViewHolder as its tag.
			convertView = activity.getLayoutInflater().inflate(R.layout.arrange_duplicated_child_group, parent, false);
			holder = new GroupViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		final int itemSize = cleanContacts.size();
		holder.count.setText(String.valueOf(itemSize));

		// For an empty group only the count is set, so a recycled header keeps its previous title
		// and icon.
		if (cleanContacts.size() > 0) {
			// groupType 1, 2 and 3 pick the email, phone and all titles; any other value leaves
			// the title unchanged.
			switch (cleanContacts.groupType) {
			case 1:
				holder.title.setText(R.string.arrange_group_type_email);
				break;
			case 2:
				holder.title.setText(R.string.arrange_group_type_phone);
				break;
			case 3:
				holder.title.setText(R.string.arrange_group_type_all);
				break;
			default:
				break;
			}
			holder.icon.setBackgroundResource(R.drawable.clean_list_icon_contact);
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View v,
		final ViewGroup parent) {
		final CleanContact cleanContact = getChild(groupPosition, childPosition);
		ChildViewHolder2 holder;
		if (v == null) {
			v = activity.getLayoutInflater().inflate(R.layout.arrange_duplicated_child_item, parent, false);
			holder = new ChildViewHolder2(this, v);
			v.setTag(holder);
		} else {
			holder = (ChildViewHolder2) v.getTag();
		}

		holder.displayName.setSingleLine(true);
		// Blank or whitespace-only names show the no-name string.
		if (TextUtils2.isTrimEmpty(cleanContact.getName())) {
			holder.displayName.setText(R.string.needless_group_noname);
		} else {
			holder.displayName.setText(cleanContact.getName());
		}
		holder.contactsInfo.setText(activity.buildContactInfo(cleanContact));
		// An account with no entry in the activity's icon map shows no image.
		holder.accountIcon.setImageDrawable(activity.accountIcons.get(cleanContact.getAccount()));
		final boolean select = cleanContact.isSimilarSelected();

		// One flag drives the checkmark, the delete button and the row's highlighted background
		// pieces together.
		holder.ctvRepresent.setChecked(select);
		holder.cbDel.setSelected(select);

		holder.topBoundary.setSelected(select);
		holder.contentsContainer.setSelected(select);
		holder.bottomBoundaryWithGroupBG.setSelected(select);

		// The first child shows the top boundary in place of a top margin.
		if (childPosition == 0) {
			holder.topBoundary.setVisibility(View.VISIBLE);
			holder.topMargin.setVisibility(View.GONE);
		} else {
			holder.topBoundary.setVisibility(View.GONE);
			holder.topMargin.setVisibility(View.VISIBLE);
		}

		// The last row of a group, detected by isLastChild or by position, shows the bottom
		// boundary instead of a divider and margin.
		if (isLastChild) {
			holder.bottomLine.setVisibility(View.GONE);
			holder.bottomBoundaryWithGroupBG.setVisibility(View.VISIBLE);
			holder.bottomMargin.setVisibility(View.GONE);
		} else if (childPosition == getChildrenCount(groupPosition) - 1) {
			holder.bottomLine.setVisibility(View.GONE);
			holder.bottomBoundaryWithGroupBG.setVisibility(View.VISIBLE);
			holder.bottomMargin.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
			holder.bottomBoundaryWithGroupBG.setVisibility(View.GONE);
			holder.bottomMargin.setVisibility(View.VISIBLE);
		}

		// A new listener on each bind keeps the captured positions current when a recycled row
		// shows a different child.
		v.setOnClickListener(new SimilarChildClickListener(this, groupPosition, childPosition, cleanContact));

		return v;
	}

	/**
	 * Drops the cloned groups when the screen goes away; the list then shows no rows.
	 */
	final void clear() {
		if (activity.similarGroups != null) {
			activity.similarGroups.clear();
		}
		notifyDataSetInvalidated();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
