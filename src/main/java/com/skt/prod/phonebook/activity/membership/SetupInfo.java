/*
 * A Serializable holder for setup results, filled field by field through plain setters. Setup
 * fills every field except doingApiSetup, which changes only through its own setter.
 */
package com.skt.prod.phonebook.activity.membership;

import java.io.Serializable;

public class SetupInfo implements Serializable {
	
	/**
	 * Stays 0 until setSetupType is called. In Setup's switch, 0 falls into the default branch.
	 */
	private int setupType = 0;
	/**
	 * When Setup fills this, -1 means GROUP_COUNT could not be read; contactCount is also -1
	 * whenever GROUP_COUNT fails, since it is read afterwards.
	 */
	private int groupCount;
	private int contactCount;
	private boolean loginNeeded;
	private String loginIdHint;
	private boolean doingApiSetup;
	private boolean dormantUser;
	
	public SetupInfo () {}
	
	public int getSetupType() {
		return setupType;
	}
	public void setSetupType(int setupType) {
		this.setupType = setupType;
	}
	public int getGroupCount() {
		return groupCount;
	}
	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}
	public int getContactCount() {
		return contactCount;
	}
	public void setContactCount(int contactCount) {
		this.contactCount = contactCount;
	}
	public boolean isLoginNeeded() {
		return loginNeeded;
	}
	public void setLoginNeeded(boolean loginNeeded) {
		this.loginNeeded = loginNeeded;
	}
	public String getLoginIdHint() {
		return loginIdHint;
	}
	public void setLoginIdHint(String loginIdHint) {
		this.loginIdHint = loginIdHint;
	}
	public boolean isDoingApiSetup() {
		return doingApiSetup;
	}
	public void setDoingApiSetup(boolean isDoingApiSetup) {
		this.doingApiSetup = isDoingApiSetup;
	}
	public boolean isDormantUser() {
		return dormantUser;
	}
	public void setDormantUser(boolean dormantUser) {
		this.dormantUser = dormantUser;
	}
}
