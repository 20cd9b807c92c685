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
        // access$4700 runs in either case.
        if(tAccountExists)
        {
            if(AccountPreferences.getInstance().isNeedToGetAllData())
                MainActivity.access$4600(activity);
            
            // 버전 체크
            AppVersion.addVersionListener(activity);
            
            if(needOemSync)
                OemSyncManager.getInstance().startOemSync(activity);
        }
        
        MainActivity.access$4700(activity);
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
