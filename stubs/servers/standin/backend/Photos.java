/*
 * Part of the backend stand-in (see Backend): photos. The multipart uploads of a contact's, a
 * group's or the line's profile photo (a DATA part with the API envelope, an UPLOAD_IMAGE part
 * with the JPEG) keep the bytes under a new photo key, which the contact, group or profile then
 * carries (a change log entry of its user); image/{contact|group|profile}/<user>/<id>/<size>
 * serves the kept bytes of that one's photo.
 */
package standin.backend;

import com.skt.prod.phonebook.sync.server.data.ContactAttrType;
import com.skt.prod.phonebook.sync.server.data.PayloadType;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Shared;

final class Photos {

	private static final String BASE = "/goldgw/";

	private Photos() {
	}

	static void register(Backend backend) {
		SyncStore store = SyncStore.of(backend);
		for (String kind : new String[] { "Contact", "Group", "Profile" }) {
			backend.page(BASE + "Upload" + kind + "Image.skt", (exchange, body) -> upload(backend, store, kind, exchange, body));
		}
		backend.page(BASE + "image/", (exchange, body) -> download(backend, store, exchange, body));
	}

	private static void upload(Backend backend, SyncStore store, String kind, HttpExchange exchange, byte[] body)
			throws Exception {
		Map<String, byte[]> parts = parts(exchange.getRequestHeaders().getFirst("Content-Type"), body);
		JSONObject data = new JSONObject(new String(parts.get("DATA"), StandardCharsets.UTF_8));
		Call call = new Call(backend, data.getJSONObject("HEADER"), data.getJSONObject("BODY"));
		byte[] image = parts.get("UPLOAD_IMAGE");
		int code = 0;
		String message = "";
		JSONObject reply;
		try {
			synchronized (store) {
				Accounts.Device device = call.device();
				if (image == null || image.length < 2 || image[0] != (byte) 0xFF || image[1] != (byte) 0xD8) {
					throw new ApiError(1, "not a JPEG", new JSONObject().put("RESULT_MESSAGE", "Invalid jpeg format."));
				}
				long photoKey = store.accounts.nextId();
				reply = kind.equals("Contact") ? contactPhoto(store, call, device, photoKey)
						: kind.equals("Group") ? groupPhoto(store, call, device, photoKey) : profilePhoto(store, call, device, photoKey);
				store.photos.put(photoKey, image);
				reply.put("PHOTO_KEY", photoKey);
			}
		} catch (ApiError e) {
			code = e.code;
			message = e.getMessage();
			reply = e.body;
		}
		Backend.reply(exchange, code, message, reply);
	}

	private static JSONObject contactPhoto(SyncStore store, Call call, Accounts.Device device, long photoKey) throws Exception {
		JSONObject contact = store.user(device.line.user.id).contacts.get(call.body.optLong("CONTACT_ID"));
		if (contact == null) {
			throw new ApiError(10009, "no such contact");
		}
		JSONObject attr = photoAttr(store, contact.getJSONArray("CONTACT_ATTR_LIST"), "CONTACT_ATTR_ID");
		attr.put("ATTR_VALUE", String.valueOf(photoKey)).put("DEVICE_LOCAL_ID", call.body.optLong("DEVICE_LOCAL_ID"));
		return store.recordUpload(call, device, PayloadType.CONTACT, new JSONArray().put(contact),
				new JSONObject().put("CONTACT_ATTR_ID", attr.getLong("CONTACT_ATTR_ID")));
	}

	private static JSONObject groupPhoto(SyncStore store, Call call, Accounts.Device device, long photoKey) throws Exception {
		JSONObject group = store.user(device.line.user.id).groups.get(call.body.optLong("GROUP_ID"));
		if (group == null) {
			throw new ApiError(10009, "no such group");
		}
		group.put("PHOTO_KEY", String.valueOf(photoKey)).put("USE_IMG_YN", "Y");
		return store.recordUpload(call, device, PayloadType.GROUP, new JSONArray().put(group), new JSONObject());
	}

