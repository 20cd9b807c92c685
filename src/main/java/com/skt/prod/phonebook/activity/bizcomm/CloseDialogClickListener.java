/*
 * Dialog button listener that only dismisses the dialog it was pressed on and leaves the detail
 * activity open.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CloseDialogClickListener implements OnClickListener {

    final BizcommDetailActivity activity;

    CloseDialogClickListener(BizcommDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
