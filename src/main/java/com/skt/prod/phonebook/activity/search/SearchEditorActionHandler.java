/*
 * Editor-action listener for the search field: when the keyboard's search action fires, it runs a
 * hand-entered search with the field's text and reports the event as consumed.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.skt.prod.phonebook.activity.bizcomm2.SearchMethod;

final class SearchEditorActionHandler implements TextView.OnEditorActionListener {
	final SearchActivity activity;
	
	SearchEditorActionHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean consume = false;
		String key = v.getText().toString();
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			this.activity.performSearch(key, null, false, SearchMethod.HAND);
			consume = true;
		}
		// Returning false for any other action id leaves the event to the TextView's default
		// handling.
		return consume;
	}
}
