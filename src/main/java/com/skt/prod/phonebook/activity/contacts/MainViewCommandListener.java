/*
 * Command listener for the main view that handles the search command itself by opening search. It
 * forwards every other command, with its parameters, to the main view's own listener and drops it
 * when none is set.
 */
package com.skt.prod.phonebook.activity.contacts;

import com.skt.prod.phonebook.activity.main.MainCommandListener;
import com.skt.prod.phonebook.activity.main.MainScreenAction;

final class MainViewCommandListener implements MainCommandListener {
	final MainView mainView;

	MainViewCommandListener(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public final void onCommand(MainScreenAction command, Object... params) {
		if (command == MainScreenAction.INVOKE_SEARCH_ACTIVITY) {
			mainView.openSearch();
		} else {
			if (mainView.commandListener != null) {
				mainView.commandListener.onCommand(command, params);
			}
		}
	}
}
