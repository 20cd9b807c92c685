package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.database.model.ContactProfile;

/**
 * 특정한 화면 컨트롤러 액션을 정의된 인터페이스를 통해 전달한다.<br/>
 * 
 */
final class MainCommandHandler implements MainCommandListener {

	final MainActivity activity;	

	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	MainCommandHandler(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCommand(MainScreenAction command, Object... args) {
		// Arguments depend on the command. REFRESH_NOTI_COUNT needs an Integer, SHOW_DIALOG an
		// Integer and a non-null second value, SHOW_GROUP a Long, REFRESH_MY_PROFILE a
		// ContactProfile. Other commands are ignored.
		if (command == MainScreenAction.SHOW_GROUP_TUTORIAL_POPUP){
			// 그룹 튜토리얼 팝업을 띄운다
			activity.showGroupTutorialPopup();
		} else if (command == MainScreenAction.HIDE_GROUP_COUNT_IMMEDIATELY){
			// 그룹 개수 표시를 즉시 숨긴다
			activity.hideGroupCountImmediately();
		} else if (command == MainScreenAction.REFRESH_NOTI_COUNT){
			// 알림 개수를 갱신한다
			activity.updateNotificationBadge((Integer)args[0]);
		} else if (command == MainScreenAction.SHOW_DIALOG){
			// 지정한 종류의 다이얼로그를 띄운다.
			activity.showProgressDialogByType((Integer)args[0], args[1].toString());
		} else if (command == MainScreenAction.HIDE_DIALOG){
			// 진행 다이얼로그를 닫는다.
			activity.hideProgressDialog();
		} else if (command == MainScreenAction.SHOW_GROUP){
			// 지정한 그룹을 선택하고 드로어를 닫는다
			activity.mainGroupView.setSelectionByGroupId((Long)args[0]);
			activity.gnbDrawer.animateClose();
		} else if (command == MainScreenAction.REFRESH_MY_PROFILE){
			// 사용자의 프로필 정보를 새롭게 갱신한다.
			ContactProfile cp = (ContactProfile)args[0];
			activity.dashboardListView.refreshMyProfileInfo(cp);
		}
	}
}
