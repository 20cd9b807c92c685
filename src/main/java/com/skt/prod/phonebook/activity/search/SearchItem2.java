/*
 * One row of the search result list: a kind tag plus the model for that kind, which is a phone
 * contact, a bizcomm entry or an exchange contact. The adapter checks the tag through the
 * is-methods and then reads only the model that matches it. The tag and the models are set
 * separately, so callers must set both.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.ContactData;

public final class SearchItem2 {

	public static int TYPE_CONTACT = 0x01;
	public static int TYPE_BIZCOMM = 0x02;
	public static int TYPE_EXCHANGE = 0x03;
	
	/**
	 * New items count as contacts until setType is called.
	 */
	private int type = TYPE_CONTACT;
	private ContactData contact = null;
	private BizcommModel bizcomm = null;
	private ExchangeContactModel exchange = null;
	
	public final int getType() {
		return type;
	}
	public final void setType(int type) {
		this.type = type;
	}
	public final boolean isContact() {
		return (type == TYPE_CONTACT);
	}
	public final boolean isBizcomm() {
		return (type == TYPE_BIZCOMM);
	}
	public final boolean isExchange() {
		return (type == TYPE_EXCHANGE);
	}
	public final ContactData getContact() {
		return contact;
	}
	public final void setContact(ContactData contact) {
		this.contact = contact;
	}
	public final BizcommModel getBizcomm() {
		return bizcomm;
	}
	public final void setBizcomm(BizcommModel bizcomm) {
		this.bizcomm = bizcomm;
	}
	public final ExchangeContactModel getExchange() {
		return exchange;
	}
	public final void setExchange(ExchangeContactModel exchange) {
		this.exchange = exchange;
	}
	/**
	 * Marks an exchange row that stands for a failed login rather than a real contact; the adapter
	 * then shows the failure panel and a count of 0 in the header.
	 */
	private boolean exchangeAuthFailItem;
	public final void setExchangeAuthFailItem(boolean fail) {
		exchangeAuthFailItem = fail;
	}
	public final boolean isExchangeAuthFailItem() {
		return exchangeAuthFailItem;
	}
}
