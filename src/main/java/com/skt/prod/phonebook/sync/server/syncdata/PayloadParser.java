package com.skt.prod.phonebook.sync.server.syncdata;

import com.skt.prod.phonebook.sync.server.data.SyncPayload;

import org.json.JSONObject;

/**
 *  Payload 타입에 따라 정보를 파싱하고 파싱된 결과 데이터를 반환하는 인터페이스
 *
 */
public interface PayloadParser {
	/**
	 * 파싱된 결과 데이터를 반환한다.
	 * 
	 * @param payloadObj
	 * @param myDevice
	 * @return payload
	 */
	SyncPayload parse(JSONObject payloadObj, boolean myDevice);
}
