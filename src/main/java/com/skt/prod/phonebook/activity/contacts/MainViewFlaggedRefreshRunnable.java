package com.skt.prod.phonebook.activity.contacts;

final class MainViewFlaggedRefreshRunnable implements Runnable {
	final MainView mainView;
	final boolean visible;

	MainViewFlaggedRefreshRunnable(MainView mainView, boolean visible) {
		this.mainView = mainView;
		this.visible = visible;
	}

	@Override
	public final void run() {
		// The footer margin is refreshed before the header bounce, which receives the stored flag.
		mainView.refreshFooterMargin();
		mainView.bounceHeader(visible);
	}
}
