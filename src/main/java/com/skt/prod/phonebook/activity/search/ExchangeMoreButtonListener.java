/*
 * Passes a tap on the Exchange "more" footer to the adapter's listener, if one is set.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class ExchangeMoreButtonListener implements View.OnClickListener
{
	final SearchResultAdapter adapter;

	ExchangeMoreButtonListener(SearchResultAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view)
	{
		if (adapter.getListener() != null)
		{
			adapter.getListener().onExchangeMoreButtonClick();
		}
	}
}
