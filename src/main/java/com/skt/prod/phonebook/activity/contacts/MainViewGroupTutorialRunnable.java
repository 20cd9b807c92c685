/*
 * Asks the main view's listener to show the group tutorial popup, but only if the list is empty at
 * run time and a listener is set.
 */
package com.skt.prod.phonebook.activity.contacts;

import com.skt.prod.phonebook.activity.main.MainScreenAction;

final class MainViewGroupTutorialRunnable implements Runnable {
	final MainView mainView;

	MainViewGroupTutorialRunnable(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public final void run() {
		if (mainView.isListEmpty() && mainView.commandListener != null) {
			mainView.commandListener.onCommand(MainScreenAction.SHOW_GROUP_TUTORIAL_POPUP);
		}
	}
}
