/*
 * Dashboard click handler that opens the user's own profile detail screen and then records a click
 * statistic. Unlike several other dashboard handlers, it checks no sync or blocked state first.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.activity.profile.MyProfileDetailActivity;
import com.skt.prod.phonebook.business.stat.StatManager;

final class MyProfileClickListener extends SingleClickListener {
	final DashboardListView view;

	MyProfileClickListener(DashboardListView view) {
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
