/*
 * Dialog button listener whose only action is to dismiss the dialog; it does not finish or refresh
 * the detail activity.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DismissClickListener implements OnClickListener {

    final BizcommDetailActivity activity;

    DismissClickListener(BizcommDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
