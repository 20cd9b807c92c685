/*
 * Reports a long press on a contact row to the adapter's listener by the position fixed when
 * getView created it.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class ContactLongClickListener implements View.OnLongClickListener
{
	final SearchItemViewHolder holder;
	final SearchResultAdapter adapter;
	final int position;

	ContactLongClickListener(SearchItemViewHolder holder, SearchResultAdapter adapter, int position)
	{
		this.holder = holder;
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final boolean onLongClick(View view)
	{
		if (adapter.getListener() != null)
		{
			adapter.getListener().onLongClick(this.position);
		}
		
		// Returning true consumes the long press even with no listener, so no ordinary click
		// follows it.
		return true;
	}
}
