package com.skt.prod.phonebook.activity.main;

import android.graphics.Color;
import android.view.View;

import com.skt.prod.phonebook.business.AccountPreferences;

final class DrawerClosedListener implements com.skt.prod.phonebook.activity.widget.DrawerClosedListener {

	final MainActivity activity;
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	DrawerClosedListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onDrawerClosed() {
		// 메인 화면을 다시 보여준다.
		activity.mainFrame.setVisibility(View.VISIBLE);

		// 플러스 버튼 및 그룹 관리 버튼을 보여준다
		activity.gnbMenuAdd.setVisibility(View.VISIBLE);
		activity.gnbMenuManage.setVisibility(View.VISIBLE);
		activity.gnbHandle.setBackgroundColor(0);
		// 드로어 배경을 투명으로 지정한다.
		activity.gnbDrawer.setBackgroundColor(Color.TRANSPARENT);
		activity.mainView.refreshFooterAndBounceHeader(true);
		// Every close resets the dashboard to its first row.
		activity.dashboardListView.setSelection(0);

		// Each close runs only one of these: the full data fetch or the OEM restore.
		if (AccountPreferences.getInstance().isNeedToGetAllData()){
			activity.showFullSyncDialog();
		} else {
			activity.restoreOemContactsIfNeeded();
		}

		// 튜토리얼 지시자가 중단된 경우 이어서 띄운다
		if (activity.tutorialPending){
			activity.showGroupTutorialPopup();
		}
	}	
}
