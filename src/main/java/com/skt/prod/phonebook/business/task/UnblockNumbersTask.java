/*
 * Unblocks a list of numbers in the background. The listener is told when the task is ready to
 * start, and at the end it gets the helper's result code together with the block list read
 * afterwards.
 */
package com.skt.prod.phonebook.business.task;

import android.util.Pair;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;

import java.util.List;

public final class UnblockNumbersTask extends SafeAsyncTask<Void, Void, Integer> {
    
    private List<String> numbersToUnblock = null;
    
    private List<String> blockedNumbers = null;
    
    /** 업무 처리 결과를 받을 리스너 */
    private TaskListener listener = null;
    
    public UnblockNumbersTask(List<String> numbersToUnblock, TaskListener listener) {
        this.numbersToUnblock = numbersToUnblock;
        this.listener = listener;
    }
    
    @Override
    protected final void onPreExecute() {
        if(listener != null) {
            listener.onTaskReady();
        }
    }
    
    private Integer unblockNumbers() {
        Integer result = TPhoneHelper.unblockNumbers(numbersToUnblock);
        
        // A result of 0 is treated as success, and only then is the current block list re-read;
        // with any other code blockedNumbers stays null.
        if(result == 0) {
            blockedNumbers = TPhoneHelper.getBlockedNumbers();
        }
        
        return result;
    }
    
    @Override
    protected final Integer doInBackground(Void... params) {
        return unblockNumbers();
    }
    
    @Override
    protected final void onPostExecute(Integer result) {
        // The listener gets a Pair of (code, list), where the list is null unless the unblock
        // returned 0.
        if(listener != null) {
            listener.onTaskFinished(new Pair<Integer, List<String>>(result, blockedNumbers));
        }
    }
}
