/*
 * Callbacks to which the search result rows forward user actions, identified by row position, item
 * type or the item itself.
 */
package com.skt.prod.phonebook.activity.search;

public interface SearchItemListener
{
	public void onClick(int position);
	public void onLongClick(int position);
	public void onFoldButtonClick(int type);
	public void onCallButtonClick(SearchItem item);
	public void onKeywordEnter(SearchItem item);
	public void onExchangeMoreButtonClick();
}
