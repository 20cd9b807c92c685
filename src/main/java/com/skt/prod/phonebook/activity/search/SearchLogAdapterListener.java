/*
 * Callbacks that the log adapter sends for the delete row, a row's call button and each data
 * refresh.
 */
package com.skt.prod.phonebook.activity.search;

public interface SearchLogAdapterListener {
	public void onDeleteButtonClick();

	public void onCallButtonClick(final SearchResultItem item);

	public void onNotifyDataSetChanged();
}
