/*
 * Runnable that hides the on-screen keypad attached to the fragment's location search input each
 * time it runs.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class HideKeyPadTask implements Runnable {
	final SearchResultFragment fragment;

	HideKeyPadTask(final SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		PhoneBookUtils.hideKeyPad(this.fragment.locationSearchInput);
	}
}
