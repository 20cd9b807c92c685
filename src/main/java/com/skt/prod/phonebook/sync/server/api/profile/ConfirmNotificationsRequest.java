/*
 * Sends locally changed notifications to the server and, once the server answers, hands the same
 * list back to the DAO to be recorded. prepareSyncData fetches the list with
 * getModifyNotificationList(100) into the notifications field. makeBody turns that list into
 * NOTIFICATION_LIST, and processResults passes it to updateModifyNotificationList. The three calls
 * share the field, so they must run in that order on one instance.
 */
package com.skt.prod.phonebook.sync.server.api.profile;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.NotificationItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfirmNotificationsRequest extends ProfileSyncRequest {
	private static String tag = "";
	
	/**
	 * Holds the list from prepareSyncData until processResults; null means there is nothing to
	 * send.
	 */
	ArrayList<NotificationItem> notifications;

	public ConfirmNotificationsRequest() {
		super("ConfirmNotifications");
	}

	@Override
	public final String getAPI() {
		return "ConfirmNotifications";
	}

	@Override
	public final boolean prepareSyncData() {
		try {
			notifications = profileDb.getModifyNotificationList(100);
			// A null or empty list is normalised to null and reported as false, so no request is
			// made.
			if (notifications == null || notifications.size() == 0 ) {
				notifications = null;
				return false;
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	protected final JSONObject makeBody() {
		// Repeats the emptiness guard, so no body is built when the list is null or empty.
		if ( notifications == null || notifications.size() == 0 ) {
			notifications = null;
			return null;
		}

		JSONObject obj = new JSONObject();
		try {
			obj.put("USER_ID", AccountPreferences.getInstance().getUserId());
			obj.put(PROFILE_ID, AccountPreferences.getInstance().getMyProfileId());
			obj.put("LAST_NOTIFICATION_CHANGE_LOG_ID", AccountPreferences.getInstance().getLastNotificationChangeLogId());
			JSONArray list = new JSONArray();
			for ( NotificationItem item : notifications ) {
				JSONObject item_obj = new JSONObject();
				item_obj.put(ID, item.getNotiId());
				final int status = item.getStatus();
				item_obj.put(STATUS, status);
				String del_yn = "N";
				// Status 2 or 3 sends DEL_YN "Y"; for example, status 1 sends "N".
				if ( status == 2 || status == 3 ) {
					del_yn = "Y";
				}
				item_obj.put(DEL_YN, del_yn);
				list.put(item_obj);
			}
			obj.put(NOTIFICATION_LIST, list);
		} catch (JSONException e) {
			obj = null;
		}
		return obj;
	}

	@Override
	public final void processResults(JSONObject result) {
		// With a null result the notifications are not passed to the DAO.
		if ( result != null && notifications != null ) {
			profileDb.updateModifyNotificationList(notifications);
		}
	}

}
