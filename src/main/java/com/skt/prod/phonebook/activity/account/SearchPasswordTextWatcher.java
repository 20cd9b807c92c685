/*
 * Rechecks the password search screen's next button on every text change by calling
 * updateNextButton. The before and after callbacks are required by TextWatcher but do nothing.
 */
package com.skt.prod.phonebook.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchPasswordTextWatcher implements TextWatcher
{
	final SearchPasswordActivity activity;

	SearchPasswordTextWatcher(SearchPasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		this.activity.updateNextButton();
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
	}
}
