/*
 * Updates the main view's adapter and then hides the list view's vertical scroll bar.
 */
package com.skt.prod.phonebook.activity.contacts;

final class MainViewScrollBarRunnable implements Runnable {
	final MainView mainView;

	MainViewScrollBarRunnable(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public final void run() {
		mainView.updateAdapter();
		mainView.listView.setVerticalScrollBarEnabled(false);
	}
}
