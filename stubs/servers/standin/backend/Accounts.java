/*
 * Part of the backend stand-in (see Backend): the users, their lines (a phone number with a profile) and
 * the devices on each line, as the membership APIs create them. The other parts find a caller or a
 * receiver here.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Accounts {

	public static final class User {
		public final long id;
		public String loginId;
		public String password;
		public String name;
		public final List<Line> lines = new ArrayList<Line>();

		User(long id) {
			this.id = id;
		}
	}

	public static final class Line {
		public final long id;
		public final User user;
		public final long profileId;
		public final String phone;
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
		public String authPassword;
		/** The token GetAccessToken gave last; null before. */
		public String accessToken;

		Device(long id, Line line, long authId) {
			this.id = id;
			this.line = line;
			this.authId = authId;
		}
	}

	private long lastId = 1000;
	private final Map<Long, User> users = new LinkedHashMap<Long, User>();
	private final List<Line> lines = new ArrayList<Line>();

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
		line.devices.add(device);
		return device;
	}

	public synchronized User user(long id) {
		return users.get(id);
	}

	/** The line of a mobile phone number, or null. */
	public synchronized Line lineByPhone(String phone) {
		for (Line line : lines) {
			if (line.phone.equals(phone)) {
				return line;
			}
		}
		return null;
	}

	/** The device of an auth id, or null. */
	public synchronized Device deviceByAuth(long authId) {
		for (Line line : lines) {
			for (Device device : line.devices) {
				if (device.authId == authId) {
					return device;
				}
			}
		}
		return null;
	}

	/** The device that holds this access token, or null. */
	public synchronized Device deviceByToken(String token) {
		for (Line line : lines) {
			for (Device device : line.devices) {
				if (token != null && token.equals(device.accessToken)) {
					return device;
				}
			}
		}
		return null;
	}

	/** The line of a profile, or null. */
	public synchronized Line lineByProfile(long profileId) {
		for (Line line : lines) {
			if (line.profileId == profileId) {
				return line;
			}
		}
		return null;
	}
}
