/*
 * Adapts a list of GroupModel to rows inflated from the given layout resource. Each new row stores
 * a GroupViewHolder2 in its tag, and getView binds the group at that position together with the
 * one shared click listener.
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

public final class GroupListAdapter2 extends ArrayAdapter<GroupModel>
{
	private LayoutInflater inflater;

	private SingleClickListener clickListener;

	/**
	 * The same list that was handed to ArrayAdapter, so the rows getView reads match the count the
	 * adapter reports.
	 */
	private ArrayList<GroupModel> groups;

	private int layoutResId;

	public GroupListAdapter2(Context context, int layoutResId, ArrayList<GroupModel> groupModels, SingleClickListener clickListener)
	{
		super(context, layoutResId, groupModels);
		this.groups = groupModels;
		this.layoutResId = layoutResId;
		this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		this.clickListener = clickListener;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflated with no parent, so the layout root's layout params are not applied. The
			// holder is built only for new rows and is reused through the tag when a row is
			// recycled.
			convertView = inflater.inflate(layoutResId, null);
			GroupViewHolder2 viewHolder = GroupViewHolder2.createViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		GroupViewHolder2 viewHolder = (GroupViewHolder2)convertView.getTag();
		// A recycled view that carries no holder in its tag is returned unbound.
		if (viewHolder != null)
		{
			GroupModel groupModel = (GroupModel)groups.get(position);
			viewHolder.bindViewByGroupItem(convertView, groupModel, position, clickListener);
		}
		return convertView;
	}

	/**
	 * Returns false for every position, so list rows take no item clicks; row actions come through
	 * the delete area's listener set by the holder.
	 */
	public final boolean isEnabled(int position)
	{
		return false;
	}
}
