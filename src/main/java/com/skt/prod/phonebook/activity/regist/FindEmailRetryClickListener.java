/*
 * Dialog button handler that finishes the FindEmailSmsAuthTask's activity without setting a result
 * first, whichever button index is passed.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.DialogInterface;

final class FindEmailRetryClickListener implements DialogInterface.OnClickListener {
    final FindEmailSmsAuthTask owner;

    FindEmailRetryClickListener(FindEmailSmsAuthTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
