/*
 * Finds the five child views of a group row once, in the constructor, so
 * GroupSelectAdapter.getView can rebind a recycled row without looking them up again; each field
 * holds whatever findViewById returned.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

final class GroupViewHolder {
    final View container;
    final ImageView icon;
    final TextView title;
    final TextView count;
    final CheckBox checkBox;

    public GroupViewHolder(View view) {
        container = view.findViewById(R.id.groupListItemContainer);
        icon = (ImageView) view.findViewById(R.id.groupListItemIcon);
        title = (TextView) view.findViewById(R.id.groupListItemTitle);
        count = (TextView) view.findViewById(R.id.groupListItemCount);
        checkBox = (CheckBox) view.findViewById(R.id.groupListItemCheckBox);
    }
}
