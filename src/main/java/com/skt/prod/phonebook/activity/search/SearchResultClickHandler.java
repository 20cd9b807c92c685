/*
 * Routes taps on search result items to static SearchActivity actions. A click, a long click and a
 * call tap each pick the contact, bizcomm or Exchange action by the item's kind, and a null item
 * does nothing.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.business.stat.StatManager;

final class SearchResultClickHandler implements SearchResultItemListener {

	final SearchActivity activity;

	SearchResultClickHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(SearchResultFragment f, SearchItem2 item, int position) {
		if(item == null)
			return;
		
		// Only plain clicks are counted in statistics, and only when the item is non-null.
		StatManager.getInstance().addClickAction(SearchActivity.class.getSimpleName(), "SRIC");
		
		// Kinds are tested in contact, bizcomm, Exchange order; an item of none of these kinds is
		// ignored, though its click has already been counted.
		if (item.isContact()) {
			SearchActivity.openContactProfile(this.activity, item.getContact());
		}
		else if(item.isBizcomm()) {
			SearchActivity.openBizcommDetail(this.activity, item.getBizcomm());
		}
		else if(item.isExchange()) {
			SearchActivity.openExchangeContactProfile(this.activity, item.getExchange());
		}
	}

	@Override
	public void onItemLongClick(SearchResultFragment f, SearchItem2 item, int position) {
		if(item == null)
			return;
		
		if (item.isContact()) {
			SearchActivity.showContactMorePopup(this.activity, item.getContact());
		}
		else if(item.isBizcomm()) {
			SearchActivity.showBizcommMorePopup(this.activity, item.getBizcomm());
		}
		else if(item.isExchange()) {
			SearchActivity.showExchangeContactMorePopup(this.activity, item.getExchange());
		}
	}

	@Override
	public void onCallClick(SearchResultFragment f, SearchItem2 item) {
		if(item == null)
			return;
		
		if (item.isContact()) {
			SearchActivity.callContact(this.activity, item.getContact());
		}
		else if(item.isBizcomm()) {
			SearchActivity.callBizcomm(this.activity, item.getBizcomm());
		}
		else if(item.isExchange()) {
			SearchActivity.callExchangeContact(this.activity, item.getExchange());
		}
	}
}
