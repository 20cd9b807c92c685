/*
 * Lists GroupModel rows with an icon, a title, a pluralised member count and a check box, and
 * tracks checked groups as a list of ids. getView binds each row from the group at that position
 * and marks it checked when the group's id is in checkedIds; the item id is just the position.
 * setList replaces the groups but leaves checkedIds untouched, so an id checked earlier is still
 * checked if it appears in the new list.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.group.GroupIcons;
import com.skt.prod.phonebook.database.model.GroupModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class GroupSelectAdapter extends BaseAdapter {

    /**
     * Static, so every GroupSelectAdapter instance shares this one lock.
     */
    private static final ReadWriteLock checkedLock = new ReentrantReadWriteLock();

    /**
     * Ids are stored as boxed Longs. addCheckedItem doesn't check for duplicates, so adding an id
     * twice stores it twice, and one removeCheckedItem call deletes only one copy.
     */
    private final List<Long> checkedIds = new ArrayList<>();
    private List<GroupModel> groups;

    public GroupSelectAdapter(List<GroupModel> groups) {
        this.groups = groups;
    }

    public void setList(List<GroupModel> groups) {
        this.groups = groups;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list asks for no views.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public GroupModel getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The parent supplies layout params, but attachToRoot is false because the list view
            // attaches the row itself.
            convertView = inflater.inflate(R.layout.group_transfer_select_list_item, parent, false);
            holder = new GroupViewHolder(convertView);
            // The holder goes under a keyed tag, which leaves the plain tag free for other uses.
            convertView.setTag(R.id.key_view_holder, holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag(R.id.key_view_holder);
        }

        final GroupModel group = getItem(position);
        holder.icon.setImageResource(GroupIcons.getGroupEditIconResId(group.getIconType(),false));
        holder.title.setText(group.getTitle());
        // getQuantityString picks the plural form from the count and also formats the count into
        // it, for example 1 gives the singular text with 1.
        holder.count.setText(parent.getResources().getQuantityString(R.plurals.member_count, group.getCount(), group.getCount()));
        final boolean checked = checkedIds.contains(group.getId());
        holder.checkBox.setChecked(checked);
        holder.container.setSelected(checked);
        return convertView;
    }

    public boolean isCheckedItem(long groupId) {
        try {
            checkedLock.readLock().lock();
            return checkedIds.contains(groupId);
        } finally {
            checkedLock.readLock().unlock();
        }
    }

    public void addCheckedItem(long item) {
        try {
            checkedLock.writeLock().lock();
            checkedIds.add(item);
        } finally {
            checkedLock.writeLock().unlock();
        }
    }

    public void removeCheckedItem(long item) {
        try {
            checkedLock.writeLock().lock();
            // With an explicit Long, the call removes the first element equal to this id rather
            // than treating the value as an index.
            checkedIds.remove(Long.valueOf(item));
        } finally {
            checkedLock.writeLock().unlock();
        }
    }

    public void clearCheckedItems() {
        try {
            checkedLock.writeLock().lock();
            checkedIds.clear();
        } finally {
            checkedLock.writeLock().unlock();
        }
    }
}
