/*
 * Maps the server's numeric PAYLOAD_TYPE to a constant through a static table, and maps each
 * constant to its parser and its Syncable through two switches. Ids without a constant become
 * UNKNOWN. PHONEINFO and UNKNOWN both fall to the defaults: the constant's own NullPayloadParser
 * and an EmptySyncCallback.
 */
package com.skt.prod.phonebook.sync.server.data;

import com.skt.prod.phonebook.database.model.Syncable;
import com.skt.prod.phonebook.database.profile.ConfigSyncHandler;
import com.skt.prod.phonebook.database.profile.ContactSyncProcessor;
import com.skt.prod.phonebook.database.profile.GroupMappingSynchronizer;
import com.skt.prod.phonebook.database.profile.GroupSyncHandler;
import com.skt.prod.phonebook.database.profile.NotificationDao;
import com.skt.prod.phonebook.database.profile.ProfileSync;
import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Kinds of sync data the server sends (PAYLOAD_TYPE). Each kind names its parser and the
 * {@link Syncable} that applies its rows.
 */
public enum PayloadType implements PayloadHandler {
	/** The user's own profile and connected profiles share one parser and one handler. */
	MY_PROFILE(1L),
	CONTACT(2L),
	PROFILE(3L),
	GROUP(4L),
	GROUP_MAPPING(5L),
	/** Phone number attributes: counted in the full download, nothing is stored locally. */
	PHONEINFO(6L),
	NOTIFICATION(7L),
	CONFIGURE(8L),
	/**
	 * getType returns this for any PAYLOAD_TYPE without its own constant; such payloads are
	 * parsed to null and discarded.
	 */
	UNKNOWN(Integer.MAX_VALUE);

	/**
	 * Only the constructor assigns it, and idMap is keyed on it, so it must not change after
	 * start-up.
	 */
	private long id;

	/**
	 * One per constant, built with that constant, and returned by parser() for every kind without
	 * a real parser.
	 */
	private final PayloadParser nullParser = new NullPayloadParser(this);

	/**
	 * The enum constants exist before this static block runs, so values() is complete when the
	 * table is filled.
	 */
	private static final Map<Long, PayloadType> idMap = new HashMap<Long, PayloadType>();

	static {
		PayloadType[] types = PayloadType.values();
		for (PayloadType type : types) {
			// Ids are distinct. If two constants shared an id, only the later one would be
			// reachable through getType.
			idMap.put(type.id, type);
		}
	}

	private PayloadType(long id) {
		this.id = id;
	}

	/**
	 * Never returns null; an unmatched id gives UNKNOWN.
	 */
	public static PayloadType getType(long id) {
		// The long is boxed to Long, matching the keys: getType(6) gives PHONEINFO and getType(9)
		// gives UNKNOWN.
		PayloadType type = idMap.get(id);
		return type == null ? UNKNOWN : type;
	}

	/**
	 * @return the PAYLOAD_TYPE value the server uses for this kind
	 */
	public final long getId() {
		return this.id;
	}

	@Override
	public final PayloadParser parser() {
		// MY_PROFILE and PROFILE fall through to the same parser.
		switch (this) {
		case MY_PROFILE:
		case PROFILE:
			return MyProfilePayload.getParser();
		case CONTACT:
			return ContactPayloadHolder.getParser();
		case GROUP:
			return GroupParserHolder.getParser();
		case GROUP_MAPPING:
			return GroupRelationParserHolder.getParser();
		case NOTIFICATION:
			return NotificationParserHolder.getParser();
		case CONFIGURE:
			return ConfigPayload.getParser();
		default:
			return nullParser;
		}
	}

	/**
	 * A new handler is made on each call: the handlers keep per-run state and are called from
	 * the sync worker as well as from screens.
	 */
	@Override
	public final Syncable getSyncDAO() {
		switch (this) {
		case MY_PROFILE:
		case PROFILE:
			return new ProfileSync();
		case CONTACT:
			return new ContactSyncProcessor();
		case GROUP:
			return new GroupSyncHandler();
		case GROUP_MAPPING:
			return new GroupMappingSynchronizer();
		case NOTIFICATION:
			return new NotificationDao();
		case CONFIGURE:
			return new ConfigSyncHandler();
		// Reached by PHONEINFO and UNKNOWN.
		default:
			return new EmptySyncCallback(this);
		}
	}
}
