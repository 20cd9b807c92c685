/*
 * Holds one contact's id and version, plus a map from each data row id to that row's version,
 * which getDataVersion reads.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.phonebook.base.BaseModel;

import java.util.HashMap;

public final class ContactVersionInfo extends BaseModel {

	private long contactsId;

	private long contactsVersion;

	private HashMap<Long, Long> dataversionMap = new HashMap<Long,Long>();

	public final long getContactsId() {
		return contactsId;
	}

	public final void setContactsId(long contactsId) {
		this.contactsId = contactsId;
	}

	public final long getContactsVersion() {
		return contactsVersion;
	}

	public final void setContactsVersion(long contactsVersion) {
		this.contactsVersion = contactsVersion;
	}

	public final HashMap<Long, Long> getDataversionMap() {
		return dataversionMap;
	}

	public final void setDataversionMap(HashMap<Long, Long> dataversionMap) {
		this.dataversionMap = dataversionMap;
	}


	public final long getDataVersion(long dataId) {
		Long dataVersion = dataversionMap.get(dataId);
		// A missing id reads as 0. For example, with {5=12}, getDataVersion(5) is 12 and
		// getDataVersion(6) is 0; the long key is boxed to Long for the lookup.
		if(dataVersion == null) {
			return 0;
		}
		return  dataVersion;
	}
}
