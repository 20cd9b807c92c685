/*
 * Marks the tapped row as the list's single checked item, which the adapter then reflects in its
 * check boxes and the positive button reads back.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import android.view.View;
import android.widget.AdapterView;

final class CapacityItemClickListener implements AdapterView.OnItemClickListener {

    final DataCapacityDialog dialog;

    CapacityItemClickListener(DataCapacityDialog dialog) {
        super();

        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.capacityList.setItemChecked(position, true);
    }
}
