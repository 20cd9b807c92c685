/*
 * Callbacks from the search-log fragment to its host for edit-mode changes, row taps, call taps
 * and long presses. Each passes the fragment itself first, and the row callbacks also pass the
 * item's position.
 */
package com.skt.prod.phonebook.activity.search;

public interface SearchLogListener {
	public void onEditingChanged(final SearchLogFragment paramSearchLogFragment, final boolean paramBoolean);

	public void onItemClick(final SearchLogFragment paramSearchLogFragment, final SearchResultItem paramSearchResultItem, final int paramInt);

	public void onCallClick(final SearchLogFragment paramSearchLogFragment, final SearchResultItem paramSearchResultItem);

	public void onItemLongClick(final SearchLogFragment paramSearchLogFragment, final SearchResultItem paramSearchResultItem, final int paramInt);
}
