/*
 * Opens search on the main view for each click delivered through onSingleClick.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;

import com.skt.prod.comm.lib.common.DebouncedTouchListener;

final class MainViewSingleClickListener extends DebouncedTouchListener {
	final MainView mainView;

	MainViewSingleClickListener(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public final void onSingleClick(View v) {
		mainView.openSearch();
	}
}
