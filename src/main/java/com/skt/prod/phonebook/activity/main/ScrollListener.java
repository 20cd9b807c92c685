/*
 * Drawer scroll callbacks. Starting a scroll while the drawer is closed hides the add and manage
 * buttons and stops mainView scrolling, and each scroll step darkens the handle.
 */
package com.skt.prod.phonebook.activity.main;

import android.graphics.Color;
import android.view.View;

final class ScrollListener implements com.skt.prod.phonebook.activity.widget.ScrollListener {

	final MainActivity activity;
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	ScrollListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onScrollStarted() {
		if (!activity.gnbDrawer.isOpened()){
			activity.gnbMenuAdd.setVisibility(View.GONE);
			activity.gnbMenuManage.setVisibility(View.GONE);
			if (activity.mainView != null){
				activity.mainView.stopScroll();
			}
		}
	}	
	
	@Override
	public void onScrollEnded() {
	}
	
	@Override
	public void onScroll(int pos, int length) {
		// Alpha scales linearly up to 178 at full length; for example, pos 50 of length 100 gives
		// 89. length must be nonzero.
		activity.gnbHandle.setBackgroundColor(Color.argb(178 * pos / length, 0, 0, 0));
	}
}
