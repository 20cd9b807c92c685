/*
 * Reports the last read notification id to the server and, once a response arrives, resets the
 * stored id to "-1", so "-1" means there is nothing to report. prepareSyncData copies the id into
 * the field. makeBody sends it along with the user, profile and notification change log ids.
 * processResults then resets the preference.
 */
package com.skt.prod.phonebook.sync.server.api.profile;

import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReadNotificationsRequest extends ProfileSyncRequest {
	private static String tag = "";
	
	private String lastReadNotificationId;

	public ReadNotificationsRequest() {
		super("ReadNotifications");
	}

	@Override
	public final String getAPI() {
		return "ReadNotifications";
	}

	@Override
	public final boolean prepareSyncData() {
		try {
			lastReadNotificationId = AccountPreferences.getInstance().getLastReadNotificationId();
			// A stored "-1" clears the field and reports false; an exception, such as a null
			// stored id, also ends in false.
			if ( lastReadNotificationId.equals("-1") ) {
				lastReadNotificationId = null;
				return false;
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	protected final JSONObject makeBody() {
		// Repeats the "-1" guard, so no body is built for an unset id.
		if ( lastReadNotificationId.equals("-1") ) {
			lastReadNotificationId = null;
			return null;
		}
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("USER_ID", AccountPreferences.getInstance().getUserId());
			obj.put(PROFILE_ID, AccountPreferences.getInstance().getMyProfileId());
			obj.put("LAST_NOTIFICATION_CHANGE_LOG_ID", AccountPreferences.getInstance().getLastNotificationChangeLogId());
			obj.put(LAST_NOTIFICATION_ID, lastReadNotificationId);
		} catch (JSONException e) {
			obj = null;
		}
		return obj;
	}

	@Override
	public final void processResults(JSONObject result) {
		// The stored id is reset only after a non-null response; otherwise it stays stored.
		if ( result != null && lastReadNotificationId != null ) {
			AccountPreferences.getInstance().setLastReadNotificationId("-1");
		}
	}

}
