package com.skt.prod.phonebook.activity.widget;

/**
 * Edittext에 ClearTextButton을 button이 눌리는 이벤트에 대한 listener interface.
 */
public interface OnClearListener {
	/**
	 * clear interface
	 */
	void onClear();
}
