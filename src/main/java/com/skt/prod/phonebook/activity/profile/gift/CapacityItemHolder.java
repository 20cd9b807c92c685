/*
 * Caches a capacity row's title and check box views, so the adapter looks them up once per
 * inflated row instead of on every redraw.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

public final class CapacityItemHolder {
    public TextView mTitle;
    public CheckBox mCheckBox;

    public static CapacityItemHolder createViewHolder(View v) {
        CapacityItemHolder holder = new CapacityItemHolder();

        holder.mTitle = (TextView)v.findViewById(R.id.tvTitle);
        holder.mCheckBox = (CheckBox)v.findViewById(R.id.cbCheck);

        return holder;
    }
}
