/*
 * Handles the enter button on a keyword row. getView tags it with the row position, and the
 * SearchItem at that position goes to the listener's onKeywordEnter.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class KeywordEnterListener implements View.OnClickListener
{
	final SearchResultAdapter adapter;

	KeywordEnterListener(SearchResultAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View view)
	{
		Object tag = view.getTag();

		if (tag == null)
		{
			return;
		}

		int index = ((Integer) tag).intValue();
		SearchItem item = adapter.getItem(index);

		if (adapter.getListener() != null)
		{
			adapter.getListener().onKeywordEnter(item);
		}
	}
}
