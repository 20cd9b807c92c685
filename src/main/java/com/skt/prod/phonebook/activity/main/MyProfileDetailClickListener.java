/*
 * Behaves like MyProfileClickListener: it opens the own-profile detail screen and records the same
 * click statistic code, with no sync or blocked check first.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.activity.profile.MyProfileDetailActivity;
import com.skt.prod.phonebook.business.stat.StatManager;

final class MyProfileDetailClickListener extends SingleClickListener {
	final DashboardListView view;

	MyProfileDetailClickListener(DashboardListView view) {
		this.view = view;
	}

	@Override
	public final void onSingleClick(View v) {
		/**
		 * 대시보드의 내 프로파일 뷰를 클릭했을 때
		 */
		MyProfileDetailActivity.invokeActivity(view.activity);
		StatManager.getInstance().addClickAction("DashboardListView", "DMYP");
	}
}
