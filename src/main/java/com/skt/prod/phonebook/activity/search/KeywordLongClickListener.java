/*
 * Reports a long press on a keyword row to the adapter's listener by the position fixed when
 * getView created it.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class KeywordLongClickListener implements View.OnLongClickListener
{
	final SearchItemViewHolder holder;
	final SearchResultAdapter adapter;
	final int position;

	KeywordLongClickListener(SearchItemViewHolder holder, SearchResultAdapter adapter, int position)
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
		
		// Returning true consumes the long press, so no click is delivered after it.
		return true;
	}
}
