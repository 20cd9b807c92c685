/*
 * Part of the backend stand-in (see Backend): the membership service. Setup and sign-up of a line, its
 * continuation on a new device, email and social login, SMS checks, the account's lines and devices,
 * password, login security, terms, logout and withdrawal. Everything is kept in Accounts; the codes of
 * the refusals are the ones the app's screens check for.
 */
package standin.backend;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Membership {
	private static final long SMS_LIFE_MS = 3L * 60 * 1000;
	static final long EMAIL_LIFE_MS = 30L * 60 * 1000;
	/** MCC 450, MNC 05: the carrier whose network vouches for its own lines, so they need no SMS check. */
	private static final String OWN_CARRIER_IMSI = "45005";

	private Membership() {
	}

	static void register(Backend backend) {
		String m = "membership";
		backend.api(m, "Setup", Membership::setup);
		backend.api(m, "RequestSMSCheck", Membership::requestSmsCheck);
		backend.api(m, "ContinueLine", Membership::continueLine);
		backend.api(m, "ContinueLineToTheNamed", Membership::continueLineToTheNamed);
		backend.api(m, "ContinueLineToTheNamedOAuth", Membership::continueLineToTheNamed);
		backend.api(m, "CreateAnonymous", Membership::createAnonymous);
		backend.api(m, "CreateUserByStarting", Membership::createAnonymous);
		backend.api(m, "CreateUserByStartingOAuth", Membership::createAnonymous);
		backend.api(m, "CreateUser", Membership::createUser);
		backend.api(m, "CreateUserOAuth", Membership::createUser);
		backend.api(m, "CheckExistLoginID", call -> exists(call.backend.accounts.userByLogin(call.body.optString("LOGIN_ID"))));
		backend.api(m, "CheckExistOAuth", call -> exists(call.backend.accounts.userByOAuth(call.body.optInt("OAUTH_TYPE"), call.body.optString("OAUTH_ID"))));
		backend.api(m, "Login", call -> new JSONObject().put("USER_ID", awake(named(call, 11019)).id));
		backend.api(m, "LoginOAuth", call -> new JSONObject().put("USER_ID", awake(named(call, 11021)).id));
		backend.api(m, "LoginToTheNamed", Membership::loginToTheNamed);
		backend.api(m, "LoginToTheNamedOAuth", Membership::loginToTheNamed);
		backend.api(m, "FindEmailAddr", Membership::findEmailAddr);
		backend.api(m, "InitPassword", Membership::initPassword);
		backend.api(m, "ModifyPassword", Membership::modifyPassword);
		backend.api(m, "GetUserDeviceList", Membership::lineList);
		backend.api(m, "GetUserDeviceListWithAuth", Membership::lineList);
		backend.api(m, "GetUserDeviceListOAuth", Membership::lineList);
		backend.api(m, "GetUserDeviceListOAuthWithAuth", Membership::lineList);
		backend.api(m, "CreateDeviceToLine", Membership::createDeviceToLine);
		backend.api(m, "CreateDeviceToLineOAuth", Membership::createDeviceToLine);
		backend.api(m, "RemoveDeviceFromNamedUser", Membership::removeDevice);
		backend.api(m, "RemoveLineFromNamedUser", Membership::removeLine);
		backend.api(m, "GetLoginInfoByLineId", Membership::loginInfoByLineId);
		backend.api(m, "SetContinueMode", call -> {
			call.device().line.user.continueMode = call.body.optInt("CONTINUE_MODE");
			return new JSONObject();
		});
		backend.api(m, "GetServiceTerms", call -> new JSONObject().put("AGREE_YN",
				agreed(call.device().line.user, call.body.optInt("SERVICE_TERMS_TYPE"))));
		backend.api(m, "SetServiceTerms", call -> {
			call.device().line.user.terms.put(call.body.optInt("SERVICE_TERMS_TYPE"), call.need("AGREE_YN"));
			return new JSONObject();
		});
		backend.api(m, "SetDeviceContactAccountName", call -> {
			call.device().line.contactAccountName = call.body.optString("CONTACT_ACCOUNT_NAME");
			return new JSONObject();
		});
		backend.api(m, "ModifyDeviceInfo", Membership::modifyDeviceInfo);
		backend.api(m, "Logout", Membership::logout);
		backend.api(m, "LogoutOAuth", Membership::logout);
		backend.api(m, "DestroyUser", call -> {
			call.backend.accounts.removeUser(call.device().line.user);
			return new JSONObject();
		});
		backend.api(m, "CheckDormantUser", call -> new JSONObject().put("DORMANT_YN", yn(user(call).dormant)));
		backend.api(m, "RestoreDormantUserData", call -> {
			user(call).dormant = false;
			return new JSONObject().put("CHECK_INTERVAL_SEC", 1).put("CHECK_CNT", 10);
		});
		backend.api(m, "GetCertificationInfo", Membership::certificationInfo);
		backend.api(m, "CheckCertification", Membership::checkCertification);
	}

	/** A refusal with a code the app checks; the app shows its own text for it. */
	static ApiError refuse(int code) {
		return new ApiError(code, "");
	}

	static String yn(boolean yes) {
		return yes ? "Y" : "N";
	}

	/** The phone number as digits only, so the app's formats of one number match. */
	static String digits(String phone) {
		return phone == null ? "" : phone.replaceAll("[^0-9]", "");
	}

	private static boolean ownCarrier(Call call) {
		return call.body.optString("IMSI").startsWith(OWN_CARRIER_IMSI);
	}

	/**
	 * The code of an SMS check sent to this number: unknown or wrong 16004, too old 16008. A line of
	 * the own carrier that sends no check (-1) needs none.
	 */
	static void passSms(Call call, String phone) {
		long id = call.body.optLong("SMS_CHECK_REQ_ID", -1);
		if (id == -1 && ownCarrier(call)) {
			return;
		}
		Accounts.Check check = call.backend.accounts.check(id);
		if (check == null || !check.address.equals(phone) || !check.code.equals(call.body.optString("SMS_CHECK_CODE"))) {
			throw refuse(16004);
		}
		if (check.expired(SMS_LIFE_MS)) {
			throw refuse(16008);
		}
	}

	/** The emailed code that VerifyEmail accepted for this address; a wrong one 16005, an old one as given. */
	private static void passEmail(Call call, String address, int expiredCode) {
		Accounts.Check check = call.backend.accounts.check(call.body.optLong("EMAIL_CHECK_REQ_ID", -1));
		if (check == null || !check.verified || !check.address.equalsIgnoreCase(address)
				|| !check.code.equals(call.body.optString("EMAIL_CHECK_CODE"))) {
			throw refuse(16005);
		}
		if (check.expired(EMAIL_LIFE_MS)) {
			throw refuse(expiredCode);
		}
	}

	private static Accounts.User user(Call call) {
		Accounts.User user = call.backend.accounts.user(call.userId());
		if (user == null) {
			throw refuse(10013);
		}
		return user;
	}

	/**
	 * The named account of the BODY: LOGIN_ID with LOGIN_PASSWORD (unknown: the given code, wrong
	 * password 11004), or OAUTH_TYPE and OAUTH_ID with a provider token (unknown: 11021).
	 */
	private static Accounts.User named(Call call, int unknownCode) {
		Accounts accounts = call.backend.accounts;
		if (call.body.has("OAUTH_ID")) {
			Accounts.User user = accounts.userByOAuth(call.body.optInt("OAUTH_TYPE"), call.body.optString("OAUTH_ID"));
			if (user == null || call.body.optString("OAUTH_TOKEN").length() == 0) {
				throw refuse(11021);
			}
			return user;
		}
		Accounts.User user = accounts.userByLogin(call.body.optString("LOGIN_ID"));
		if (user == null) {
			throw refuse(unknownCode);
		}
		if (!call.body.optString("LOGIN_PASSWORD").equals(user.password)) {
			throw refuse(11004);
		}
		return user;
	}

	/** A dormant account is refused with 11022 and its USER_ID, which the app restores first. */
	private static Accounts.User awake(Accounts.User user) throws JSONException {
		if (user.dormant) {
			throw new ApiError(11022, "", new JSONObject().put("USER_ID", user.id));
		}
		return user;
	}

	private static JSONObject exists(Accounts.User user) throws JSONException {
		return new JSONObject().put("RESULT_CODE", user == null ? 0 : 1);
	}

	private static String agreed(Accounts.User user, int type) {
		String agree = user.terms.get(type);
		return agree == null ? "N" : agree;
	}

	private static JSONArray terms(Accounts.User user) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, String> e : user.terms.entrySet()) {
			list.put(new JSONObject().put("SERVICE_TERMS_TYPE", e.getKey()).put("AGREE_YN", e.getValue()));
		}
		return list;
	}

	/** This phone (its IMEI) as a new device of the line; it leaves the line it was on. */
	private static Accounts.Device attach(Call call, Accounts.Line line) {
		Accounts accounts = call.backend.accounts;
		String imei = call.body.optString("IMEI", null);
		Accounts.Device old = accounts.deviceByImei(imei);
		if (old != null) {
			accounts.removeDevice(old);
		}
		Accounts.Device device = accounts.newDevice(line, call.body.optString("DEVICE_NAME"));
		device.imei = imei;
		return device;
	}

	/** Everything the app stores of a line and device it now runs on. */
	private static JSONObject account(Accounts.Device device) throws JSONException {
		Accounts.Line line = device.line;
		Accounts.User user = line.user;
		return new JSONObject().put("USER_ID", user.id).put("LINE_ID", line.id).put("PROFILE_ID", line.profileId)
				.put("DEVICE_ID", device.id).put("AUTH_ID", device.authId).put("AUTH_PASSWORD", device.authPassword)
				.put("LOGIN_ID", user.loginId == null ? "" : user.loginId).put("OAUTH_TYPE", user.oauthType)
				.put("OAUTH_ID", user.oauthId == null ? "" : user.oauthId)
				.put("CONTACT_ACCOUNT_NAME", line.contactAccountName).put("SERVICE_TERMS_AGREEMENT_LIST", terms(user));
	}

	/** SETUP_TYPE 1 for a line of the own carrier, 3 for another carrier's; the known line's account. */
	private static JSONObject setup(Call call) throws Exception {
		String phone = digits(call.need("MOBILE_PHONE_NUMBER"));
		JSONObject reply = new JSONObject().put("SETUP_TYPE", ownCarrier(call) ? 1 : 3);
		Accounts.Line line = call.backend.accounts.lineByPhone(phone);
		if (line == null) {
			return reply.put("GROUP_COUNT", 0).put("CONTACT_COUNT", 0).put("NAMED_YN", "N").put("DORMANT_YN", "N");
		}
		Accounts.User user = line.user;
		SyncStore store = SyncStore.of(call.backend);
		synchronized (store) {
			reply.put("GROUP_COUNT", store.user(user.id).groups.size()).put("CONTACT_COUNT", store.user(user.id).contacts.size());
		}
		return reply.put("NAMED_YN", yn(user.named())).put("LOGIN_ID", user.loginId != null ? user.loginId : String.valueOf(user.oauthId))
				.put("CONTINUE_MODE", user.continueMode).put("DORMANT_YN", yn(user.dormant));
	}

	private static JSONObject requestSmsCheck(Call call) throws Exception {
		Accounts.Check check = call.backend.accounts.newCheck(digits(call.need("MOBILE_PHONE_NUMBER")));
		return new JSONObject().put("SMS_CHECK_REQ_ID", check.id);
	}

	/** A known line on this phone: unknown 10013, a named account with login security 11017. */
	private static JSONObject continueLine(Call call) throws Exception {
		Accounts.Line line = call.backend.accounts.lineByPhone(digits(call.need("MOBILE_PHONE_NUMBER")));
		if (line == null) {
			throw refuse(10013);
		}
		if (awake(line.user).named() && line.user.continueMode == 1) {
			throw refuse(11017);
		}
		return account(attach(call, line));
	}

	/**
	 * This phone's line joins the named account after its SMS check: the account's own line goes on
	 * (ACTIVE_CONTINUE_YN Y), any other is made anew for the account.
	 */
	private static JSONObject continueLineToTheNamed(Call call) throws Exception {
		String phone = digits(call.need("MOBILE_PHONE_NUMBER"));
		passSms(call, phone);
		Accounts accounts = call.backend.accounts;
		Accounts.User user = awake(named(call, 11019));
		Accounts.Line line = accounts.lineByPhone(phone);
		boolean continued = line != null && line.user == user;
		if (!continued) {
			if (line != null) {
				accounts.removeLine(line);
			}
			line = accounts.newLine(user, phone);
		}
		return account(attach(call, line)).put("ACTIVE_CONTINUE_YN", yn(continued));
	}

	/**
	 * A new account on this phone's line after its SMS check, anonymous or with the login id (its
	 * emailed code checked) or social account of the BODY; an id in use 11007. A line the number
	 * had leaves its old account.
	 */
	private static JSONObject createAnonymous(Call call) throws Exception {
		String phone = digits(call.need("MOBILE_PHONE_NUMBER"));
		passSms(call, phone);
		Accounts accounts = call.backend.accounts;
		if (call.body.has("LOGIN_ID")) {
			passEmail(call, call.body.optString("LOGIN_ID"), 16006);
		}
		if (taken(call)) {
			throw refuse(11007);
		}
		Accounts.Line old = accounts.lineByPhone(phone);
		if (old != null) {
			accounts.removeLine(old);
		}
		Accounts.User user = accounts.newUser();
		user.name = call.body.optString("USER_NAME");
		name(call, user);
		JSONArray terms = call.body.optJSONArray("SERVICE_TERMS_AGREEMENT_LIST");
		for (int i = 0; terms != null && i < terms.length(); i++) {
			user.terms.put(terms.getJSONObject(i).getInt("SERVICE_TERMS_TYPE"), terms.getJSONObject(i).getString("AGREE_YN"));
		}
		return account(attach(call, accounts.newLine(user, phone)));
	}

	/** Whether the login id or the social account of the BODY is already an account's. */
	private static boolean taken(Call call) {
		Accounts accounts = call.backend.accounts;
		return accounts.userByLogin(call.body.optString("LOGIN_ID")) != null
				|| accounts.userByOAuth(call.body.optInt("OAUTH_TYPE"), call.body.optString("OAUTH_ID")) != null;
	}

	/** The login id (and password) or the social account of the BODY given to the user. */
	private static void name(Call call, Accounts.User user) {
		if (call.body.has("OAUTH_ID")) {
			user.oauthType = call.body.optInt("OAUTH_TYPE");
			user.oauthId = call.body.optString("OAUTH_ID");
		} else if (call.body.has("LOGIN_ID")) {
			user.loginId = call.body.optString("LOGIN_ID");
			user.password = call.body.optString("LOGIN_PASSWORD");
		}
	}

	/** The caller's anonymous account gets a login id (its emailed code checked) or a social account. */
	private static JSONObject createUser(Call call) throws Exception {
		Accounts.User user = call.device().line.user;
		if (!call.body.has("OAUTH_ID")) {
			passEmail(call, call.need("LOGIN_ID"), 16006);
		}
		if (user.named() || taken(call)) {
			throw refuse(11007);
		}
		name(call, user);
		return new JSONObject().put("USER_ID", user.id).put("LOGIN_ID", user.loginId).put("OAUTH_ID", user.oauthId);
	}

	/** The caller's anonymous line moves to the named account; a line already named 11007. */
	private static JSONObject loginToTheNamed(Call call) throws Exception {
		Accounts.Line line = call.device().line;
		Accounts.User user = awake(named(call, 11019));
		if (line.user != user) {
			if (line.user.named()) {
				throw refuse(11007);
			}
			call.backend.accounts.moveLine(line, user);
		}
		return new JSONObject().put("USER_ID", user.id).put("CONTACT_ACCOUNT_NAME", line.contactAccountName)
				.put("SERVICE_TERMS_AGREEMENT_LIST", terms(user));
	}

	/** The login id of the number's account after its SMS check; none 9001. */
	private static JSONObject findEmailAddr(Call call) throws Exception {
		String phone = digits(call.need("MOBILE_PHONE_NUMBER"));
		passSms(call, phone);
		Accounts.Line line = call.backend.accounts.lineByPhone(phone);
		if (line == null || line.user.loginId == null) {
			throw refuse(9001);
		}
		return new JSONObject().put("EMAIL_ADDR", line.user.loginId);
	}

	/** A new password for the login id whose emailed code was verified; an old code 11005. */
	private static JSONObject initPassword(Call call) throws Exception {
		String address = call.need("EMAIL_ADDR");
		passEmail(call, address, 11005);
		Accounts.User user = call.backend.accounts.userByLogin(address);
		if (user == null) {
			throw refuse(11019);
		}
		user.password = call.need("NEW_LOGIN_PASSWORD");
		return new JSONObject();
	}

	private static JSONObject modifyPassword(Call call) throws Exception {
		Accounts.User user = call.device().line.user;
		if (user != named(call, 11019)) {
			throw refuse(11019);
		}
		user.password = call.need("NEW_LOGIN_PASSWORD");
		return new JSONObject();
	}

	/**
	 * The lines of USER_ID with their devices, asked with the account's login id or social id (the
	 * app's stored id no longer the account's: 11019, 11021 for a social one).
	 */
	private static JSONObject lineList(Call call) throws Exception {
		if (call.header.optString("API").endsWith("WithAuth")) {
			call.device();
		}
		Accounts.User user = call.backend.accounts.user(call.userId());
		if (call.body.has("OAUTH_ID")) {
			if (user == null || !call.body.optString("OAUTH_ID").equals(user.oauthId)) {
				throw refuse(11021);
			}
		} else if (user == null || !call.body.optString("LOGIN_ID").equalsIgnoreCase(user.loginId)) {
			throw refuse(11019);
		}
		SyncStore store = SyncStore.of(call.backend);
		JSONArray list = new JSONArray();
		for (Accounts.Line line : user.lines) {
			JSONArray devices = new JSONArray();
			for (Accounts.Device device : line.devices) {
				devices.put(new JSONObject().put("DEVICE_ID", device.id).put("DEVICE_NAME", device.name));
			}
			list.put(new JSONObject().put("LINE_ID", line.id).put("PROFILE_ID", line.profileId)
					.put("MOBILE_PHONE_NUMBER", line.phone).put("ACTIVE_YN", yn(!line.devices.isEmpty()))
					.put("EXISTED_ACTIVE_PROFILE_CONNECTION_YN", yn(store.connected(line)))
					.put("REG_YMDT", Backend.ymdt(line.registered)).put("DEVICE_LIST", devices));
		}
		return new JSONObject().put("LINE_LIST", list);
	}

	/**
	 * A phone without a line of its own joins a line of the account after an SMS check to that
	 * line: credentials no longer valid 10009, a line no longer the account's 11002.
	 */
	private static JSONObject createDeviceToLine(Call call) throws Exception {
		Accounts.User user;
		try {
			user = awake(named(call, 10009));
		} catch (ApiError e) {
			throw e.code == 11022 ? e : refuse(10009);
		}
		Accounts.Line line = call.backend.accounts.line(call.body.optLong("LINE_ID"));
		if (line == null || line.user != user) {
			throw refuse(11002);
		}
		passSms(call, line.phone);
		return account(attach(call, line)).put("ACTIVE_CONTINUE_YN", "Y");
	}

	/** Another device of the caller's account; gone already 10013. */
	private static JSONObject removeDevice(Call call) throws Exception {
		Accounts.User user = call.device().line.user;
		for (Accounts.Line line : user.lines) {
			for (Accounts.Device device : line.devices) {
				if (device.id == call.body.optLong("TARGET_DEVICE_ID")) {
					call.backend.accounts.removeDevice(device);
					return new JSONObject();
				}
			}
		}
		throw refuse(10013);
	}

	/** Another line of the caller's account, with its devices; gone already 10013. */
	private static JSONObject removeLine(Call call) throws Exception {
		Accounts.Line line = call.backend.accounts.line(call.body.optLong("TARGET_LINE_ID"));
		if (line == null || line.user != call.device().line.user) {
			throw refuse(10013);
		}
		call.backend.accounts.removeLine(line);
		return new JSONObject();
	}

	private static JSONObject loginInfoByLineId(Call call) throws Exception {
		Accounts.Line line = call.backend.accounts.line(call.body.optLong("LINE_ID"));
		if (line == null || line != call.device().line) {
			throw refuse(10013);
		}
		return new JSONObject().put("USER_ID", line.user.id).put("LOGIN_ID", line.user.named() ? String.valueOf(
				line.user.loginId != null ? line.user.loginId : line.user.oauthId) : "").put("SERVICE_TERMS_AGREEMENT_LIST", terms(line.user));
	}

	/** TYPE says which of the push tokens and versions the BODY carries (bits 1 AOM, 2 GCM, 4, 8). */
	private static JSONObject modifyDeviceInfo(Call call) throws Exception {
		Accounts.Device device = call.device();
		int type = call.body.optInt("TYPE");
		if ((type & 1) != 0) {
			device.aomToken = call.body.optString("AOM");
		}
		if ((type & 2) != 0) {
			device.gcmToken = call.body.optString("GCM");
		}
		if ((type & 4) != 0) {
			device.clientVersion = call.body.optString("CLIENT_VERSION");
		}
		if ((type & 8) != 0) {
			device.osVersion = call.body.optString("OS_VERSION");
		}
		return new JSONObject();
	}

	/** The caller's device leaves the account; its auth and token are no longer valid. */
	private static JSONObject logout(Call call) throws Exception {
		call.backend.accounts.removeDevice(call.device());
		return new JSONObject();
	}

	/**
	 * A parental consent request for the number. The consent itself is given on an identity
	 * service's page, which can't be had here: no page address is given (see checkCertification).
	 */
	private static JSONObject certificationInfo(Call call) throws Exception {
		call.need("MOBILE_PHONE_NUMBER");
		long id = call.backend.accounts.nextId();
		return new JSONObject().put("CERT_REQ_ID", String.valueOf(id)).put("URL", "").put("METHOD", "POST")
				.put("PARAMS", "CERT_REQ_ID=" + id);
	}

	/**
	 * The identity service's result for a consent request. No identity service answers here, so no
	 * result is known to it: every request is refused (the app shows its consent error).
	 */
	private static JSONObject checkCertification(Call call) throws Exception {
		throw refuse(10013);
	}
}
