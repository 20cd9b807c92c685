/*
 * One row in the search results or log. A type code picks which of the contact, business or
 * exchange models is used, and the matching search-log record can be kept with it. Nothing ties
 * the type to the model that is set, so callers set both to match; the adapter reads only the
 * model that the type selects. The default type is contact.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.SearchResult;

public final class SearchResultItem {
	/**
	 * Set to 1, 2 and 3 in the static block; isContact, isBizcomm and isExchange compare the
	 * item's type against these.
	 */
	public static int TYPE_CONTACT;
	public static int TYPE_BIZCOMM;
	public static int TYPE_EXCHANGE;
	private int type;
	private ContactData contact;
	private BizcommModel bizcomm;
	private ExchangeContactModel exchange;
	private SearchResult searchLog;

	static {
		SearchResultItem.TYPE_CONTACT = 1;
		SearchResultItem.TYPE_BIZCOMM = 2;
		SearchResultItem.TYPE_EXCHANGE = 3;
	}

	public SearchResultItem() {
		this.type = SearchResultItem.TYPE_CONTACT;
		this.contact = null;
		this.bizcomm = null;
		this.exchange = null;
		this.searchLog = null;
	}

	public final int getType() {
		return this.type;
	}

	/**
	 * Any int is accepted; a value other than 1, 2 or 3 makes all three type checks return false.
	 */
	public final void setType(final int type) {
		this.type = type;
	}

	public final boolean isContact() {
		return this.type == SearchResultItem.TYPE_CONTACT;
	}

	public final boolean isBizcomm() {
		return this.type == SearchResultItem.TYPE_BIZCOMM;
	}

	public final boolean isExchange() {
		return this.type == SearchResultItem.TYPE_EXCHANGE;
	}

	public final ContactData getContact() {
		return this.contact;
	}

	public final void setContact(final ContactData contact) {
		this.contact = contact;
	}

	public final BizcommModel getBizcomm() {
		return this.bizcomm;
	}

	public final void setBizcomm(final BizcommModel bizcomm) {
		this.bizcomm = bizcomm;
	}

	public final ExchangeContactModel getExchange() {
		return this.exchange;
	}

	public final void setExchange(final ExchangeContactModel exchange) {
		this.exchange = exchange;
	}

	public final SearchResult getSearchLog() {
		return this.searchLog;
	}

	public final void setSearchLog(final SearchResult searchLog) {
		this.searchLog = searchLog;
	}
}
