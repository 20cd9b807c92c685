/*
 * Loads notifications from the database on a background thread and splits them into HISTORY items
 * and all others. onPreExecute shows a progress dialog and sets the activity's actionLocked flag.
 * onPostExecute replaces the contents of notiItems (others) and filterItems (history), unlocks,
 * clears the activity's load-task reference and reports completion. If setRestart was called while
 * the task ran, it then starts another refresh. A server sync follows unless the activity is
 * finishing.
 */
package com.skt.prod.phonebook.activity.notification;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.profile.NotificationDao;
import com.skt.prod.phonebook.database.model.NotificationCategory;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

/**
 * 알림 목록 로드 태스크.
 * 
 *
 */
final class LoadNotificationsTask extends SafeAsyncTask {
    
	/**
	 * Instantiates a new load notifications task.
	 *
	 * @param activity the activity
	 */
	LoadNotificationsTask(NotificationListActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Shared with the activity: the task reads and writes its lists, flag and dialog.
	 */
	final NotificationListActivity activity;
	
    /** 알림. */
    private ArrayList<NotificationItem> normalItems = new ArrayList<NotificationItem>();
    
    /** 완료 처리. */
    private ArrayList<NotificationItem> historyItems = new ArrayList<NotificationItem>();
    
    /** 로드 후 다시 불러올지 여부. */
    private boolean restart;
    
    /*
     * (non-Javadoc)
     * @see com.skt.prod.comm.lib.common.SafeAsyncTask#doInBackground(Object[])
     */
    @Override
    protected final Object doInBackground(Object... params) {
        ArrayList<NotificationItem> items = loadNotifications();
        // loadNotifications returns null when the query fails, and an empty list when there are no
        // rows.
        if (!PhoneBookUtils.isEmptyList(items)) {
            for (NotificationItem item : items) {
                // Items whose super type is HISTORY go to filterItems. Every other item goes to
                // notiItems.
                if (item.getSuperType() == NotificationCategory.HISTORY) {
                    historyItems.add(item);
                }
                else {
                    normalItems.add(item);
                }
            }
        }
        return null;
    }
    
    /*
     * (non-Javadoc)
     * @see com.skt.prod.comm.lib.common.SafeAsyncTask#onPostExecute(Object)
     */
    @Override
    protected final void onPostExecute(Object result) {
        activity.hideProgressDialog();
        // The lists are cleared and refilled rather than reassigned, so any code holding these
        // list instances sees the new contents.
        activity.notiItems.clear();
		activity.filterItems.clear();
        activity.notiItems.addAll(normalItems);
		activity.filterItems.addAll(historyItems);
        // Unlocked before the load task reference is cleared and before the restart check below
        // can call refreshNotificationList.
        activity.actionLocked = false;
        NotificationListActivity.clearLoadTask(activity);
        NotificationListActivity.onNotificationsLoaded(activity);
        // True only if setRestart was called before this point. A refresh requested during the
        // load is therefore run once the load finishes.
        if (restart) {
            activity.refreshNotificationList();
        }
        
        // Sync runs after the lists are updated, and is skipped while the activity is finishing.
        if ( !activity.isFinishing()) {
            ServerSyncManager.getInstance().sync();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.skt.prod.comm.lib.common.SafeAsyncTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute() {
        activity.showProgressDialogDimHold(R.string.loading);
        activity.actionLocked = true;
    }
    
    /* (non-Javadoc)
     * @see com.skt.prod.comm.lib.common.SafeAsyncTask#onCancelled()
     */
    @Override
    protected final void onCancelled() {
    	activity.hideProgressDialog();
    }
    
    /**
     * 마저 불러와주라고 플래그 설정.
     */
    public final void setRestart() {
        // Called on a running task, so its onPostExecute refreshes again instead of dropping the
        // request.
        restart = true;
    }
    
    /**
     * DB 로부터 알림 목록 불러오기.
     * 
     * @return Notifications
     */
    private static ArrayList<NotificationItem> loadNotifications() {
        ArrayList<NotificationItem> output = null;
        ArrayList<com.skt.prod.phonebook.database.model.NotificationItem> items;
        try {
            // A query failure returns null, not an empty list.
            items = NotificationDao.getNotificationListWithOK();
        }
        catch (Exception e) {
            return output;
        }
        output = new ArrayList<NotificationItem>();
        // Rows that fail to convert are skipped one at a time, so one bad row does not drop the
        // others.
        for (com.skt.prod.phonebook.database.model.NotificationItem item : items) {
            try {
                NotificationItem noti = new NotificationItem(item);
                output.add(noti);
            }
            catch (Exception e) {
            }
        }
        
        return output;
    }
}
