/*
 * Lets the keyboard's Done action submit the password search form, but only while the next button
 * is enabled.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchPasswordEditorActionListener implements TextView.OnEditorActionListener
{
	final SearchPasswordActivity activity;

	SearchPasswordEditorActionListener(SearchPasswordActivity activity)
	{
	this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if(actionId == EditorInfo.IME_ACTION_DONE && this.activity.nextButton.isEnabled() == true)
		{
			this.activity.submit();
			return true;
		}

		// Other actions return false, leaving them to default editor handling.
		return false;
	}
}
