/*
 * Wipes local contact data in the background and restarts both server syncs, with a held progress
 * dialog shown meanwhile. Both sync managers are first told to stop after their current result;
 * then mappings, cached contacts and both caches are cleared, the group and contact lists
 * reloaded, the get-all flags reset and syncing resumed. Cancel and completion both hide the
 * dialog and clear MainActivity.fullSyncTask.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.profile.CachedContactDao;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.ImageProfileCache;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

final class ResetAllDataTask extends SafeAsyncTask
{
    final MainActivity activity;

    private static Void resetAllData()
    {
        // Stop flags are raised before any delete; the finally block lowers them again even if a
        // step throws.
        ServerSyncManager2.getInstance().stopAllSyncAfterProcessingResult();
        ServerSyncManager.getInstance().stopAllSyncAfterProcessingResult();
        
        try
        {
            PhonebookDatabaseHelper.getInstance().deleteAllMappingData(true, false);
            CachedContactDao.getInstance().deleteAllContacts();
            ContactCache.getInstance().clearCache();
            ImageProfileCache.getInstance().clearCache();
            // Caches are cleared before these reloads, so the group and contact lists are rebuilt
            // from the emptied tables.
            ContactCache.getInstance().reloadGroupList();
            ContactCache.getInstance().reloadContactList();
            AccountPreferences.getInstance().setGetAllDataCompleted(false);
            AccountPreferences.getInstance().setImageProfileGetAllDataCompleted(false);
            AccountPreferences.getInstance().setGetAllNotificationDataCompleted(false);
            AccountPreferences.getInstance().setNeedToGetAllData(false);
            
            // Each manager's stop flag is lowered just before its own sync call, so the restarted
            // sync is not told to stop.
            ServerSyncManager2.getInstance().setStopServerSyncAfterProcessingResult(false);
            ServerSyncManager2.getInstance().sync();

            ServerSyncManager.getInstance().setStopServerSyncAfterProcessingResult(false);
            ServerSyncManager.getInstance().sync();
        }
        catch(Exception exception) { }
        finally
        {
            // Runs even after a failed step, so a partial reset still leaves both stop flags
            // false.
            ServerSyncManager2.getInstance().setStopServerSyncAfterProcessingResult(false);
            ServerSyncManager.getInstance().setStopServerSyncAfterProcessingResult(false);
        }
        return null;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return resetAllData();
    }

    public ResetAllDataTask(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    /**
     * Cancel and normal completion do the same cleanup: hide the progress dialog, then call
     * clear MainActivity.fullSyncTask.
     */
    protected final void onCancelled()
    {
        super.onCancelled();
        activity.hideProgressDialog();
        MainActivity.fullSyncTask = null;
    }

    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute((Void)obj);
        activity.hideProgressDialog();
        MainActivity.fullSyncTask = null;
    }

    protected final void onPreExecute()
    {
        // This dim-hold dialog stays up until onPostExecute or onCancelled hides it.
        activity.showProgressDialogDimHold(activity.getString(R.string.ready_for_sync));
    }
}
