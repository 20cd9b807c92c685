/*
 * Connects the search log adapter to its fragment. The delete button puts the fragment into edit
 * mode, and each data change shows or hides the empty view according to the adapter's item count.
 * Call buttons are passed to the fragment's edit listener when one is set.
 */
package com.skt.prod.phonebook.activity.search;

final class SearchLogCallbacks implements SearchLogAdapterListener
{
	final SearchLogFragment fragment;
	
	SearchLogCallbacks(SearchLogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onDeleteButtonClick()
	{
		this.fragment.changeEditMode(true);
	}

	@Override
	public final void onNotifyDataSetChanged()
	{
		// A count of zero shows the empty view; any other count hides it.
		if (this.fragment.logAdapter.getCount() == 0)
		{
			this.fragment.setEmptyVisible(true);
		}
		else
		{
			this.fragment.setEmptyVisible(false);
		}
	}

	@Override
	public final void onCallButtonClick(SearchResultItem item)
	{
		if (this.fragment.editListener != null)
		{
			this.fragment.editListener.onCallClick(this.fragment, item);
		}
	}
}
