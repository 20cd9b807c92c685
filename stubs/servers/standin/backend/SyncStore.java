/*
 * Part of the backend stand-in (see Backend): what the sync parts keep. Each user has a change log
 * (sequential ids, each entry one payload type with the rows it changed, as they were then), the
 * contacts, groups and group memberships the devices uploaded (under server ids), the
 * notifications sent to the user and their own change log. Each profile (one per line) has its
 * name, attributes, photo and connections to other profiles. Photos are kept by photo key. The
 * server answers on several threads: the parts call in here holding the store's lock.
 */
package standin.backend;

import com.skt.prod.phonebook.sync.server.data.ContactAttrType;
import com.skt.prod.phonebook.sync.server.data.PayloadType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncStore {

	/** One entry of a change log: the payload type, the device that made it (0: the server) and the rows. */
	static final class Change {
		final long id;
		final long type;
		final long deviceId;
		final JSONArray rows;

		Change(long id, long type, long deviceId, JSONArray rows) {
			this.id = id;
			this.type = type;
			this.deviceId = deviceId;
			this.rows = rows;
		}
	}

	public static final class UserData {
		final List<Change> changes = new ArrayList<Change>();
		public final Map<Long, JSONObject> contacts = new TreeMap<Long, JSONObject>();
		final Map<Long, JSONObject> groups = new TreeMap<Long, JSONObject>();
		final Map<Long, JSONObject> mappings = new TreeMap<Long, JSONObject>();
		final Map<Long, JSONObject> notifications = new TreeMap<Long, JSONObject>();
		final List<Change> notificationChanges = new ArrayList<Change>();

		/** Drops the group memberships of the contacts or groups removed. */
		void dropMappings(JSONArray removed, String idKey) {
			for (int i = 0; i < removed.length(); i++) {
				long id = removed.optJSONObject(i).optLong(idKey);
				mappings.values().removeIf(m -> m.optLong(idKey) == id);
			}
		}

		long lastChangeId() {
			return changes.isEmpty() ? 0 : changes.get(changes.size() - 1).id;
		}

		long lastNotificationChangeId() {
			return notificationChanges.isEmpty() ? 0 : notificationChanges.get(notificationChanges.size() - 1).id;
		}
	}

	static final class Profile {
		final long id;
		final Accounts.Line line;
		String name;
		int iconType;
		long photoKey;
		final Map<Long, JSONObject> attrs = new TreeMap<Long, JSONObject>();
		/** The connected profiles, with the level this profile opened to each. */
		final Map<Long, Integer> levels = new TreeMap<Long, Integer>();
		/** The profiles that asked this one for a connection, with the level they offered. */
		final Map<Long, Integer> askedBy = new TreeMap<Long, Integer>();
		/** The position of the last photo or icon change in the auto-profile order. */
		long autoId;

		Profile(long id, Accounts.Line line) {
			this.id = id;
			this.line = line;
		}
	}

	final Accounts accounts;
	private final Map<Long, UserData> users = new HashMap<Long, UserData>();
	private final Map<Long, Profile> profiles = new HashMap<Long, Profile>();
	final Map<Long, byte[]> photos = new HashMap<Long, byte[]>();
	private long lastAutoId;

	private SyncStore(Accounts accounts) {
		this.accounts = accounts;
	}

	/** The store the parts of this stand-in share. */
	public static SyncStore of(Backend backend) {
		return backend.part(SyncStore.class, () -> new SyncStore(backend.accounts));
	}

	public UserData user(long userId) {
		UserData data = users.get(userId);
		if (data == null) {
			data = new UserData();
			users.put(userId, data);
		}
		return data;
	}

	/** The profile of a line, made on first use from the line and its user; null for no such profile. */
	Profile profile(long profileId) {
		Profile profile = profiles.get(profileId);
		if (profile == null) {
			Accounts.Line line = accounts.lineByProfile(profileId);
			if (line == null) {
				return null;
			}
			profile = new Profile(profileId, line);
			profile.name = line.user.name == null ? "" : line.user.name;
			profiles.put(profileId, profile);
		}
		return profile;
	}

	/** Whether the line's profile is connected to another profile. */
	synchronized boolean connected(Accounts.Line line) {
		return !profile(line.profileId).levels.isEmpty();
	}

	/** The profile of the line that holds this mobile number (its digits), or null. */
	Profile profileByPhone(String phone) {
		Accounts.Line line = accounts.lineByPhone(Membership.digits(phone));
		return line == null ? null : profile(line.profileId);
	}

	/** Appends an entry to the user's change log; the rows are copied as they are now. */
	long record(UserData data, PayloadType type, long deviceId, JSONArray rows) {
		long id = data.lastChangeId() + 1;
		data.changes.add(new Change(id, type.getId(), deviceId, copy(rows)));
		return id;
	}

	/** Appends the notifications, as they are now, to the user's notification change log. */
	long recordNotifications(UserData data, JSONArray rows) {
		long id = data.lastNotificationChangeId() + 1;
		data.notificationChanges.add(new Change(id, PayloadType.NOTIFICATION.getId(), 0, copy(rows)));
		return id;
	}

	/**
	 * Records what a device uploaded (nothing when no row changed) and puts the reply's
	 * CHANGE_LOG_ID: the id of the new entry when the device had seen every entry before it (its
	 * LAST_CHANGE_LOG_ID was the last one), else -1, so that the device still pulls what it missed.
	 */
	JSONObject recordUpload(Call call, Accounts.Device device, PayloadType type, JSONArray rows, JSONObject reply)
			throws JSONException {
		UserData data = user(device.line.user.id);
		long before = data.lastChangeId();
		long after = rows.length() == 0 ? before : record(data, type, device.id, rows);
		return reply.put("CHANGE_LOG_ID", call.body.optLong("LAST_CHANGE_LOG_ID", -1) == before ? after : -1);
	}

	/** A new notification to the user of a line, recorded in that user's notification log. */
	void notify(Accounts.Line to, int type, long coProfileId, JSONObject message) throws JSONException {
		UserData data = user(to.user.id);
		long id = accounts.nextId();
		JSONObject notification = new JSONObject().put("NOTIFICATION_ID", String.valueOf(id))
				.put("CO_PROFILE_ID", coProfileId).put("NOTIFICATION_TYPE", type).put("NOTIFICATION_STATUS", 0)
				.put("NOTIFICATION_MSG", message.toString()).put("READ_YN", "N").put("REG_YMDT", Backend.ymdt(System.currentTimeMillis()));
		data.notifications.put(id, notification);
		recordNotifications(data, new JSONArray().put(notification));
	}

	/** A profile as a payload row, seen by the viewer (its level for this profile), or its owner. */
	JSONObject profileRow(Profile profile, Profile viewer, boolean deleted) throws JSONException {
		JSONObject row = new JSONObject().put("PROFILE_ID", profile.id).put("USER_ID", profile.line.user.id)
				.put("DEL_YN", deleted ? "Y" : "N").put("NAME", profile.name).put("ICON_TYPE", profile.iconType)
				.put("MOBILE_PHONE_NUMBER", profile.line.phone).put("PHOTO_KEY", String.valueOf(profile.photoKey))
				.put("PROFILE_ATTR_LIST", new JSONArray(profile.attrs.values()));
		if (viewer != null && viewer.levels.containsKey(profile.id)) {
			row.put("MY_CONNECTION_LEVEL", viewer.levels.get(profile.id));
		}
		return row;
	}

	/**
	 * Records a change of the profile in its owner's log, as an upload of the device (see
	 * recordUpload), and in the log of each connected user.
	 */
	JSONObject recordProfileChange(Call call, Accounts.Device device, Profile profile, JSONObject reply) throws JSONException {
		recordUpload(call, device, PayloadType.MY_PROFILE, new JSONArray().put(profileRow(profile, null, false)), reply);
		for (long coProfileId : profile.levels.keySet()) {
			Profile other = profile(coProfileId);
			record(user(other.line.user.id), PayloadType.PROFILE, 0, new JSONArray().put(profileRow(profile, other, false)));
		}
		return reply;
	}

	/** Moves the profile to the end of the auto-profile order (its photo or icon changed). */
	void touchAutoProfile(Profile profile) {
		profile.autoId = ++lastAutoId;
	}

	/**
	 * The other members whose number the user keeps among the contacts the devices uploaded, in
	 * auto-profile order.
	 */
	List<Profile> profilesInContacts(long userId) {
		Map<Long, Profile> found = new TreeMap<Long, Profile>();
		for (JSONObject contact : user(userId).contacts.values()) {
			JSONArray attrs = contact.optJSONArray("CONTACT_ATTR_LIST");
			for (int i = 0; attrs != null && i < attrs.length(); i++) {
				JSONObject attr = attrs.optJSONObject(i);
				if (attr.optLong("TYPE") == ContactAttrType.PHONE.getValue()) {
					Profile profile = profileByPhone(attr.optString("ATTR_VALUE"));
					if (profile != null && profile.line.user.id != userId) {
						found.put(profile.id, profile);
					}
				}
			}
		}
		List<Profile> list = new ArrayList<Profile>(found.values());
		list.sort((a, b) -> Long.compare(a.autoId, b.autoId));
		return list;
	}

	static JSONArray copy(JSONArray rows) {
		try {
			return new JSONArray(rows.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject copy(JSONObject row) {
		try {
			return new JSONObject(row.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Registers an API of the sync parts; it runs holding the store's lock. */
	void api(Backend backend, String domain, String api, Backend.Api handler) {
		backend.api(domain, api, call -> {
			synchronized (this) {
				return handler.call(call);
			}
		});
	}

	/**
	 * Takes the kept rows of the ids a device sent in the list out of the user's map (and the group
	 * memberships of a removed contact or group) and records them marked deleted, as recordUpload does.
	 */
	JSONObject recordRemoval(Call call, PayloadType type, Function<UserData, Map<Long, JSONObject>> kept, String listKey,
			String idKey) throws JSONException {
		Accounts.Device device = call.device();
		UserData data = user(device.line.user.id);
		Map<Long, JSONObject> rowsKept = kept.apply(data);
		JSONArray removed = new JSONArray();
		for (JSONObject id : rows(call.body, listKey)) {
			JSONObject row = rowsKept.remove(id.optLong(idKey));
			if (row != null) {
				removed.put(row.put("DEL_YN", "Y"));
			}
		}
		data.dropMappings(removed, idKey);
		return recordUpload(call, device, type, removed, new JSONObject());
	}

	/** A kept contact or profile attribute takes the values a device sent for it. */
	static void modifyAttr(JSONObject attr, JSONObject sent) throws JSONException {
		for (String key : new String[] { "ATTR_NAME", "ATTR_VALUE", "PRIMARY_YN", "TYPE" }) {
			attr.put(key, sent.opt(key));
		}
	}

	/** The rows of a JSON list in the body (an absent list is empty). */
	static List<JSONObject> rows(JSONObject body, String key) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray array = body.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}
}
