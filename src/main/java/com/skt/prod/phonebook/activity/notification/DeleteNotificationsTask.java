package com.skt.prod.phonebook.activity.notification;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.profile.NotificationDao;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 알림 삭제 태스크.
 * 
 *
 */
final class DeleteNotificationsTask extends SafeAsyncTask {

	/**
	 * Instantiates a new delete notifications task.
	 *
	 * @param activity the activity
	 */
	DeleteNotificationsTask(NotificationListActivity activity) {
		this.activity = activity;
	}
	
	final NotificationListActivity activity;
	
    /** 삭제 대상 아이템 목록. */
    private List<NotificationItem> items;
    /*
     * (non-Javadoc)
     * @see com.skt.prod.comm.lib.common.SafeAsyncTask#doInBackground(Object[])
     */
    @Override
    protected final Object doInBackground(Object... params) {
        return deleteNotifications();
    }
    
    /*
     * (non-Javadoc)
     * @see com.skt.prod.comm.lib.common.SafeAsyncTask#onPostExecute(Object)
     */
    @Override
    protected final void onPostExecute(Object result) {
        activity.hideProgressDialog();
        // 서버 동기화
        ServerSyncManager.getInstance().sync();
        // 완료 목록 지워주고.
		activity.filterItems.clear();
        activity.adapter.notifyDataSetChanged(true);
        activity.updateFooter();
    }
    
    /*
     * (non-Javadoc)
     * @see com.skt.prod.comm.lib.common.SafeAsyncTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute() {
        activity.showProgressDialogDimHold(R.string.deleting);
        // Copies the confirmed list on the UI thread so the background loop works on a snapshot.
        // onPostExecute clears the activity's list, and the loop never touches that list.
        items = new ArrayList<NotificationItem>(activity.filterItems);
    }
    
    /**
     * DB 삭제.
     *
     * @return the void
     */
    private Void deleteNotifications() {
    	for(NotificationItem item : items) {
    		// 상태 변경 및 DB 수정.
			item.setState(3);
			// A failure on one item is swallowed so the remaining items are still written. The
			// in-memory item keeps state 3 either way.
			try {
				new NotificationDao().modifyNotification(item.getModel());
			} catch (Exception e) {
			}
    	}
        return null;
    }
}
