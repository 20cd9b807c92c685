package com.skt.prod.phonebook.activity.widget;

/**
 * Drawer Close Listener
 */
public interface DrawerClosedListener {

	/**
	 * after Drawer was closed
	 */
	void onDrawerClosed();
}
