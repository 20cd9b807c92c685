/*
 * Dialog button handler bound to one LineItem at construction; a click passes that item to the
 * activity's requestLineSelect, whichever button index fired.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.DialogInterface;

final class LineSelectRemoveClickListener implements DialogInterface.OnClickListener {
    final LineSelectActivity activity;
    final LineItem lineItem;

    LineSelectRemoveClickListener(LineSelectActivity activity, LineItem lineItem) {
        this.activity = activity;
        this.lineItem = lineItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.requestLineSelect(lineItem);
    }
}
