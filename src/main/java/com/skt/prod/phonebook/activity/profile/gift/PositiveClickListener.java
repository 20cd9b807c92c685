/*
 * Handles the yes button by reading the list's checked row, dismissing the dialog, and then
 * handing the row's capacity to the dialog's listener.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import android.view.View;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class PositiveClickListener implements View.OnClickListener {

    final DataCapacityDialog dialog;

    PositiveClickListener(DataCapacityDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int capacityPosition = dialog.capacityList.getCheckedItemPosition();

        // With no checked row the position is negative, and an empty list has nothing to pick. In
        // both cases a toast is shown and the dialog stays open.
        if (capacityPosition >= 0 && dialog.capacities.size() > 0) {
            Long capacityInteger = dialog.capacities.get(capacityPosition);

            PhoneBookUtils.dismissDialog(dialog);

            if (dialog.listener != null) {
                dialog.listener.onYes(capacityInteger);
            }
        } else {
            MessageToast.showToastMessage(dialog.getContext(), R.string.gift_data_fail3_dialog, Toast.LENGTH_SHORT);
        }
    }
}
