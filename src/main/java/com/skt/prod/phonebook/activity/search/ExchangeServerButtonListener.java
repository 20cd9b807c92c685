/*
 * Opens the Exchange server settings screen from the authentication-failure row, using the
 * adapter's context. It replaces the listener on the server button each time such a row is bound.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

import com.skt.prod.phonebook.activity.setting.ExchangeServerActivity;
import com.skt.prod.phonebook.common.SingleClickListener;

final class ExchangeServerButtonListener extends SingleClickListener
{
	final SearchItemViewHolder holder;
	final SearchResultAdapter adapter;

	ExchangeServerButtonListener(SearchItemViewHolder holder, SearchResultAdapter adapter)
	{
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public final boolean onSingleClick(View v)
	{
		ExchangeServerActivity.invokeActivity(adapter.getContext());
		return false;
	}
}
