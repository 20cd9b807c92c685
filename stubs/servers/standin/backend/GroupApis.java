/*
 * Part of the backend stand-in (see Backend): the group service. Groups and their members (group
 * relations) that devices upload get server ids and a change log entry of their user; ids the
 * user doesn't keep are answered as invalid.
 */
package standin.backend;

import com.skt.prod.phonebook.sync.server.data.PayloadType;

import org.json.JSONArray;
import org.json.JSONObject;

final class GroupApis {

	private GroupApis() {
	}

	static void register(Backend backend) {
		SyncStore store = SyncStore.of(backend);
		store.api(backend, "group", "CreateGroups", call -> {
			Accounts.Device device = call.device();
			SyncStore.UserData data = store.user(device.line.user.id);
			JSONArray created = new JSONArray();
			JSONArray ids = new JSONArray();
			for (JSONObject sent : SyncStore.rows(call.body, "GROUP_LIST")) {
				JSONObject group = new JSONObject().put("GROUP_ID", store.accounts.nextId())
						.put("DEVICE_LOCAL_ID", sent.optLong("DEVICE_LOCAL_ID")).put("PHOTO_KEY", "0").put("DEL_YN", "N");
				copyFields(sent, group);
				data.groups.put(group.getLong("GROUP_ID"), group);
				created.put(group);
				ids.put(new JSONObject().put("DEVICE_LOCAL_ID", group.getLong("DEVICE_LOCAL_ID"))
						.put("GROUP_ID", group.getLong("GROUP_ID")));
			}
			return store.recordUpload(call, device, PayloadType.GROUP, created, new JSONObject().put("GROUP_LIST", ids));
		});
		store.api(backend, "group", "ModifyGroups", call -> {
			Accounts.Device device = call.device();
			SyncStore.UserData data = store.user(device.line.user.id);
			JSONArray changed = new JSONArray();
			JSONArray invalid = new JSONArray();
			for (JSONObject sent : SyncStore.rows(call.body, "GROUP_LIST")) {
				JSONObject group = data.groups.get(sent.optLong("GROUP_ID"));
				if (group == null) {
					invalid.put(new JSONObject().put("GROUP_ID", sent.optLong("GROUP_ID")));
					continue;
				}
				copyFields(sent, group);
				// "0" stands for the photo the server already keeps
				if (!"0".equals(sent.optString("PHOTO_KEY", "0"))) {
					group.put("PHOTO_KEY", sent.optString("PHOTO_KEY"));
				}
				changed.put(group);
			}
			return store.recordUpload(call, device, PayloadType.GROUP, changed,
					new JSONObject().put("INVALID_ENTITY_LIST", invalid));
		});
		store.api(backend, "group", "DestroyGroups",
				call -> store.recordRemoval(call, PayloadType.GROUP, data -> data.groups, "GROUP_LIST", "GROUP_ID"));
		store.api(backend, "group", "AddContacts", call -> {
			Accounts.Device device = call.device();
			SyncStore.UserData data = store.user(device.line.user.id);
			JSONArray added = new JSONArray();
			JSONArray ids = new JSONArray();
			JSONArray badGroups = new JSONArray();
			JSONArray badContacts = new JSONArray();
			for (JSONObject sent : SyncStore.rows(call.body, "GROUP_LIST")) {
				long groupId = sent.optLong("GROUP_ID");
				if (!data.groups.containsKey(groupId)) {
					badGroups.put(new JSONObject().put("GROUP_ID", groupId));
					continue;
				}
				for (JSONObject member : SyncStore.rows(sent, "CONTACT_LIST")) {
					long contactId = member.optLong("CONTACT_ID");
					if (!data.contacts.containsKey(contactId)) {
						badContacts.put(new JSONObject().put("CONTACT_ID", contactId));
						continue;
					}
					JSONObject mapping = new JSONObject().put("GROUP_REL_ID", store.accounts.nextId()).put("GROUP_ID", groupId)
							.put("CONTACT_ID", contactId).put("DEVICE_LOCAL_ID", member.optLong("DEVICE_LOCAL_ID"))
							.put("DEL_YN", "N");
					data.mappings.put(mapping.getLong("GROUP_REL_ID"), mapping);
					added.put(mapping);
					ids.put(new JSONObject().put("DEVICE_LOCAL_ID", mapping.getLong("DEVICE_LOCAL_ID"))
							.put("GROUP_REL_ID", mapping.getLong("GROUP_REL_ID")));
				}
			}
			JSONObject reply = new JSONObject().put("CONTACT_LIST", ids);
			if (badGroups.length() > 0 || badContacts.length() > 0) {
				reply.put("INVALID_ENTITY_LIST_MAP", new JSONObject().put("GROUP_ID_LIST", badGroups)
						.put("CONTACT_ID_LIST", badContacts));
			}
			return store.recordUpload(call, device, PayloadType.GROUP_MAPPING, added, reply);
		});
		store.api(backend, "group", "RemoveContacts",
				call -> store.recordRemoval(call, PayloadType.GROUP_MAPPING, data -> data.mappings, "GROUP_REL_LIST", "GROUP_REL_ID"));
	}

	/** The group's fields as a device sends them, under the names the payload rows use. */
	private static void copyFields(JSONObject sent, JSONObject group) throws Exception {
		group.put("GROUP_NAME", sent.optString("NAME")).put("DISPLAY_ORDER", sent.optLong("DISPLAY_ORDER"))
				.put("ICON_TYPE", sent.optLong("ICON_TYPE")).put("USE_IMG_YN", sent.optString("USE_IMG_YN", "N"))
				.put("HIDE_YN", sent.optString("HIDE_YN", "N"));
	}
}
