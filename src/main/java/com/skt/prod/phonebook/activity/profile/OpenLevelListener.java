package com.skt.prod.phonebook.activity.profile;

/**
 * 레벨 변경 리스너
 */
public interface OpenLevelListener {

	/**
	 * Receives 1 for basic or 2 for all, after the dialog has been dismissed.
	 */
	void onOK(int level);

	/**
	 * Called after the dialog is dismissed by the disconnect button.
	 */
	void onDisconnect();

}
