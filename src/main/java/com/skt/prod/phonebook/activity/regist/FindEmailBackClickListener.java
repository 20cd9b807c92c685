/*
 * Dialog button handler built around a FindEmailSmsAuthTask; a click sets RESULT_OK on the task's
 * activity and finishes it, whichever button index is passed.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.DialogInterface;

final class FindEmailBackClickListener implements DialogInterface.OnClickListener {
    final FindEmailSmsAuthTask owner;

    FindEmailBackClickListener(FindEmailSmsAuthTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
