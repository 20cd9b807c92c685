/*
 * Mutable holder for the sync counters a server reports: a change log id, a total count and one
 * max id per data kind. Each needGetAllData method returns true exactly when its max id is
 * positive. A fresh instance, with every field 0, therefore asks for no full fetch.
 */
package com.skt.prod.phonebook.sync.server.data;

import com.skt.prod.phonebook.base.BaseModel;

public final class SyncMaxIdInfo extends BaseModel {
	
	private long changeLogId;
	private long contactMaxId;
	private long myProfileMaxId;
	private long profileMaxId;
	private long groupMaxId;
	private long groupMappingMaxId;
	private long totalCount;

	public final long getChangeLogId() {
		return changeLogId;
	}

	public final void setChangeLogId(long changeLogId) {
		this.changeLogId = changeLogId;
	}

	public final long getContactMaxId() {
		return contactMaxId;
	}

	public final void setContactMaxId(long contactMaxId) {
		this.contactMaxId = contactMaxId;
	}

	public final long getMyProfileMaxId() {
		return myProfileMaxId;
	}

	public final void setMyProfileMaxId(long myProfileMaxId) {
		this.myProfileMaxId = myProfileMaxId;
	}

	public final long getProfileMaxId() {
		return profileMaxId;
	}

	public final void setProfileMaxId(long profileMaxId) {
		this.profileMaxId = profileMaxId;
	}
	
	public final long getGroupMaxId() {
		return groupMaxId;
	}
	
	public final void setGroupMaxId(long groupMaxId) {
		this.groupMaxId = groupMaxId;
	}
	
	public final long getGroupMappingMaxId() {
		return groupMappingMaxId;
	}
	
	public final void setGroupMappingMaxId(long groupMappingMaxId) {
		this.groupMappingMaxId = groupMappingMaxId;
	}

	public final long getTotalCount() {
		return totalCount;
	}

	public final void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Only the five max ids take part in these checks, not the change log id or the total count.
	 * For example, contactMaxId 12 makes this return true, while groupMaxId 0 makes
	 * needGetAllDataForGroup return false.
	 */
	public final boolean needGetAllDataForContact() {
		return contactMaxId > 0;
	}

	public final boolean needGetAllDataForMyProfile() {
		return myProfileMaxId > 0;
	}

	public final boolean needGetAllDataForProfile() {
		return profileMaxId > 0;
	}
	
	public final boolean needGetAllDataForGroup() {
		return groupMaxId > 0;
	}
	
	public final boolean needGetAllDataForGroupMapping() {
		return groupMappingMaxId > 0;
	}

	
}
