package com.skt.prod.phonebook.sync.server.data;

import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;

/**
 * A data model class that represents Server Configuration Payload got from Server.
 */
public final class ConfigPayload implements SyncPayload {
	
	private static final PayloadParser parser = new ConfigPayloadParser();
	
	/**
	 * Set directly by ConfigPayloadParser, which never builds a payload of type UNKNOWN.
	 */
	ConfigType type;
	String value;
	
	public ConfigPayload() {
		
	}
	
	/**
	 * @return the singleton instance of {@link PayloadParser}
	 */
	public static PayloadParser getParser() {
		return parser;
	}
	
	/**
	 * @return {@link ConfigType} value of the Payload.
	 */
	public final ConfigType getType() {
		return this.type;
	}
	
	/**
	 * @return a {@link String} value of the Payload.
	 */
	public final String getValue() {
		return this.value;
	}
	
	/**
	 * Every config payload reports edit type 2. Unlike contact and profile payloads, it has no
	 * delete case.
	 */
	@Override
	public final int getEditType() {
		return 2;
	}

	@Override
	public final PayloadType getPayloadType() {
		return PayloadType.CONFIGURE;
	}
}
