/*
 * Clears the record of contacts deleted on the device side and resyncs with the server in the
 * background, after a toast reports how many were deleted. onPreExecute reads the count before the
 * background step resets it; onPostExecute clears the restore notification and
 * MainActivity.receiverRegistry.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.business.NotificationHelper;
import com.skt.prod.phonebook.database.profile.ContactsDao;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

final class RestoreOemDeleteTask extends SafeAsyncTask
{
    final MainActivity activity;

    RestoreOemDeleteTask(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    private static Void clearOemDeleteInfo()
    {
        // Any exception ends the remaining steps silently, and the task still completes normally.
        try {
        	(new ContactsDao()).updateResetLocalDeleteInfo();
        	
        	AppLaunchStateManager.getInstance().resetOEMDelCount();
        	
        	ServerSyncManager2.getInstance().sync();
        } catch(Exception exception) { }
        
        return null;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return clearOemDeleteInfo();
    }

    protected final void onPostExecute(Object obj)
    {
    	NotificationHelper.getInstance().clearRestoreContactsNotification();
    	
        MainActivity.receiverRegistry = null;
    }

    protected final void onPreExecute()
    {
        int i = AppLaunchStateManager.getInstance().getOEMDelCount();
        
        // The count i picks the plural form and also fills the number in the message.
        activity.showToast(activity.getResources().getQuantityString(R.plurals.oem_restore_del, i, new Object[] {
            Integer.valueOf(i)
        }));
    }

}
