/*
 * Reacts to the main drawer opening: it hides the add and manage buttons, dims the handle, starts
 * the auth task and records an "MOPD" click statistic.
 */
package com.skt.prod.phonebook.activity.main;

import android.graphics.Color;
import android.view.View;

import com.skt.prod.phonebook.business.stat.StatManager;

final class DrawerOpenedListener implements com.skt.prod.phonebook.activity.widget.DrawerOpenedListener {

	final MainActivity activity;
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	DrawerOpenedListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onDrawerOpened() {
		activity.gnbMenuAdd.setVisibility(View.GONE);
		activity.gnbMenuManage.setVisibility(View.GONE);
		// Alpha 178 of 255 is about 70% opaque black, the same end value that ScrollListener
		// reaches at full scroll length.
		activity.gnbHandle.setBackgroundColor(Color.argb(178, 0, 0, 0));
		activity.startAuthTask();
		StatManager.getInstance().addClickAction(MainActivity.class.getSimpleName(), "MOPD");
	}
}
