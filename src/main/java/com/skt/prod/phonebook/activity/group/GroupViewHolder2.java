/*
 * Caches a group row's icon, name and delete area, then fills them from a GroupModel. Binding also
 * sets the shared click listener on the delete area and stores the row position in its tag.
 */
package com.skt.prod.phonebook.activity.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.model.GroupModel;

// Holds the child views of a group row so they are looked up only once.
public final class GroupViewHolder2
{

	private ImageView iconImage;
	private TextView nameText;
	private RelativeLayout deleteLayout;

	/**
	 * The child views are looked up once per inflated row; any id missing from the layout leaves
	 * its field null.
	 */
	public static GroupViewHolder2 createViewHolder(View v)
	{
		GroupViewHolder2 holder = new GroupViewHolder2();
		holder.iconImage = (ImageView) v.findViewById(R.id.group_icon_image);
		holder.nameText = (TextView) v.findViewById(R.id.group_name);
		holder.deleteLayout = (RelativeLayout) v.findViewById(R.id.rl_delete);
		return holder;
	}

	public final void bindViewByGroupItem(View v, GroupModel groupItem, int position, SingleClickListener clickListener)
	{
		// A null group leaves the row's earlier text, icon, listener and tag in place.
		if (groupItem != null)
		{
			nameText.setText(groupItem.getTitle());
			iconImage.setImageDrawable(GroupIcons.getGroupEditRowIconSelector(groupItem.getIconType()));
			deleteLayout.setOnClickListener(clickListener);
			// The position is stored as an Integer tag and is overwritten on every bind, so a
			// recycled row carries its current position.
			deleteLayout.setTag(Integer.valueOf(position));
		}
	}
}