	private static JSONObject profilePhoto(SyncStore store, Call call, Accounts.Device device, long photoKey) throws Exception {
		SyncStore.Profile profile = store.profile(device.line.profileId);
		JSONObject attr = photoAttr(store, new JSONArray(profile.attrs.values()), "PROFILE_ATTR_ID")
				.put("ATTR_VALUE", String.valueOf(photoKey));
		profile.attrs.put(attr.getLong("PROFILE_ATTR_ID"), attr);
		profile.photoKey = photoKey;
		store.touchAutoProfile(profile);
		return store.recordProfileChange(call, device, profile, new JSONObject().put("PROFILE_ATTR_ID", attr.getLong("PROFILE_ATTR_ID")));
	}

	/** The photo attribute of the list, added (with a new server id) when there is none. */
	private static JSONObject photoAttr(SyncStore store, JSONArray attrs, String idKey) throws Exception {
		JSONObject attr = findPhotoAttr(attrs);
		if (attr == null) {
			attr = new JSONObject().put(idKey, store.accounts.nextId()).put("TYPE", ContactAttrType.PHOTO.getValue())
					.put("ATTR_NAME", "").put("PRIMARY_YN", "Y").put("DEL_YN", "N").put("DEVICE_LOCAL_ID", 0);
			attrs.put(attr);
		}
		return attr;
	}

	private static JSONObject findPhotoAttr(JSONArray attrs) {
		for (int i = 0; attrs != null && i < attrs.length(); i++) {
			if (attrs.optJSONObject(i).optLong("TYPE") == ContactAttrType.PHOTO.getValue()) {
				return attrs.optJSONObject(i);
			}
		}
		return null;
	}

	/** image/<kind>/<user>/<id>/<size>: the kept bytes of that photo, for a device with a valid token. */
	private static void download(Backend backend, SyncStore store, HttpExchange exchange, byte[] body) throws Exception {
		String[] path = exchange.getRequestURI().getPath().substring((BASE + "image/").length()).split("/");
		byte[] image = null;
		synchronized (store) {
			JSONObject request = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));
			JSONObject header = request.optJSONObject("HEADER");
			if (path.length >= 3 && backend.accounts.deviceByToken(header == null ? null : header.optString("ACCESS_TOKEN")) != null) {
				long userId = Long.parseLong(path[1]);
				long id = Long.parseLong(path[2]);
				String key = null;
				if (path[0].equals("contact") && store.user(userId).contacts.containsKey(id)) {
					JSONObject attr = findPhotoAttr(store.user(userId).contacts.get(id).optJSONArray("CONTACT_ATTR_LIST"));
					key = attr == null ? null : attr.optString("ATTR_VALUE");
				} else if (path[0].equals("group") && store.user(userId).groups.containsKey(id)) {
					key = store.user(userId).groups.get(id).optString("PHOTO_KEY");
				} else if (path[0].equals("profile") && store.profile(id) != null) {
					key = String.valueOf(store.profile(id).photoKey);
				}
				image = key == null ? null : store.photos.get(Long.parseLong(key));
			}
		}
		if (image == null) {
			Shared.send(exchange, 404, "text/plain", new byte[0]);
		} else {
			Shared.send(exchange, 200, "image/jpeg", image);
		}
	}

	/** The parts of a multipart/form-data body by name. */
	private static Map<String, byte[]> parts(String contentType, byte[] body) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		// the first delimiter has no line break before it; each one is followed by a line break, the last by "--"
		int pos = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0) + delimiter.length - 2;
		while (pos + 1 < body.length && body[pos] != '-') {
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos + 2);
			int end = indexOf(body, delimiter, headersEnd + 4);
			String headers = new String(body, pos + 2, headersEnd - pos - 2, StandardCharsets.ISO_8859_1);
			int name = headers.indexOf("name=\"") + "name=\"".length();
			byte[] content = new byte[end - headersEnd - 4];
			System.arraycopy(body, headersEnd + 4, content, 0, content.length);
			parts.put(headers.substring(name, headers.indexOf('"', name)), content);
			pos = end + delimiter.length;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		for (int i = from; i <= data.length - pattern.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return data.length;
	}
}
