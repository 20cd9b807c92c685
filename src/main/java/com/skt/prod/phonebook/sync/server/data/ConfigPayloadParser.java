/*
 * Turns one configuration JSON object into a ConfigPayload. TYPE is required and is mapped through
 * ConfigType, VALUE is read only for a known type, and an unknown type returns null instead of a
 * payload. A null object throws NullPointerException.
 */
package com.skt.prod.phonebook.sync.server.data;

import lombok.SneakyThrows;

import org.json.JSONObject;

import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;

/**
 * - 서버 설정 동기화 (PAYLOAD_TYPE = CONFIGURE 의 경우)
 *
 * {
 * 	"CONFIGURE_LIST":[
 * 		{
 * 			"TYPE" : 1,
 * 			"VALUE" : "003"
 * 		}
 * 	]
 * }
 *
 */
final class ConfigPayloadParser implements PayloadParser {
	@Override
	@SneakyThrows
	public final SyncPayload parse(JSONObject jObject, boolean isLocalId) {
		if (jObject == null) {
			throw new NullPointerException();
		}
		
		ConfigPayload payload = null;

		ConfigType type = ConfigType.forValue(jObject.getLong("TYPE"));
		
		if (type != ConfigType.UNKNOWN) {
			String configValue = jObject.getString("VALUE");
			
			payload = new ConfigPayload();
			payload.type = type;
			payload.value = configValue;			
		}
		
		return payload;
	}
}
