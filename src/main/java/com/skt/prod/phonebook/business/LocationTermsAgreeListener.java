/*
 * Accept-button listener of the location terms dialog. A click sends the agreement request through
 * LocationTerms.agreeTerms, which calls the given callback on success.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.content.DialogInterface;

final class LocationTermsAgreeListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final AgreementCallback callback;

    LocationTermsAgreeListener(Activity activity, AgreementCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocationTerms.agreeTerms(activity, callback);
    }
}
