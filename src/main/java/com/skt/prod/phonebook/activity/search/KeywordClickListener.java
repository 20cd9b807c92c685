/*
 * Reports a click on a keyword row to the adapter's listener as the position fixed when getView
 * created this listener; it does nothing without a listener.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class KeywordClickListener implements View.OnClickListener
{
	final SearchItemViewHolder holder;
	final SearchResultAdapter adapter;
	final int position;

	KeywordClickListener(SearchItemViewHolder holder, SearchResultAdapter adapter, int position)
	{
		this.holder = holder;
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view)
	{
		if (adapter.getListener() != null)
		{
			adapter.getListener().onClick(this.position);
		}
	}
}
