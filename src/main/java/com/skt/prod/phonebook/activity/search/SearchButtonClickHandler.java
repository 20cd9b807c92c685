/*
 * Click listener for the search button: it reads the activity's search input text, runs a
 * hand-entered search with it, then records a click statistic.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

import com.skt.prod.phonebook.activity.bizcomm2.SearchMethod;
import com.skt.prod.phonebook.business.stat.StatManager;

final class SearchButtonClickHandler implements View.OnClickListener {
	final SearchActivity activity;
	
	SearchButtonClickHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String key = this.activity.searchInput.getText().toString();
		// No check for empty text is made here; the raw input string goes to performSearch as it
		// is.
		this.activity.performSearch(key, null, false, SearchMethod.HAND);
		
        StatManager.getInstance().addClickAction(SearchActivity.class.getSimpleName(), "SACS");
	}
}
