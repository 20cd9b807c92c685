/*
 * Base class for profile-domain sync requests. It binds each subclass to the "profile" service
 * under its own api name and gives every instance a NotificationDao. It also defines the JSON keys
 * the subclasses use in request bodies and responses.
 */
package com.skt.prod.phonebook.sync.server.api.profile;

import com.skt.prod.phonebook.api.PhonebookSyncApi;
import com.skt.prod.phonebook.database.profile.NotificationDao;
import com.skt.prod.phonebook.sync.server.api.SyncRequest;

public abstract class ProfileSyncRequest extends PhonebookSyncApi implements SyncRequest {
	
	/**
	 * Each request instance gets its own DAO; subclasses read and update notifications through it.
	 */
	protected NotificationDao profileDb = new NotificationDao();
	
	public static final String PROFILE_ID = "PROFILE_ID";
	public static final String LAST_NOTIFICATION_ID = "LAST_NOTIFICATION_ID";
		
	public static final String NOTIFICATION_LIST = "NOTIFICATION_LIST";
	public static final String ID = "ID";
	public static final String STATUS = "STATUS";
	public static final String DEL_YN = "DEL_YN";
		
	public static final String ADD_PROFILE_ATTR_LIST = "ADD_PROFILE_ATTR_LIST";
	public static final String MODIFY_PROFILE_ATTR_LIST = "MODIFY_PROFILE_ATTR_LIST";
	public static final String REMOVE_PROFILE_ATTR_LIST = "REMOVE_PROFILE_ATTR_LIST";
	public static final String PROFILE_ATTR_ID = "PROFILE_ATTR_ID";
	public static final String ATTR_NAME = "ATTR_NAME";
	public static final String ATTR_VALUE = "ATTR_VALUE";
	public static final String PRIMARY_YN = "PRIMARY_YN";	
	public static final String TYPE = "TYPE";
	public static final String NAME = "NAME";
	public static final String ICON_TYPE = "ICON_TYPE";
	public static final String PHOTO_KEY = "PHOTO_KEY";
	public static final String INVALID_ENTITY_LIST = "INVALID_ENTITY_LIST";
	
	/**
	 * The api name becomes the method called on the profile service; the subclasses return the
	 * same string from getAPI.
	 */
	public ProfileSyncRequest(String api) {
		super("profile", api);
	}

	@Override
	public String getDomain() {
		// Matches the "profile" passed to the superclass constructor.
		return "profile";
	}
}
