/*
 * Dashboard click handler that opens the backup status screen for a result under request code
 * 2200, ignoring the tap while the info menu items are syncing.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.activity.setting.BackupStatusActivity;

final class BackupStatusClickListener extends SingleClickListener {
	final DashboardListView view;

	BackupStatusClickListener(DashboardListView view) {
		this.view = view;
	}

	@Override
	public final void onSingleClick(View v) {
		/**
		 * 대시보드 백업 상태 영역을 클릭했을 때
		 * 백업 상태 화면으로 진입한다.
		 */
		if (!view.isRunningInfoMenuItemSync()) {
			BackupStatusActivity.invokeActivityForResult(view.activity, 2200);
		}
	}
}
