/*
 * Finishes the activity hosting a SearchModeFragment when the finish area is clicked, and does
 * nothing once the fragment is detached.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.app.Activity;
import android.view.View;

/**
 * Closes the search screen when its finish area is clicked.
 */
final class FinishClickListener implements View.OnClickListener {

	/**
	 * The fragment is held rather than its activity, so the activity is looked up at click time.
	 */
	final SearchModeFragment fragment;

	FinishClickListener(SearchModeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// A fragment that is no longer attached has no activity to close.
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.finish();
		}
	}
}
