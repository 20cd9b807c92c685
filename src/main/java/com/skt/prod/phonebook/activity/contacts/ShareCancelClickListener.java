/*
 * Click handler for the share dialog's cancel button that dismisses the dialog through
 * PhoneBookUtils without starting any share or transfer.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ShareCancelClickListener implements View.OnClickListener {
    
    private final ContactShareDialog dialog;
    
    ShareCancelClickListener(ContactShareDialog dialog) {
        this.dialog = dialog;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        PhoneBookUtils.dismissDialog(dialog);
    }

}
