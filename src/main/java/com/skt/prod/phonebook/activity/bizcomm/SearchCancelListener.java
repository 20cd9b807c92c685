/*
 * Cancel listener for the search progress dialog. It marks the search task as cancelled, which
 * stops the cache cleanup, and then finishes the detail activity.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class SearchCancelListener implements OnCancelListener {

    final BizcommSearchTask task;

    SearchCancelListener(BizcommSearchTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancelled = true;
        task.activity.finish();
    }
}
