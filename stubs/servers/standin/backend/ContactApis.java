/*
 * Part of the backend stand-in (see Backend): the contact service. Uploaded contacts get server
 * ids and a change log entry of their user; contacts sent to other members become notifications
 * of the members with those mobile numbers.
 */
package standin.backend;

import com.skt.prod.phonebook.sync.server.data.PayloadType;

import org.json.JSONArray;
import org.json.JSONObject;

final class ContactApis {

	private ContactApis() {
	}

	static void register(Backend backend) {
		SyncStore store = SyncStore.of(backend);
		store.api(backend, "contact", "AddContacts", call -> addContacts(store, call));
		store.api(backend, "contact", "ModifyContacts", call -> modifyContacts(store, call));
		store.api(backend, "contact", "RemoveContacts",
				call -> store.recordRemoval(call, PayloadType.CONTACT, data -> data.contacts, "CONTACT_ID_LIST", "CONTACT_ID"));
		store.api(backend, "contact", "GetContacts", call -> {
			SyncStore.UserData data = store.user(call.device().line.user.id);
			JSONArray found = new JSONArray();
			for (JSONObject id : SyncStore.rows(call.body, "CONTACT_ID_LIST")) {
				JSONObject contact = data.contacts.get(id.optLong("CONTACT_ID"));
				if (contact != null) {
					found.put(contact);
				}
			}
			return new JSONObject().put("CONTACT_LIST", found);
		});
		store.api(backend, "contact", "SendContacts", call -> send(store, call, 2));
		store.api(backend, "contact", "SendGroupContacts", call -> send(store, call, 3));
	}

	private static JSONObject addContacts(SyncStore store, Call call) throws Exception {
		Accounts.Device device = call.device();
		SyncStore.UserData data = store.user(device.line.user.id);
		JSONArray added = new JSONArray();
		JSONArray ids = new JSONArray();
		for (JSONObject sent : SyncStore.rows(call.body, "CONTACT_LIST")) {
			JSONObject contact = SyncStore.copy(sent).put("CONTACT_ID", store.accounts.nextId()).put("DEL_YN", "N");
			JSONArray attrIds = new JSONArray();
			for (JSONObject attr : SyncStore.rows(contact, "CONTACT_ATTR_LIST")) {
				newAttr(store, attr);
				attrIds.put(new JSONObject().put("DEVICE_LOCAL_ID", attr.optLong("DEVICE_LOCAL_ID"))
						.put("CONTACT_ATTR_ID", attr.getLong("CONTACT_ATTR_ID")));
			}
			data.contacts.put(contact.getLong("CONTACT_ID"), contact);
			added.put(contact);
			ids.put(new JSONObject().put("DEVICE_LOCAL_ID", contact.optLong("DEVICE_LOCAL_ID"))
					.put("CONTACT_ID", contact.getLong("CONTACT_ID")).put("CONTACT_ATTR_LIST", attrIds));
		}
		return store.recordUpload(call, device, PayloadType.CONTACT, added, new JSONObject().put("CONTACT_LIST", ids));
	}

	/** An attribute as it is kept: its server id and the flags the payload rows carry. */
	private static JSONObject newAttr(SyncStore store, JSONObject attr) throws Exception {
		return attr.put("CONTACT_ATTR_ID", store.accounts.nextId()).put("DEL_YN", "N")
				.put("PRIMARY_YN", attr.optString("PRIMARY_YN", "N"));
	}

