/*
 * Dashboard click handler that opens the recommended profile screen, ignoring the tap while the
 * info menu items are syncing.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.activity.setting.RecommendProfileActivity;

final class RecommendProfileClickListener extends SingleClickListener {
	final DashboardListView view;

	RecommendProfileClickListener(DashboardListView view) {
		this.view = view;
	}

	@Override
	public final void onSingleClick(View v) {
		/**
		 * 대시보드의 추천 프로필 영역을 클릭했을 때
		 * 추천 프로필 화면으로 진입한다.
		 */
		if (!view.isRunningInfoMenuItemSync()) {
			RecommendProfileActivity.invokeActivity(view.activity);
		}
	}
}
