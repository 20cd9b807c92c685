/*
 * Reports a click on a contact row to the adapter's listener as the position fixed when getView
 * created this listener; it does nothing while no listener is set.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class ContactClickListener implements View.OnClickListener
{
	final SearchItemViewHolder holder;
	final SearchResultAdapter adapter;
	final int position;

	ContactClickListener(SearchItemViewHolder holder, SearchResultAdapter adapter, int position)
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
