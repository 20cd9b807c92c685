/*
 * Part of the backend stand-in (see Backend): the users, their lines (a phone number with a profile) and
 * the devices on each line, as the membership APIs create them, and the SMS and email check codes the
 * stand-in sends. The other parts find a caller or a receiver here.
 */
package standin.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public final class Accounts {

	public static final class User {
		public final long id;
		/** The email login id and its password; null for an anonymous or a social account. */
		public String loginId;
		public String password;
		/** The social account (AuthType2 value and the provider's id); oauthId null for none. */
		public int oauthType;
		public String oauthId;
		public String name;
		/** 1: login security on (a continued line must log in again). */
		public int continueMode;
		public boolean dormant;
		/** SERVICE_TERMS_TYPE to AGREE_YN. */
		public final Map<Integer, String> terms = new TreeMap<Integer, String>();
		public final List<Line> lines = new ArrayList<Line>();

		User(long id) {
			this.id = id;
		}

		public boolean named() {
			return loginId != null || oauthId != null;
		}
	}

	public static final class Line {
		public final long id;
		public User user;
		public final long profileId;
		public final String phone;
		public final long registered = System.currentTimeMillis();
		/** "name:type" of the device contacts account the line syncs with; empty: the T account. */
		public String contactAccountName = "";
		public final List<Device> devices = new ArrayList<Device>();

		Line(long id, User user, long profileId, String phone) {
			this.id = id;
			this.user = user;
			this.profileId = profileId;
			this.phone = phone;
		}
	}

	public static final class Device {
		public final long id;
		public final Line line;
		public final long authId;
		public String name;
		public String imei;
		public String authPassword;
		/** The token GetAccessToken gave last; null before. */
		public String accessToken;
		public String sessionKey;
		/** Push tokens and versions as ModifyDeviceInfo last sent them. */
		public String aomToken;
		public String gcmToken;
		public String clientVersion;
		public String osVersion;

		Device(long id, Line line, long authId) {
			this.id = id;
			this.line = line;
			this.authId = authId;
		}
	}

	/** A code sent by SMS to a number or by email to an address. */
	public static final class Check {
		public final long id;
		public final String address;
		public final String code;
		final long sent = System.currentTimeMillis();
		public boolean verified;

		Check(long id, String address, String code) {
			this.id = id;
			this.address = address;
			this.code = code;
		}

		public boolean expired(long lifeMs) {
			return System.currentTimeMillis() - sent > lifeMs;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private long lastId = 1000;
	private final Map<Long, User> users = new LinkedHashMap<Long, User>();
	private final List<Line> lines = new ArrayList<Line>();
	private final Map<Long, Check> checks = new HashMap<Long, Check>();
	private final Map<String, Check> lastChecks = new HashMap<String, Check>();

	public synchronized long nextId() {
		return ++lastId;
	}

	public synchronized User newUser() {
		User user = new User(nextId());
		users.put(user.id, user);
		return user;
	}

	public synchronized Line newLine(User user, String phone) {
		Line line = new Line(nextId(), user, nextId(), phone);
		user.lines.add(line);
		lines.add(line);
		return line;
	}

	public synchronized Device newDevice(Line line, String name) {
		Device device = new Device(nextId(), line, nextId());
		device.name = name;
		device.authPassword = Long.toHexString(random.nextLong());
		line.devices.add(device);
		return device;
	}

	/** The line now belongs to the user (a login of an anonymous line to a named account). */
	public synchronized void moveLine(Line line, User user) {
		line.user.lines.remove(line);
		line.user = user;
		user.lines.add(line);
	}

	public synchronized void removeDevice(Device device) {
		device.line.devices.remove(device);
	}

	public synchronized void removeLine(Line line) {
		line.user.lines.remove(line);
		lines.remove(line);
	}

	/** The user with all lines and devices (withdrawal). */
	public synchronized void removeUser(User user) {
		lines.removeAll(user.lines);
		user.lines.clear();
		users.remove(user.id);
	}

	public synchronized User user(long id) {
		return users.get(id);
	}

	/** The user with this email login id, or null. */
	public synchronized User userByLogin(String loginId) {
		return findUser(user -> loginId != null && loginId.equalsIgnoreCase(user.loginId));
	}

	/** The user of this social account, or null. */
	public synchronized User userByOAuth(int type, String oauthId) {
		return findUser(user -> oauthId != null && oauthId.equals(user.oauthId) && user.oauthType == type);
	}

	/** The line of a mobile phone number, or null. */
	public synchronized Line lineByPhone(String phone) {
		return findLine(line -> line.phone.equals(phone));
	}

	/** The line of an id, or null. */
	public synchronized Line line(long id) {
		return findLine(line -> line.id == id);
	}

	/** The line of a profile, or null. */
	public synchronized Line lineByProfile(long profileId) {
		return findLine(line -> line.profileId == profileId);
	}

	/** The device of an auth id, or null. */
	public synchronized Device deviceByAuth(long authId) {
		return findDevice(device -> device.authId == authId);
	}

	/** The device that holds this access token, or null. */
	public synchronized Device deviceByToken(String token) {
		return findDevice(device -> token != null && token.equals(device.accessToken));
	}

	/** The device with this IMEI on any line, or null. */
	public synchronized Device deviceByImei(String imei) {
		return findDevice(device -> imei != null && imei.length() > 0 && imei.equals(device.imei));
	}

	private User findUser(Predicate<User> wanted) {
		for (User user : users.values()) {
			if (wanted.test(user)) {
				return user;
			}
		}
		return null;
	}

	private Line findLine(Predicate<Line> wanted) {
		for (Line line : lines) {
			if (wanted.test(line)) {
				return line;
			}
		}
		return null;
	}

	private Device findDevice(Predicate<Device> wanted) {
		for (Line line : lines) {
			for (Device device : line.devices) {
				if (wanted.test(device)) {
					return device;
				}
			}
		}
		return null;
	}

	/** Makes a 4-digit code for a number (SMS) or an address (email) and keeps it. */
	public synchronized Check newCheck(String address) {
		Check check = new Check(nextId(), address, String.format("%04d", random.nextInt(10000)));
		checks.put(check.id, check);
		lastChecks.put(address, check);
		return check;
	}

	public synchronized Check check(long id) {
		return checks.get(id);
	}

	/** The last code sent to this number or address, as its owner reads it; null if none was sent. */
	public synchronized String lastCode(String address) {
		Check check = lastChecks.get(address);
		return check == null ? null : check.code;
	}
}
