/*
 * Hands each click it delivers to the main view's login-guide handler.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class MainViewLoginGuideClickListener extends SingleClickListener {
	final MainView mainView;

	MainViewLoginGuideClickListener(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public final void onSingleClick(View v) {
		mainView.onLoginGuideClicked();
	}
}
