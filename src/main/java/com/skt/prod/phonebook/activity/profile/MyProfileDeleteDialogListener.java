/*
 * A click on any button of this dialog opens the activity's delete-contact dialog, and neither
 * dialog nor which is checked.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class MyProfileDeleteDialogListener implements DialogInterface.OnClickListener {

    final MyProfileDetailActivity activity;

    MyProfileDeleteDialogListener(MyProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showDeleteContactDialog();
    }

}
