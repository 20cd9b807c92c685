/*
 * Holds the views of one group list row, looked up once when the row is inflated. MainGroupAdapter
 * stores it as a tag on the row so that recycled rows are bound again without searching the view
 * tree.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

final class GroupItemViewHolder {
    final MainGroupAdapter owner;

    public View firstItemMarginTop;
    public TextView groupName;
    public ImageView groupIcon;
    public ImageView newIcon;
    public View container;
    public View pointingBGForAni;

    public GroupItemViewHolder(MainGroupAdapter owner, View container) {
        this.owner = owner;
        firstItemMarginTop = container.findViewById(R.id.main_group_item_first_item_margin_top);
        groupName = (TextView)container.findViewById(R.id.main_group_item_name);
        groupIcon = (ImageView)container.findViewById(R.id.main_group_item_icon);
        newIcon = (ImageView)container.findViewById(R.id.new_icon);
        // This field takes the inner container found inside the row, not the row root passed in as
        // the parameter of the same name.
        this.container = container.findViewById(R.id.main_group_item_container);
        pointingBGForAni = container.findViewById(R.id.main_group_item_pointing_bg_for_ani);
    }
}
