/*
 * Shows a list of groups as rows with a name and a checkbox, and keeps the checked groups in a map
 * keyed by group ID. The group whose ID equals `currentGroupId` is greyed out, unchecked and
 * disabled. Every other row reflects whether its ID is in the map. `ContactGroupTask` reads the
 * map's values through `getCheckedGroupList` to name the target groups.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.model.GroupModel;

import java.util.ArrayList;
import java.util.HashMap;

public final class GroupListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Until `setCurrentGroupID` is called, only a group whose ID equals this starting value is
     * shown as disabled.
     */
    private long currentGroupId = -999;
    private ArrayList<GroupModel> groupList = null;
    /**
     * Keyed by group ID, so checking the same group twice keeps a single entry.
     */
    private HashMap<Long, GroupModel> checkedGroups = null;
    private Context context;

    public GroupListAdapter(Context context, ArrayList<GroupModel> groupList,
            View.OnClickListener onClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groupList = groupList;
        this.checkedGroups = new HashMap<Long, GroupModel>();
    }

    /**
     * Returns the live map, not a copy. Callers that add or remove entries change what the next
     * `getView` shows as checked.
     */
    public final HashMap<Long, GroupModel> getCheckedGroupList() {
        if (this.checkedGroups == null)
            this.checkedGroups = new HashMap<Long, GroupModel>();

        return this.checkedGroups;
    }

    public final void setCurrentGroupID(long groupID) {
        this.currentGroupId = groupID;
    }

    public final ArrayList<GroupModel> getList() {
        return this.groupList;
    }

    public final void setList(ArrayList<GroupModel> groupList) {
        this.groupList = groupList;
    }

    @Override
    public final int getCount() {
        // Fails with a NullPointerException if the list has been set to null through `setList`.
        return this.groupList.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.groupList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The item ID is the row position, not the group's database ID.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        GroupViewHolder2 groupViewHolder;

        // A new row is inflated only when there is no view to recycle, and its child views are
        // cached in a `GroupViewHolder2` kept as the tag.
        if (rowView == null) {
            rowView = this.inflater.inflate(
                    com.skt.prod.phonebook.R.layout.common_dialog_listview_item, null);
            groupViewHolder = new GroupViewHolder2(this);
            groupViewHolder.layout =
                    (LinearLayout) rowView
                    .findViewById(com.skt.prod.phonebook.R.id.llItem);
            groupViewHolder.nameView =
                    (TextView) rowView
                    .findViewById(com.skt.prod.phonebook.R.id.tvName);
            groupViewHolder.checkBox =
                    (CheckBox) rowView
                    .findViewById(com.skt.prod.phonebook.R.id.cbCheck);
            rowView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder2) rowView.getTag();
        }

        GroupModel group = this.groupList.get(position);

        groupViewHolder.nameView.setText(group.getTitle());

        // The current group is shown disabled and unchecked, since it cannot be chosen as a target
        // for its own contacts.
        if (group.getId() == currentGroupId) {
            groupViewHolder.nameView.setTextColor(context
                    .getResources().getColor(
                            com.skt.prod.phonebook.R.color.contextmenu_text_disable));
            groupViewHolder.checkBox.setChecked(false);
            groupViewHolder.checkBox.setEnabled(false);
            groupViewHolder.layout.setBackgroundColor(android.R.color.transparent);
        } else {
            groupViewHolder.nameView.setTextColor(context
                    .getResources().getColorStateList(
                            com.skt.prod.phonebook.R.drawable.popup_text_selector));

            // The checked state comes from the map on every bind, so a recycled row never keeps an
            // old check.
            if (this.checkedGroups.containsKey(group.getId()))
                groupViewHolder.checkBox.setChecked(true);
            else
                groupViewHolder.checkBox.setChecked(false);

            groupViewHolder.checkBox.setEnabled(true);
            groupViewHolder.layout.setBackgroundResource(com.skt.prod.phonebook.R.drawable.popup_list_selector);
        }

        // The position is stored on the layout's tag so that a click handler on that layout can
        // find which group was tapped.
        groupViewHolder.layout.setTag(position);

        return rowView;
    }

}
