package com.skt.prod.phonebook.activity.main;

/**
 * Lists eight main-screen actions as plain constants with no fields or behaviour.
 */
public enum MainScreenAction {
	SHOW_GROUP_TUTORIAL_POPUP, HIDE_GROUP_COUNT_IMMEDIATELY, INVOKE_SEARCH_ACTIVITY, REFRESH_NOTI_COUNT, SHOW_DIALOG, HIDE_DIALOG, SHOW_GROUP, REFRESH_MY_PROFILE
}
