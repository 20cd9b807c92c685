/*
 * Reloads the main view's data, passing true to refreshData.
 */
package com.skt.prod.phonebook.activity.contacts;

final class MainViewUpdateRunnable implements Runnable {
	final MainView mainView;

	MainViewUpdateRunnable(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public final void run() {
		mainView.refreshData(true);
	}
}
