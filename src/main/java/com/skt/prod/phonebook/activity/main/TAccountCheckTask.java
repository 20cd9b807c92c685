package com.skt.prod.phonebook.activity.main;

import android.os.SystemClock;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.account.OemSyncManager;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.AppVersion;

final class TAccountCheckTask extends SafeAsyncTask
{
    final MainActivity activity;
    private boolean tAccountExists;
    private boolean needOemSync;

    /**
     * Checks for the account once. If it is absent, waits 2000 ms on the background thread and
     * checks a second time.
     */
    protected final Object doInBackground(Object aobj[])
    {
        tAccountExists = TAccountHelper.isExistTAccount();
        if(!tAccountExists)
        {
            SystemClock.sleep(2000L);
            tAccountExists = TAccountHelper.isExistTAccount();
        }
        
        return null;
    }

    protected final void onPostExecute(Object obj)
    {
        // The full data fetch, version listener and OEM sync happen only when the account exists.
        // The launch task is cleared in either case, so the next resume checks again.
        if(tAccountExists)
        {
            if(AccountPreferences.getInstance().isNeedToGetAllData())
                activity.showFullSyncDialog();
            
            // 버전 체크
            AppVersion.addVersionListener(activity);
            
            if(needOemSync)
                OemSyncManager.getInstance().startOemSync(activity);
        }
        
        activity.launchTask = null;
    }

    /**
     * flag decides whether an OEM sync starts after the account is found.
     */
    public TAccountCheckTask(MainActivity mainactivity, boolean flag)
    {
        super();
        
        tAccountExists = false;
        needOemSync = false;
        
        activity = mainactivity;
        needOemSync = flag;
    }
}
