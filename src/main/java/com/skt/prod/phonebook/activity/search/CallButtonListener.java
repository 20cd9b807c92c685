/*
 * Forwards a tap on a row's call area to the adapter's listener as the SearchItem at the row
 * position held in the view's Integer tag; a view with no tag is ignored.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class CallButtonListener implements View.OnClickListener
{
	final SearchResultAdapter adapter;

	CallButtonListener(SearchResultAdapter adapter)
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

		// The tag is the position that getView writes only when the row has a phone number.
		int index = ((Integer) tag).intValue();
		SearchItem item = adapter.getItem(index);

		if (adapter.getListener() != null)
		{
			adapter.getListener().onCallButtonClick(item);
		}
	}
}
