/*
 * Load-complete listener whose callback ignores the success flag and does nothing; the fragment it
 * holds is never read.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.business.OnLoadCompleteListener;

final class EmptyLoadCompleteListener implements OnLoadCompleteListener {
	final SearchResultFragment fragment;

	EmptyLoadCompleteListener(final SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoadCompete(final boolean success) {
	}
}
