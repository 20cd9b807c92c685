/*
 * Drawer click callback that holds the main activity, but its onDrawerClick does nothing, so
 * drawer clicks have no effect here.
 */
package com.skt.prod.phonebook.activity.main;

final class DrawerClickListener implements com.skt.prod.phonebook.activity.widget.DrawerClickListener {

	final MainActivity activity;
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	DrawerClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onDrawerClick() {
	}
}
