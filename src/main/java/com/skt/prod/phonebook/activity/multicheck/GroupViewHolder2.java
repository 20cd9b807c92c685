/*
 * Holds the layout, name and checkbox of one group row, together with the adapter that created it.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class GroupViewHolder2 {
    LinearLayout layout;
    TextView nameView;
    CheckBox checkBox;
    final GroupListAdapter adapter;

    public GroupViewHolder2(GroupListAdapter adapter) {
        this.adapter = adapter;
    }
}
