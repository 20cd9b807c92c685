/*
 * Holds the SearchActivity given at construction and passes it, on each single click, to
 * SearchActivity's static location terms popup method, returning true every time.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

import com.skt.prod.phonebook.common.SingleClickListener;

/**
 * A single click opens the location terms agreement popup.
 */
final class SearchSingleClickHandler extends SingleClickListener {
	
	final SearchActivity activity;
	
	SearchSingleClickHandler(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onSingleClick(View view) {
		SearchActivity.showLocationTermsPopup(this.activity);
		return true;
	}
}
