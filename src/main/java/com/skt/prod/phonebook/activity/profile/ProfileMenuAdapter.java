/*
 * List adapter for the add-more-info menu that draws each item's name in a row. It keeps its own
 * reference to the item list and answers count and item queries from it, so setList changes what
 * is shown without touching the superclass's storage. Rows are recycled: a new row is inflated
 * with the activity's inflater and tagged with a holder, and reused rows read that holder back.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

import java.util.ArrayList;

public final class ProfileMenuAdapter extends ArrayAdapter<ProfileMenuItem> {
	private ArrayList<ProfileMenuItem> menuList;

    final ProfileAddMoreInfoActivity activity;

	public ProfileMenuAdapter(ProfileAddMoreInfoActivity activity, Context context, int textViewResourceId, ArrayList objects) {
		super(context, textViewResourceId, objects);

        this.activity = activity;
		this.menuList = (ArrayList<ProfileMenuItem>) objects;
	}

	public ArrayList<ProfileMenuItem> getList() {
		return this.menuList;
	}
	
	/**
	 * Does not notify the list view; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setList(ArrayList<ProfileMenuItem> list) {
		this.menuList = list;
	}
	
	@Override
	public int getCount() {
		return this.menuList.size();
	}

	@Override
	public ProfileMenuItem getItem(int position) {
		return this.menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProfileMenuViewHolder holder;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.profile_add_more_info_item, null);
			holder = new ProfileMenuViewHolder(this);
			holder.contentsText = (TextView) convertView.findViewById(R.id.contents);
			convertView.setTag(holder);
		}
		else {
			holder = (ProfileMenuViewHolder) convertView.getTag();
		}
		

		final ProfileMenuItem item = getItem(position);
		holder.contentsText.setText(item.mMenuName);
		
		return convertView;
	}
	
}
