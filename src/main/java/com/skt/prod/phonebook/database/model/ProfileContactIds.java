/*
 * Pairs a profile id with a contacts id; both are set once in the constructor and exposed only
 * through getters.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.phonebook.base.BaseModel;

public final class ProfileContactIds extends BaseModel {

	private long profileId = 0;

	private long contactsId = 0;

	public ProfileContactIds(long profileId, long contactsId) {
		super();
		this.profileId = profileId;
		this.contactsId = contactsId;
	}

	final public long getProfileId() {
		return profileId;
	}

	final public long getContactsId() {
		return contactsId;
	}

}
