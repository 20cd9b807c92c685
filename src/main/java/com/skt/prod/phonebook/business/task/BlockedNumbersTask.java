/*
 * Blocks a list of numbers off the UI thread and hands the listener a Pair of the blocked count
 * and the refreshed blocked list. The listener is told before the work starts and after it ends; a
 * null listener is skipped.
 */
package com.skt.prod.phonebook.business.task;

import android.util.Pair;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;

import java.util.List;

public final class BlockedNumbersTask extends SafeAsyncTask {
    private TaskListener listener;
    private List<String> blockedNumbers;
    private List<String> numbers;

    public BlockedNumbersTask(List<String> numbers, TaskListener listener) {
        this.numbers = numbers;
        this.listener = listener;
    }

    protected final void onPreExecute() {
        if (listener != null) {
            listener.onTaskReady();
        }
    }

    protected final Object doInBackground(Object[] params) {
        int blockedCount = TPhoneHelper.blockNumbers(this.numbers);
        if (blockedCount > 0) {
            // The blocked list is re-read only when something was blocked; with a count of 0 the
            // Pair's second value stays null.
            this.blockedNumbers = TPhoneHelper.getBlockedNumbers();
        }
        return blockedCount;
    }

    protected final void onPostExecute(Object result) {
        // doInBackground returns the int count, which arrives here boxed as an Integer.
        Integer count = (Integer) result;
        if (listener != null) {
            listener.onTaskFinished(new Pair(count, blockedNumbers));
        }
    }
}
