/*
 * On a click of the dialog button it is attached to, checks all terms and then runs the agreement.
 * This order makes processAgreement see the checked state.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.DialogInterface;

final class TermsDialogOkListener implements DialogInterface.OnClickListener {
    final TermsActivity activity;

    TermsDialogOkListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TermsActivity.setAllChecked(activity, true);
        TermsActivity.processAgreement(activity);
    }
}
