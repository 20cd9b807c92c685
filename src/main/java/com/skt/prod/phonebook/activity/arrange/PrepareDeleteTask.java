/*
 * Background step before deleting needless contacts. It shows a cancelable progress dialog and
 * collects connected profile ids off the main thread into activity.pendingProfileIds. It then
 * hides the dialog and shows the delete dialog, whose form depends on whether any ids are pending.
 * Completion and cancellation both clear activity.syncTask.
 */
package com.skt.prod.phonebook.activity.arrange;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;

/**
 * 삭제 준비(실질적으로 삭제 항목 선정) 작업
 */
final class PrepareDeleteTask extends SafeAsyncTask {
    final ArrangeNeedlessActivity activity;

    private PrepareDeleteTask(ArrangeNeedlessActivity activity) {
        this.activity = activity;
    }

    PrepareDeleteTask(ArrangeNeedlessActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Runs on a worker thread. The field is read by onPostExecute on the main thread after
        // this returns.
        activity.pendingProfileIds = ArrangeNeedlessActivity.getConnectedProfileIds(activity);
        return null;
    }

    @Override
    protected final void onPostExecute(Object object) {
        activity.hideProgressDialog();
        activity.showDeleteContactsDialog(ArrangeNeedlessActivity.hasPendingProfileIds(activity));
        activity.syncTask = null;
    }

    @Override
    protected final void onPreExecute() {
        activity.showProgressDialog(activity.getString(R.string.loading),
                new ProgressCancelListener(this));
    }

    @Override
    protected final void onCancelled() {
        activity.syncTask = null;
    }
}
