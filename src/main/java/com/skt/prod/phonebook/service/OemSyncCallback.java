/*
 * Listens for OEM sync events started by TpdAlarmService, carrying the resume type it received.
 * Only the task-finished event does work: a result of 1 reloads the contact and group lists. The
 * event then hands follow-up server sync to a PostOemSyncTask on a thread kept in
 * TpdAlarmService's static field.
 */
package com.skt.prod.phonebook.service;

import com.skt.prod.phonebook.account.OemSyncListener;
import com.skt.prod.phonebook.database.RefreshScheduler;

final class OemSyncCallback implements OemSyncListener {

    final TpdAlarmService alarmService;
    /**
     * Passed on to PostOemSyncTask, where any nonzero value forces a server sync.
     */
    final int resumeType;
    
    OemSyncCallback(TpdAlarmService svc, int resumeType){
        
        alarmService = svc;
        this.resumeType = resumeType;
    }


    @Override
    public final void onOemSyncStart() {        
    }

    @Override
    public final void onOemSyncProgressUpdate(String taskName, Integer... values) {        
    }

    @Override
    public final void onOemSyncEnd(String taskName) {        
    }

    @Override
    public final void onOemSyncTaskFinished(Integer result) {

        if(result.intValue() == 1){
            
            RefreshScheduler.getInstance().reloadContactAndGroupList();
        }
        
        // Starts a new thread only when none was created yet or the previous one has terminated;
        // while one is still running, this finish event starts nothing.
        if(TpdAlarmService.postOemSyncThread == null || TpdAlarmService.postOemSyncThread.getState() == Thread.State.TERMINATED){
            
            TpdAlarmService.postOemSyncThread = new Thread(new PostOemSyncTask(this), "PostOemSyncThread");
            TpdAlarmService.postOemSyncThread.start();
        }    
    }
}
