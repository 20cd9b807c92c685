/*
 * Turns a tap on a section header into a fold request: the header's Integer tag gives a row
 * position, and the type of the item there goes to the listener.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class FoldButtonListener implements View.OnClickListener
{
	final SearchResultAdapter adapter;

	FoldButtonListener(SearchResultAdapter adapter)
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

		// getView tags the header with the position of the first row of its section.
		int index = ((Integer) tag).intValue();
		SearchItem item = adapter.getItem(index);

		if (adapter.getListener() != null)
		{
			adapter.getListener().onFoldButtonClick(item.getType());
		}
	}
}
