/*
 * Renders each capacity value in the capacity dialog's list as a row with a text label and a check
 * box. Rows are inflated once and reused through a holder kept in the view's tag. The check state
 * is read from the owning dialog's list view, so redrawn rows match the current single selection.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

public final class CapacityAdapter extends ArrayAdapter<Long> {

    final DataCapacityDialog dialog;

    private LayoutInflater inflater = null;
    private ArrayList<Long> items = null;

    public CapacityAdapter(DataCapacityDialog dialog, Context context, int textViewResourceId, ArrayList<Long> objects) {
        super(context, textViewResourceId, objects);

        this.dialog = dialog;
        this.items = objects;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row already carries its holder in the tag, so inflation and view lookups
        // happen only for new rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gift_data_capacity_item, parent, false);
            CapacityItemHolder viewHolder = CapacityItemHolder.createViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        CapacityItemHolder viewHolder = (CapacityItemHolder)convertView.getTag();
        if (viewHolder != null) {
            String humanReadableMegaByteUnit = PhoneBookUtils.humanReadableMegaByteUnit(items.get(position));
            viewHolder.mTitle.setText(humanReadableMegaByteUnit);
            // The list view owns the selection, and setting both states here keeps a reused row
            // from showing a stale check.
            if (true == dialog.capacityList.isItemChecked(position)) {
                viewHolder.mCheckBox.setChecked(true);
            } else {
                viewHolder.mCheckBox.setChecked(false);
            }
        }
        return convertView;
    }
}
