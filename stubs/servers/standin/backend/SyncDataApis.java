/*
 * Part of the backend stand-in (see Backend): the sync_data service. A device reads what its user
 * keeps (SyncStore): the newest ids, every row of a payload type page by page, the change log
 * entries after an id, the notifications and their change log, and the other members' profile
 * photos among its contacts.
 */
package standin.backend;

import com.skt.prod.phonebook.sync.server.data.PayloadType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class SyncDataApis {

	private SyncDataApis() {
	}

	static void register(Backend backend) {
		SyncStore store = SyncStore.of(backend);
		store.api(backend, "sync_data", "GetCommonSyncInfo", call -> {
			Accounts.Device device = call.device();
			long lastAutoId = call.body.optLong("LAST_AUTO_PROFILE_ID");
			boolean changed = false;
			for (SyncStore.Profile profile : store.profilesInContacts(device.line.user.id)) {
				changed |= profile.autoId > lastAutoId;
			}
			return new JSONObject().put("LAST_CHANGE_LOG_ID", store.user(device.line.user.id).lastChangeId())
					.put("AUTO_PROFILE_CHANGED_YN", changed ? "Y" : "N");
		});
		store.api(backend, "sync_data", "GetCurrentMaxIds", call -> maxIds(store, call.device()));
		store.api(backend, "sync_data", "GetAllData", call -> {
			Accounts.Device device = call.device();
			long type = call.body.optLong("PAYLOAD_TYPE");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : rowsOf(store, device, PayloadType.getType(type))) {
				if (idOf(row) <= call.body.optLong("MAX_ID")) {
					rows.add(row);
				}
			}
			return page(call.body, rows).put("PAYLOAD_TYPE", type);
		});
		store.api(backend, "sync_data", "GetChangedData", call -> {
			SyncStore.UserData data = store.user(call.device().line.user.id);
			long to = Math.min(call.body.optLong("TO_CHANGE_LOG_ID"), data.lastChangeId());
			return new JSONObject().put("LAST_CHANGE_LOG_ID", to)
					.put("CHANGE_LOG_LIST", entries(data.changes, call.body.optLong("FROM_CHANGE_LOG_ID"), to));
		});
		store.api(backend, "sync_data", "GetAutoProfileChangedData", call -> {
			long from = call.body.optLong("LAST_AUTO_PROFILE_ID");
			long last = from;
			JSONArray list = new JSONArray();
			boolean more = false;
			for (SyncStore.Profile profile : store.profilesInContacts(call.device().line.user.id)) {
				if (profile.autoId <= from) {
					continue;
				}
				if (list.length() == call.body.optInt("SEARCH_COUNT", 50)) {
					more = true;
					break;
				}
				list.put(new JSONObject().put("PROFILE_ID", profile.id).put("USER_ID", profile.line.user.id)
						.put("MOBILE_PHONE_NUMBER", profile.line.phone).put("PHOTO_KEY", profile.photoKey)
						.put("ICON_TYPE", profile.iconType).put("DEL_YN", "N"));
				last = profile.autoId;
			}
			return new JSONObject().put("PROFILE_LIST", list).put("LAST_AUTO_PROFILE_ID", last)
					.put("HAS_MORE_ITEM_YN", more ? "Y" : "N");
		});
		store.api(backend, "sync_data", "GetContactAttrDataByType", call -> {
			List<Long> types = new ArrayList<Long>();
			for (JSONObject type : SyncStore.rows(call.body, "CONTACT_ATTR_TYPE_LIST")) {
				types.add(type.optLong("CONTACT_ATTR_TYPE"));
			}
			JSONArray contacts = new JSONArray();
			for (JSONObject stored : store.user(call.device().line.user.id).contacts.values()) {
				JSONObject contact = SyncStore.copy(stored);
				JSONArray attrs = new JSONArray();
				for (JSONObject attr : SyncStore.rows(stored, "CONTACT_ATTR_LIST")) {
					if (types.contains(attr.optLong("TYPE"))) {
						attrs.put(attr);
					}
				}
				if (attrs.length() > 0) {
					contacts.put(contact.put("CONTACT_ATTR_LIST", attrs));
				}
			}
			return new JSONObject().put("CONTACT_LIST", contacts);
		});
		store.api(backend, "sync_data", "GetCurrentNotificationMaxIds", call -> {
			SyncStore.UserData data = store.user(call.device().line.user.id);
			long max = 0;
			for (long id : data.notifications.keySet()) {
				max = Math.max(max, id);
			}
			return new JSONObject().put("NOTIFICATION_CHANGE_LOG_ID", data.lastNotificationChangeId())
					.put("NOTIFICATION_MAX_ID", max == 0 ? "" : String.valueOf(max));
		});
		store.api(backend, "sync_data", "GetAllNotificationData", call -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			long max = call.body.optLong("MAX_NOTIFICATION_ID");
			for (JSONObject notification : store.user(call.device().line.user.id).notifications.values()) {
				if (notification.optLong("NOTIFICATION_ID") <= max) {
					rows.add(notification);
				}
			}
			return page(call.body, rows);
		});
		store.api(backend, "sync_data", "GetNotificationChangedData", call -> {
			SyncStore.UserData data = store.user(call.device().line.user.id);
			return new JSONObject().put("LAST_NOTIFICATION_CHANGE_LOG_ID", data.lastNotificationChangeId())
					.put("CHANGE_LOG_LIST", entries(data.notificationChanges,
							call.body.optLong("FROM_NOTIFICATION_CHANGE_LOG_ID"), data.lastNotificationChangeId()));
		});
	}

	/** The newest change log id and the newest server id of each kind the user keeps. */
	private static JSONObject maxIds(SyncStore store, Accounts.Device device) throws Exception {
		SyncStore.UserData data = store.user(device.line.user.id);
		JSONObject reply = new JSONObject().put("CHANGE_LOG_ID", data.lastChangeId());
		long total = 0;
		PayloadType[] types = { PayloadType.CONTACT, PayloadType.MY_PROFILE, PayloadType.PROFILE, PayloadType.GROUP,
				PayloadType.GROUP_MAPPING };
		String[] keys = { "CONTACT_MAX_ID", "PROFILE_MAX_ID", "CO_PROFILE_MAX_ID", "GROUP_MAX_ID", "GROUP_MAPPING_MAX_ID" };
		for (int i = 0; i < types.length; i++) {
			long max = 0;
			Collection<JSONObject> rows = rowsOf(store, device, types[i]);
			for (JSONObject row : rows) {
				max = Math.max(max, idOf(row));
			}
			reply.put(keys[i], max);
			total += rows.size();
		}
		return reply.put("TOTAL_CNT", total);
	}

	/** Every row of a payload type that the device's user keeps, oldest server id first. */
	private static Collection<JSONObject> rowsOf(SyncStore store, Accounts.Device device, PayloadType type)
			throws Exception {
		SyncStore.UserData data = store.user(device.line.user.id);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		SyncStore.Profile mine = store.profile(device.line.profileId);
		switch (type) {
		case CONTACT:
			return data.contacts.values();
		case GROUP:
			return data.groups.values();
		case GROUP_MAPPING:
			return data.mappings.values();
		case MY_PROFILE:
			rows.add(store.profileRow(mine, null, false));
			return rows;
		case PROFILE:
			for (long coProfileId : mine.levels.keySet()) {
				rows.add(store.profileRow(store.profile(coProfileId), mine, false));
			}
			return rows;
		default:
			return rows;
		}
	}

	private static long idOf(JSONObject row) {
		for (String key : new String[] { "GROUP_REL_ID", "CONTACT_ID", "GROUP_ID", "PROFILE_ID" }) {
			if (row.has(key)) {
				return row.optLong(key);
			}
		}
		return 0;
	}

	/** One page (PAGE counts from 1) of the rows, with the counts the app pages by. */
	private static JSONObject page(JSONObject body, List<JSONObject> rows) throws Exception {
		int page = body.optInt("PAGE", 1);
		int perPage = body.optInt("COUNT_PER_PAGE", 100);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * perPage; i < rows.size() && i < page * perPage; i++) {
			list.put(rows.get(i));
		}
		return new JSONObject().put("PAGE", page).put("TOTAL_COUNT", rows.size()).put("DATA_COUNT", list.length())
				.put("PAYLOAD_LIST", list);
	}

	/** The change log entries after one id up to another, as CHANGE_LOG_LIST entries. */
	private static JSONArray entries(List<SyncStore.Change> changes, long from, long to) throws Exception {
		JSONArray list = new JSONArray();
		for (SyncStore.Change change : changes) {
			if (change.id > from && change.id <= to) {
				list.put(new JSONObject().put("CHANGE_LOG_ID", change.id).put("PAYLOAD", new JSONObject()
						.put("PAYLOAD_TYPE", change.type).put("DEVICE_ID", change.deviceId).put("PAYLOAD", change.rows)));
			}
		}
		return list;
	}
}
