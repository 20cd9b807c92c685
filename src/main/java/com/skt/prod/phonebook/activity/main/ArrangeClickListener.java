package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.activity.arrange.ArrangeMainActivity;
import com.skt.prod.phonebook.util.SyncStateHelper;

final class ArrangeClickListener extends SingleClickListener {
	final DashboardListView view;

	ArrangeClickListener(DashboardListView view) {
		this.view = view;
	}

	@Override
	public final void onSingleClick(View v) {
		/**
		 * 대시보드의 주소록 정리 영역을 클릭했을 때
		 * 정리 Toast 가 예약된 상태이면 동기화 완료 대기 안내를 보여주고, 아니면 주소록 정리 화면으로 진입한다.
		 */
		if (!view.isRunningInfoMenuItemSync()) {
			// While a toast is reserved, the wait dialog shows instead of the arrange screen. This
			// call creates the reserver with view.activity as its Context if none exists.
			if (CleanContactsToastReserver.isReservedCleanContacts(view.activity)) {
				SyncStateHelper.showWaitUntilSyncDoneDialog(view.activity, null);
				
			} else {
				ArrangeMainActivity.invokeActivity(view.activity);
			}
		}
	}
}
