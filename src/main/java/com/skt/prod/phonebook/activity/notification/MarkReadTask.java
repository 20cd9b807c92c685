package com.skt.prod.phonebook.activity.notification;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.PhonebookBusiness;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

/**
 * 읽음 처리
 * 
 *
 */
final class MarkReadTask extends SafeAsyncTask {

	/**
	 * Instantiates a new mark read task.
	 *
	 * @param activity the activity
	 */
	MarkReadTask(NotificationListActivity activity) {
		this.activity = activity;
	}
	
	final NotificationListActivity activity;
	
    private ArrayList<NotificationItem> items;
    
    /*
     * (non-Javadoc)
     * @see com.skt.prod.comm.lib.common.SafeAsyncTask#doInBackground(Object[])
     */
    @Override
    protected final Object doInBackground(Object... params) {
        markNotificationsAsRead();
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.skt.prod.comm.lib.common.SafeAsyncTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Snapshot taken on the UI thread so the background scan is not affected by later list
        // changes.
        items = new ArrayList<NotificationItem>(activity.notiItems);
    }

    /**
     * Mark notifications as read.
     */
    private void markNotificationsAsRead() {
        if (!PhoneBookUtils.isEmptyList(items)) {
            // Ids are compared numerically (longer digit string first), so "10" ranks above "9".
            // The highest unread id by that ordering is the one written.
            String notiId = "0";
            for (NotificationItem item : items) {
                if ((item != null) && (item.getRead() == 0)) {
                    if ((item.getNotiId().length() > notiId.length())
                            || ((item.getNotiId().length() == notiId.length())
                                    && (item.getNotiId().compareTo(notiId) > 0))) {
                        notiId = item.getNotiId();
                    }
                }
            }
            // If no unread item was found, nothing is written and the stored last-read id is kept.
            if (!notiId.equals("0")) {
                PhonebookBusiness.getInstance().readNotificationsToDatabase(notiId);
                AccountPreferences.getInstance().setLastReadNotificationId(notiId);
            }
        }
    }
}
