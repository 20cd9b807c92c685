package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.business.stat.StatManager;

/**
 * Sends item, long and call clicks to the activity by item kind. Null items, and items of none of
 * the three kinds, are ignored.
 */
final class SearchResultClickHandler implements SearchResultActionListener2 {

	final SearchActivity activity;

	SearchResultClickHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(SearchResultFragment f, SearchItem2 item, int position) {
		if(item == null)
			return;
		
		// Only plain item clicks are counted in the stats. Long clicks and call clicks are not.
		StatManager.getInstance().addClickAction(SearchActivity.class.getSimpleName(), "SRIC");
		
		if (item.isContact()) {
			this.activity.contactItemClick(item.getContact());
		}
		else if(item.isBizcomm()) {
			this.activity.bizcommItemClick(item.getBizcomm());
		}
		else if(item.isExchange()) {
			this.activity.exchangeItemClick(item.getExchange());
		}
	}

	@Override
	public void onItemLongClick(SearchResultFragment f, SearchItem2 item, int position) {
		if(item == null)
			return;
		
		if (item.isContact()) {
			this.activity.contactItemLongClick(item.getContact());
		}
		else if(item.isBizcomm()) {
			this.activity.bizcommItemLongClick(item.getBizcomm());
		}
		else if(item.isExchange()) {
			this.activity.exchangeItemLongClick(item.getExchange());
		}
	}

	@Override
	public void onCallClick(SearchResultFragment f, SearchItem2 item) {
		if(item == null)
			return;
		
		if (item.isContact()) {
			this.activity.contactCallButtonClick(item.getContact());
		}
		else if(item.isBizcomm()) {
			this.activity.bizcommCallButtonClick(item.getBizcomm());
		}
		else if(item.isExchange()) {
			this.activity.exchangeCallButtonClick(item.getExchange());
		}
	}
}
