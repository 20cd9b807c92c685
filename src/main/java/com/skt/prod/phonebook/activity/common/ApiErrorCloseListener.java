/*
 * Click handler that closes the API error dialog by calling its finish method whenever the
 * attached view is tapped.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;

final class ApiErrorCloseListener implements View.OnClickListener {

    final HandleApiErrorDialog dialog;

    ApiErrorCloseListener(HandleApiErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.finish();
    }
}
