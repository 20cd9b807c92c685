/*
 * Looks up the five views of a transfer list row once, when TransferSelectAdapter inflates it, so
 * later binds of the recycled view skip the lookups. container holds the inner item container
 * found by id, not the root passed in. The adapter marks it selected for checked rows.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.CircleImageView;

final class TransferViewHolder {
    final View container;
    final CircleImageView thumbnailView;
    final TextView nameView, descView;
    final CheckBox checkBox;

    public TransferViewHolder(View container) {
        this.container = container.findViewById(R.id.callLogListItemContainer);
        this.thumbnailView = (CircleImageView)container.findViewById(R.id.callLogListItemImg);
        this.nameView = (TextView)container.findViewById(R.id.callLogListItemName);
        this.descView = (TextView)container.findViewById(R.id.callLogListItemDesc);
        this.checkBox = (CheckBox)container.findViewById(R.id.callLogListItemCheckBox);
    }
}
