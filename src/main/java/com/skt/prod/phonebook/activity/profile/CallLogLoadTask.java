/*
 * Loads the call log for ProfileCallLogDeleteActivity on a background thread and hands the result
 * to its adapter. doInBackground uses the group-call query when the activity's groupCallInfo is
 * non-blank, and otherwise queries by phone numbers; both run from offset 0 with the activity's
 * callInfo. onPostExecute clears the activity's task reference, swaps the list only when it
 * differs, and starts another load if one was reserved in the meantime.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.R;

import java.util.ArrayList;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class CallLogLoadTask extends SafeAsyncTask
{
    /**
     * Written on the background thread and read by reserveRelaunch, which may run on another
     * thread, hence volatile.
     */
    private volatile boolean running;
    
    
    
    final ProfileCallLogDeleteActivity activity;

    private boolean relaunchPending;
    private boolean showProgress;
    
    
    
    public CallLogLoadTask(ProfileCallLogDeleteActivity activity, boolean showProgress)
    {
        this.activity = activity;
        this.showProgress = showProgress;
    }
    
    
    
    /**
     * A request is recorded only once the background step has started; a call made before that is
     * ignored.
     */
    public final void reserveRelaunch()
    {
        if (this.running)
        {
            this.relaunchPending = true;
        }
    }
    
    
    
    @Override
    protected final void onPreExecute()
    {
        if (this.showProgress)
        {
            activity.showProgressDialogDimHold(R.string.dialog_desc_working);
        }
    }
    
    
    
    @Override
    protected final Object doInBackground(Object[] params)
    {
        this.running = true;
        
        // 통화 로그 디비를 조회한다.
        ArrayList<PhonebookEntry> log_list = null;
        
        if(TextUtils2.isTrimEmpty(activity.groupCallInfo)) {
            
            log_list = CallLogManager.getInstance().getCallLogList(activity.phoneNumbers, 0, activity.callInfo);
            
        } else {
            
            log_list = CallLogManager.getInstance().getGroupCallLogList(activity.groupCallInfo, 0, activity.callInfo);
        }
        
        return log_list;
    }
    
    
    
    @Override
    protected final void onPostExecute(final Object result)
    {
        final ArrayList<PhonebookEntry> log_list = (ArrayList<PhonebookEntry>) result;
        
        // Nothing is touched when the activity is finishing, including a reserved relaunch.
        if(!activity.isFinishing()) 
        {
            activity.loadTask = null;
            activity.initialLoad = false;
            
            if (this.showProgress)
            {
                activity.hideProgressDialog();
            }
            
            // 기존 리스트와 다른 리스트가 넘어올때만 변경한다.
            if(!PhoneBookUtils.isSameList(activity.callLogAdapter.getCallLogList(), log_list)) 
            {
                activity.callLogAdapter.setCallLogList(log_list);
                activity.callLogAdapter.notifyDataSetChanged();
                
                activity.updateSelectionState();
            }
            
            // The reload starts only after the current result has been applied.
            if (this.relaunchPending)
            {
                activity.startLoadTask();
            }
        }
    }

}
