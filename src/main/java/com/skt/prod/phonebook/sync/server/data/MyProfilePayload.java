package com.skt.prod.phonebook.sync.server.data;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;

/**
 * A data model class that represents My Profile Payload got from Server.
 */
public final class MyProfilePayload implements SyncPayload {
	
	private static String tag = "";
	
	/**
	 * Shared by all callers. ProfilePayloadParser in this package fills the fields directly.
	 */
	private static final PayloadParser parser = new ProfilePayloadParser();
	
	// ProfileId(Unique ID at Server)
	long profileId;

	// Delete flag of the profile
	YesNoFlag deleteFlag;
	/**
	 * Stays 0 unless the profile's own DEL_YN is "Y", in which case the parser sets 3.
	 */
	int editType = 0;
	
	ContactDataSet2 profileDetail;
	
	public MyProfilePayload() {
		
	}
	
	/**
	 * @return the singleton instance of {@link PayloadParser}
	 */
	public static PayloadParser getParser() {
		return parser;
	}
	
	/**
	 * @return flag value what the Payload is user's profile.
	 */
	public final boolean isMyProfile() {
		// True only when the server PROFILE_ID equals the stored id of the user's own profile.
		return this.profileId == AccountPreferences.getInstance().getMyProfileId();
	}
	
	@Override
	public final int getEditType() {
		return editType;
	}

	@Override
	public final PayloadType getPayloadType() {
		return PayloadType.MY_PROFILE;
	}
	
	/**
	 * @return {@link YesNoFlag} value of the delete flag.
	 */
	public final YesNoFlag getDel() {
		return this.deleteFlag;
	}

	/**
	 * Set a delete flag of the Payload
	 * @param deleteFlag {@link YesNoFlag} value of the delete flag.
	 */
	public final void setDel(YesNoFlag deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	
	/**
	 * @return a {@link ContactDataSet2} the Payload's details holds.
	 */
	public final ContactDataSet2 getProfileDetail() {
		return this.profileDetail;
	}
}
