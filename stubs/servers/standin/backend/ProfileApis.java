/*
 * Part of the backend stand-in (see Backend): the profile service. A device changes its line's
 * profile, asks other members (found by mobile number) for a connection, which becomes their
 * notification, accepts, re-levels or ends connections, reads and confirms its notifications, and
 * is told which members among its contacts it isn't connected to yet. Each change goes to the
 * change logs of the users it concerns.
 */
package standin.backend;

import com.skt.prod.phonebook.sync.server.data.PayloadType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProfileApis {

	private ProfileApis() {
	}

	static void register(Backend backend) {
		SyncStore store = SyncStore.of(backend);
		store.api(backend, "profile", "ModifyProfile", call -> modifyProfile(store, call));
		store.api(backend, "profile", "RequestProfileConnections", call -> requestConnections(store, call));
		store.api(backend, "profile", "AcceptProfileConnection", call -> accept(store, call));
		store.api(backend, "profile", "ChangeProfileConnectionLevel", call -> {
			Accounts.Device device = call.device();
			SyncStore.Profile me = store.profile(device.line.profileId);
			SyncStore.Profile other = connected(store, me, call.body.optLong("CO_PROFILE_ID"));
			int level = call.body.optInt("CONNECTION_LEVEL");
			if (me.levels.get(other.id) == level) {
				throw new ApiError(12006, "level unchanged");
			}
			me.levels.put(other.id, level);
			store.record(store.user(device.line.user.id), PayloadType.PROFILE, 0,
					new JSONArray().put(store.profileRow(other, me, false)));
			return new JSONObject().put("LAST_CHANGE_LOG_ID", store.user(device.line.user.id).lastChangeId());
		});
		store.api(backend, "profile", "DestroyProfileConnection", call -> {
			Accounts.Device device = call.device();
			SyncStore.Profile me = store.profile(device.line.profileId);
			List<JSONObject> rows = SyncStore.rows(call.body, "CO_PROFILE_ID_LIST");
			int ended = 0;
			for (JSONObject row : rows) {
				SyncStore.Profile other = store.profile(row.optLong("CO_PROFILE_ID"));
				if (other == null || !me.levels.containsKey(other.id)) {
					continue;
				}
				ended++;
				me.levels.remove(other.id);
				other.levels.remove(me.id);
				store.record(store.user(me.line.user.id), PayloadType.PROFILE, 0,
						new JSONArray().put(store.profileRow(other, null, true)));
				store.record(store.user(other.line.user.id), PayloadType.PROFILE, 0,
						new JSONArray().put(store.profileRow(me, null, true)));
			}
			if (ended == 0) {
				connected(store, me, rows.isEmpty() ? 0 : rows.get(0).optLong("CO_PROFILE_ID"));
			}
			return new JSONObject().put("LAST_CHANGE_LOG_ID", store.user(device.line.user.id).lastChangeId());
		});
		store.api(backend, "profile", "GetRecommendedProfileRelList", call -> {
			Accounts.Device device = call.device();
			SyncStore.Profile me = store.profile(device.line.profileId);
			JSONArray list = new JSONArray();
			for (SyncStore.Profile other : store.profilesInContacts(device.line.user.id)) {
				if (list.length() < call.body.optInt("SEARCH_COUNT", 30) && !me.levels.containsKey(other.id)
						&& !other.askedBy.containsKey(me.id)) {
					list.put(new JSONObject().put("PROFILE_ID", other.id).put("NAME", other.name)
							.put("MOBILE_PHONE_NUMBER", other.line.phone));
				}
			}
			return new JSONObject().put("PROFILE_LIST", list);
		});
		store.api(backend, "profile", "ReadNotifications", call -> {
			Accounts.Device device = call.device();
			SyncStore.UserData data = store.user(device.line.user.id);
			long last = call.body.optLong("LAST_NOTIFICATION_ID");
			JSONArray read = new JSONArray();
			for (JSONObject notification : data.notifications.values()) {
				if (notification.optLong("NOTIFICATION_ID") <= last
						&& !"Y".equals(notification.optString("READ_YN"))) {
					read.put(notification.put("READ_YN", "Y"));
				}
			}
			return recordNotifications(store, call, data, read);
		});
		store.api(backend, "profile", "ConfirmNotifications", call -> {
			Accounts.Device device = call.device();
			SyncStore.UserData data = store.user(device.line.user.id);
			JSONArray confirmed = new JSONArray();
			for (JSONObject row : SyncStore.rows(call.body, "NOTIFICATION_LIST")) {
				long id = row.optLong("ID");
				JSONObject notification = data.notifications.get(id);
				if (notification != null) {
					confirmed.put(notification.put("NOTIFICATION_STATUS", row.optInt("STATUS")));
					if ("Y".equals(row.optString("DEL_YN"))) {
						data.notifications.remove(id);
					}
				}
			}
			return recordNotifications(store, call, data, confirmed);
		});
	}

	/**
	 * Changes the profile of the device's line: name, icon and attributes (new ones get server
	 * ids; unknown ones are answered in INVALID_ENTITY_LIST). The change goes to the user's log
	 * and, as a connected profile, to the logs of the connected users.
	 */
	private static JSONObject modifyProfile(SyncStore store, Call call) throws Exception {
		Accounts.Device device = call.device();
		SyncStore.Profile profile = store.profile(device.line.profileId);
		profile.name = call.body.optString("NAME", profile.name);
		if (profile.iconType != call.body.optInt("ICON_TYPE")) {
			profile.iconType = call.body.optInt("ICON_TYPE");
			store.touchAutoProfile(profile);
		}
		JSONArray added = new JSONArray();
		JSONArray invalid = new JSONArray();
		for (JSONObject sent : SyncStore.rows(call.body, "ADD_PROFILE_ATTR_LIST")) {
			JSONObject attr = SyncStore.copy(sent).put("PROFILE_ATTR_ID", store.accounts.nextId()).put("DEL_YN", "N");
			profile.attrs.put(attr.getLong("PROFILE_ATTR_ID"), attr);
			added.put(new JSONObject().put("DEVICE_LOCAL_ID", attr.optLong("DEVICE_LOCAL_ID"))
					.put("PROFILE_ATTR_ID", attr.getLong("PROFILE_ATTR_ID")));
		}
		for (JSONObject sent : SyncStore.rows(call.body, "MODIFY_PROFILE_ATTR_LIST")) {
			JSONObject attr = profile.attrs.get(sent.optLong("PROFILE_ATTR_ID"));
			if (attr == null) {
				invalid.put(new JSONObject().put("PROFILE_ATTR_ID", sent.optLong("PROFILE_ATTR_ID")));
			} else {
				SyncStore.modifyAttr(attr, sent);
			}
		}
		for (JSONObject sent : SyncStore.rows(call.body, "REMOVE_PROFILE_ATTR_LIST")) {
			if (profile.attrs.remove(sent.optLong("PROFILE_ATTR_ID")) == null) {
				invalid.put(new JSONObject().put("PROFILE_ATTR_ID", sent.optLong("PROFILE_ATTR_ID")));
			}
		}
		return store.recordProfileChange(call, device, profile,
				new JSONObject().put("ADD_PROFILE_ATTR_LIST", added).put("INVALID_ENTITY_LIST", invalid));
	}

	/**
	 * Each member asked (by mobile number) gets a connection request notification carrying the
	 * asker's profile. Members already connected are answered in CO_PROFILE_LIST, with 12005.
	 */
	private static JSONObject requestConnections(SyncStore store, Call call) throws Exception {
		Accounts.Device device = call.device();
		SyncStore.Profile me = store.profile(device.line.profileId);
		JSONArray connected = new JSONArray();
		for (JSONObject row : SyncStore.rows(call.body, "MOBILE_PHONE_NUMBER_LIST")) {
			SyncStore.Profile other = store.profileByPhone(row.optString("MOBILE_PHONE_NUMBER"));
			if (other == null || other == me) {
				continue;
			}
			if (me.levels.containsKey(other.id)) {
				connected.put(store.profileRow(other, me, false));
			} else if (!other.askedBy.containsKey(me.id)) {
				other.askedBy.put(me.id, row.optInt("CONNECTION_LEVEL", 1));
				store.notify(other.line, 0, me.id, new JSONObject().put("SENDER_MOBILE_PHONE_NUMBER", me.line.phone)
						.put("SENDER", me.name).put("CO_USER_ID", me.id));
			}
		}
		JSONObject reply = new JSONObject().put("LAST_CHANGE_LOG_ID", store.user(device.line.user.id).lastChangeId())
				.put("CO_PROFILE_LIST", connected);
		if (connected.length() > 0) {
			throw new ApiError(12005, "already connected", reply);
		}
		return reply;
	}

	/**
	 * Accepts the request of a profile that asked this one: both are connected (each at the level
	 * it chose), the request notification is finished, the asker is told (notification type 1),
	 * and each side's log gets the other's profile. 12005 answers a connection that already stands,
	 * 12007 a request that isn't there.
	 */
	private static JSONObject accept(SyncStore store, Call call) throws Exception {
		Accounts.Device device = call.device();
		SyncStore.UserData data = store.user(device.line.user.id);
		SyncStore.Profile me = store.profile(device.line.profileId);
		SyncStore.Profile other = store.profile(call.body.optLong("CO_PROFILE_ID"));
		if (other == null) {
			throw new ApiError(10009, "no such profile");
		}
		if (me.levels.containsKey(other.id)) {
			throw new ApiError(12005, "already connected", new JSONObject()
					.put("CO_PROFILE", store.profileRow(other, me, false)).put("LAST_CHANGE_LOG_ID", data.lastChangeId()));
		}
		Integer offered = me.askedBy.remove(other.id);
		if (offered == null) {
			throw new ApiError(12007, "no such request");
		}
		me.levels.put(other.id, call.body.optInt("CONNECTION_LEVEL"));
		other.levels.put(me.id, offered);
		JSONObject request = data.notifications.get(call.body.optLong("NOTIFICATION_ID"));
		if (request != null) {
			store.recordNotifications(data, new JSONArray().put(request.put("NOTIFICATION_STATUS", 2)));
		}
		store.notify(other.line, 1, me.id, new JSONObject().put("SENDER_MOBILE_PHONE_NUMBER", me.line.phone)
				.put("SENDER", me.name));
		store.record(store.user(other.line.user.id), PayloadType.PROFILE, 0, new JSONArray().put(store.profileRow(me, other, false)));
		store.record(data, PayloadType.PROFILE, 0, new JSONArray().put(store.profileRow(other, me, false)));
		return new JSONObject().put("CO_PROFILE", store.profileRow(other, me, false)).put("LAST_CHANGE_LOG_ID", data.lastChangeId());
	}

	/** A profile connected to mine; refused with 10009 when there is no such profile, 10013 when not connected. */
	private static SyncStore.Profile connected(SyncStore store, SyncStore.Profile me, long coProfileId) {
		SyncStore.Profile other = store.profile(coProfileId);
		if (other == null) {
			throw new ApiError(10009, "no such profile");
		}
		if (!me.levels.containsKey(coProfileId)) {
			throw new ApiError(10013, "not connected");
		}
		return other;
	}

	/** Records notification changes a device made and answers NOTIFICATION_CHANGE_LOG_ID as uploads do. */
	private static JSONObject recordNotifications(SyncStore store, Call call, SyncStore.UserData data, JSONArray rows)
			throws Exception {
		long before = data.lastNotificationChangeId();
		long after = rows.length() == 0 ? before : store.recordNotifications(data, rows);
		return new JSONObject().put("NOTIFICATION_CHANGE_LOG_ID",
				call.body.optLong("LAST_NOTIFICATION_CHANGE_LOG_ID", -1) == before ? after : -1);
	}
}
