/*
 * Shows GroupModel rows using the given layout and a GroupViewHolder kept in each row's tag. Rows
 * are recycled: the holder is created only when a view is inflated, then every getView rebinds it
 * to the group at that position and stamps the position on its views.
 */
package com.skt.prod.phonebook.activity.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.model.GroupModel;

import java.util.ArrayList;

public final class GroupListAdapter extends ArrayAdapter<GroupModel> {
    private SingleClickListener itemClickListener;
    private ArrayList<GroupModel> items;
    private int layoutResId;
    private LayoutInflater layoutinflater;

    public GroupListAdapter(final Context context, final int rsc, final ArrayList<GroupModel> objects, final SingleClickListener listener) {
        super(context, rsc, objects);
        this.items = objects;
        this.layoutResId = rsc;
        this.itemClickListener = listener;
        this.layoutinflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public final View getView(final int n, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = this.layoutinflater.inflate(this.layoutResId, null);
            view.setTag(GroupViewHolder.createViewHolder(view));
        }
        final GroupViewHolder groupViewHolder = (GroupViewHolder) view.getTag();
        if (groupViewHolder != null) {
            groupViewHolder.bindViewByGroupItem(view, (GroupModel) this.items.get(n), this.itemClickListener);
            groupViewHolder.setPositionTag(n);
        }
        return view;
    }

    /**
     * Returning false for every index makes the ListView treat no row as clickable or selectable,
     * so interaction goes only through the listener set on each row's visibility toggle.
     */
    @Override
    public final boolean isEnabled(final int index) {
        return false;
    }
}
