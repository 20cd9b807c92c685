/*
 * Deletes the given call log entries through CallLogManager off the UI thread. It tells the
 * listener before the work, and afterwards calls it with a null result because the background step
 * returns nothing.
 */
package com.skt.prod.phonebook.business.task;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.database.model.PhonebookEntry;

import java.util.List;

public final class DeleteCallLogTask extends SafeAsyncTask {
    private List<PhonebookEntry> callLogs;
    private TaskListener listener;

    public DeleteCallLogTask(List<PhonebookEntry> callLogs, TaskListener listener) {
        this.callLogs = callLogs;
        this.listener = listener;
    }

    protected final void onPreExecute() {
        if (listener != null) {
            listener.onTaskReady();
        }
    }

    protected final Object doInBackground(Object[] params) {
        CallLogManager.getInstance().deleteCallLogList(this.callLogs);
        return null;
    }

    protected final void onPostExecute(Object result) {
        if (listener != null) {
            listener.onTaskFinished(null);
        }
    }
}
