/*
 * Keeps the state of the hidden GET_ALL_DATA menu in AccountPreferences and notifies listeners
 * with that key whenever the state is written. Reads reload the preference into the static field
 * first, so the preference is the only real state.
 */
package com.skt.prod.phonebook.business.event;

import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.sync.server.data.ResyncType;

import java.util.HashSet;
import java.util.Set;

public final class HiddenMenuManager {

	/**
	 * State values. HIDE means closed, while SHOW and EXECUTING both count as opened in
	 * isHiddenGetAllDataOpened.
	 */
	public static final int HIDE = 0;
	public static final int SHOW = 1;
	public static final int EXECUTING = 2;

	static Set<HiddenMenuListener> hiddenMenuListeners = new HashSet<HiddenMenuListener>();
	private static int hiddenGetAllDataState;

	public static void addHiddenMenuOpenedListener(HiddenMenuListener listener) {
		hiddenMenuListeners.add(listener);
	}

	public static void removeHiddenMenuOpenedListener(HiddenMenuListener listener) {
		hiddenMenuListeners.remove(listener);
	}

	public static void openHiddenMenu(ResyncType key, String value) {
		// Only GET_ALL_DATA has an effect: it sets SHOW, even over EXECUTING, and notifies
		// listeners.
		if (key == ResyncType.UNKNOWN){
			return;
		}

		if (key == ResyncType.GET_ALL_DATA) {
			setHiddenGetAllDataState(SHOW);
		}
	}

	public static boolean isHiddenGetAllDataOpened() {
		refreshHiddenGetAllDataState(ResyncType.GET_ALL_DATA);
		return hiddenGetAllDataState != HIDE;
	}

	public static int getHiddenGetAllDataState() {
		refreshHiddenGetAllDataState(ResyncType.GET_ALL_DATA);
		return hiddenGetAllDataState;
	}

	public static void setHiddenGetAllDataState(int value) {
		// Any int is stored as given. Listeners are notified even if it matches the old state.
		AccountPreferences.getInstance().setHiddenGetAllDataState(value);
		ResyncType key = ResyncType.GET_ALL_DATA;
		TpdApplication.getInstance().getMainHandler().post(new HiddenMenuNotifier(key));
	}

	private static void refreshHiddenGetAllDataState(ResyncType key) {
		if (key == ResyncType.GET_ALL_DATA) {
			hiddenGetAllDataState = AccountPreferences.getInstance().getHiddenGetAllDataState();
		}
	}
}
