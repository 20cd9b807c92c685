/*
 * Dashboard click handler that opens the notification list screen without checking whether the
 * info menu items are syncing.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.activity.notification.NotificationListActivity;

final class NotificationListClickListener extends SingleClickListener {
	final DashboardListView view;

	NotificationListClickListener(DashboardListView view) {
		this.view = view;
	}

	@Override
	public final void onSingleClick(View v) {
		/**
		 * 대시보드의 알림 뷰를 클릭했을 때 알림 목록 화면으로 진입한다.
		 */
		NotificationListActivity.invokeActivity(view.activity);
	}
}