	/**
	 * Adds, changes and removes the attributes of kept contacts. Unknown contacts and attributes
	 * are answered in INVALID_ENTITY_LIST_MAP; the change log entry carries each contact with its
	 * removed attributes marked deleted.
	 */
	private static JSONObject modifyContacts(SyncStore store, Call call) throws Exception {
		Accounts.Device device = call.device();
		SyncStore.UserData data = store.user(device.line.user.id);
		JSONArray changed = new JSONArray();
		JSONArray replies = new JSONArray();
		JSONArray badContacts = new JSONArray();
		JSONArray badAttrs = new JSONArray();
		for (JSONObject sent : SyncStore.rows(call.body, "CONTACT_LIST")) {
			long contactId = sent.optLong("CONTACT_ID");
			JSONObject contact = data.contacts.get(contactId);
			if (contact == null) {
				badContacts.put(new JSONObject().put("CONTACT_ID", contactId));
				continue;
			}
			for (String key : new String[] { "FAVORITE_YN", "HIDE_YN", "ICON_TYPE" }) {
				contact.put(key, sent.opt(key));
			}
			if (sent.optString("NAME").length() > 0) {
				contact.put("NAME", sent.optString("NAME"));
			}
			JSONArray attrs = contact.getJSONArray("CONTACT_ATTR_LIST");
			JSONArray removed = new JSONArray();
			for (JSONObject modified : SyncStore.rows(sent, "MODIFY_CONTACT_ATTR_LIST")) {
				JSONObject attr = find(attrs, modified.optLong("CONTACT_ATTR_ID"));
				if (attr == null) {
					badAttrs.put(new JSONObject().put("CONTACT_ATTR_ID", modified.optLong("CONTACT_ATTR_ID")));
				} else {
					SyncStore.modifyAttr(attr, modified);
				}
			}
			for (JSONObject gone : SyncStore.rows(sent, "REMOVE_CONTACT_ATTR_LIST")) {
				JSONObject attr = find(attrs, gone.optLong("CONTACT_ATTR_ID"));
				if (attr == null) {
					badAttrs.put(new JSONObject().put("CONTACT_ATTR_ID", gone.optLong("CONTACT_ATTR_ID")));
				} else {
					removed.put(SyncStore.copy(attr).put("DEL_YN", "Y"));
					for (int i = attrs.length() - 1; i >= 0; i--) {
						if (attrs.opt(i) == attr) {
							attrs.remove(i);
						}
					}
				}
			}
			JSONArray addedIds = new JSONArray();
			for (JSONObject added : SyncStore.rows(sent, "ADD_CONTACT_ATTR_LIST")) {
				JSONObject attr = newAttr(store, SyncStore.copy(added));
				attrs.put(attr);
				addedIds.put(new JSONObject().put("DEVICE_LOCAL_ID", attr.optLong("DEVICE_LOCAL_ID"))
						.put("CONTACT_ATTR_ID", attr.getLong("CONTACT_ATTR_ID")));
			}
			JSONObject row = SyncStore.copy(contact);
			for (int i = 0; i < removed.length(); i++) {
				row.getJSONArray("CONTACT_ATTR_LIST").put(removed.get(i));
			}
			changed.put(row);
			replies.put(new JSONObject().put("CONTACT_ID", contactId).put("ADD_CONTACT_ATTR_LIST", addedIds));
		}
		JSONObject reply = new JSONObject().put("CONTACT_LIST", replies);
		if (badContacts.length() > 0 || badAttrs.length() > 0) {
			reply.put("INVALID_ENTITY_LIST_MAP", new JSONObject().put("CONTACT_ID_LIST", badContacts)
					.put("CONTACT_ATTR_ID_LIST", badAttrs));
		}
		return store.recordUpload(call, device, PayloadType.CONTACT, changed, reply);
	}

	private static JSONObject find(JSONArray attrs, long attrId) {
		for (int i = 0; i < attrs.length(); i++) {
			if (attrs.optJSONObject(i).optLong("CONTACT_ATTR_ID") == attrId) {
				return attrs.optJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * Contacts sent to other members (found by mobile number): a notification of the type (2: one
	 * contact, 3: a group's contacts) for each receiver who is a member.
	 */
	private static JSONObject send(SyncStore store, Call call, int type) throws Exception {
		Accounts.Device device = call.device();
		SyncStore.Profile sender = store.profile(device.line.profileId);
		JSONArray contacts = call.body.optJSONArray("CONTACT_LIST");
		for (JSONObject receiver : SyncStore.rows(call.body, "RECEIVER_LIST")) {
			SyncStore.Profile to = store.profileByPhone(receiver.optString("MOBILE_PHONE_NUMBER"));
			if (to == null) {
				continue;
			}
			JSONObject message = new JSONObject().put("SENDER_MOBILE_PHONE_NUMBER", device.line.phone)
					.put("SENDER", sender.name);
			if (type == 3) {
				message.put("GROUP_NAME", call.body.optString("GROUP_NAME")).put("CONTACT_LIST", contacts);
			} else {
				JSONObject contact = contacts.getJSONObject(0);
				message.put("NAME", contact.optString("NAME")).put("PHONE_NUMBER", contact.optString("PHONE_NUMBER"));
			}
			store.notify(to.line, type, sender.id, message);
		}
		return new JSONObject();
	}
}
