/*
 * Second click handler with the same behavior: any tap on the attached view calls finish on the
 * API error dialog.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;

final class ApiErrorCloseListenerTwo implements View.OnClickListener {

    final HandleApiErrorDialog dialog;

    ApiErrorCloseListenerTwo(HandleApiErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.finish();
    }
}
