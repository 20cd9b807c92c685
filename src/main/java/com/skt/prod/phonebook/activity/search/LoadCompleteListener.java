/*
 * When the web view finishes loading, shows the bottom banner on success; otherwise the banner
 * area becomes invisible but keeps its space in the layout.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

import com.skt.prod.phonebook.business.OnLoadCompleteListener;

final class LoadCompleteListener implements OnLoadCompleteListener {
	final SearchResultFragment fragment;

	LoadCompleteListener(final SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoadCompete(final boolean success) {
		if (success) {
			this.fragment.showBottomBanner();
		} else {
			this.fragment.bottomBannerArea.setVisibility(View.INVISIBLE);
		}
	}
}
