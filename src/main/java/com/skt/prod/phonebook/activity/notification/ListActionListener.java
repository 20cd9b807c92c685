/*
 * Dispatches clicks from notification list views to static handlers on NotificationListActivity,
 * keyed by the clicked view's id. Item-level buttons (profile, accept, later, confirm, delete)
 * pass the clicked view along, while the delete-all and load-more controls pass only the activity.
 * It extends SingleClickListener, so handling goes through onSingleClick rather than onClick. A
 * view whose id matches none of the cases is ignored.
 */
package com.skt.prod.phonebook.activity.notification;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.common.SingleClickListener;

/**
 * OnClickListener 구현.
 * 
 * UI Component 이벤트 처리 관련.
 *
 */
final class ListActionListener extends SingleClickListener {

	/**
	 * Instantiates a new list action listener.
	 *
	 * @param activity the activity
	 */
	ListActionListener(NotificationListActivity activity) {
		this.activity = activity;
	}
	
	final NotificationListActivity activity;

    /*
     * (non-Javadoc)
     * @see com.skt.prod.phonebook.common.SingleClickListener#onSingleClick(android.view.View)
     */
	@Override
	public final boolean onSingleClick(View v) {

	    // The view is forwarded so the handler can work out which list entry was clicked.
	    switch (v.getId()) {
        case R.id.ll_noti_main:
            NotificationListActivity.onClickProfile(activity, v);
            break;
        case R.id.btn_ok_noti:
            NotificationListActivity.onClickAccept(activity, v);
            break;
        case R.id.btn_later_noti:
            NotificationListActivity.onClickIgnore(activity, v);
            break;
        case R.id.btn_confirm_noti:
            NotificationListActivity.onClickConfirm(activity, v);
            break;
        case R.id.ll_delete_btn:
            NotificationListActivity.onClickDelete(activity, v);
            break;
        case R.id.ll_notification_all_delete:
            // Only opens the confirmation dialog. Deletion itself happens when the dialog's button
            // is pressed.
            NotificationListActivity.showDeleteAllDialog(activity);
            
            break;
        case R.id.ll_notification_load_more:
            NotificationListActivity.loadNextPage(activity);
            break;
        }

		// Returns false for every id, handled or not.
		return false;
	}
}
