/*
 * Mutable result of one change log fetch: the parsed payloads, their payload type and the last
 * change log id reached. All three are filled by the caller through the setters and are null or 0
 * until then.
 */
package com.skt.prod.phonebook.sync.server.data;

import java.util.List;

public final class SyncChangeData {
	
	private long lastChangeLogId;
	private List<SyncPayload> changedLogList;
	private PayloadType payloadType;

	public final long getLastChangeLogId() {
		return lastChangeLogId;
	}

	public final void setLastChangeLogId(long lastChangeLogId) {
		this.lastChangeLogId = lastChangeLogId;
	}
	
	public final List<SyncPayload> getChangedLogList() {
		return changedLogList;
	}
	
	public final void setChangedLogList(List<SyncPayload> changedLogList) {
		this.changedLogList = changedLogList;
	}

	public final PayloadType getPayloadType() {
		return payloadType;
	}

	public final void setPayloadType(PayloadType payloadType) {
		this.payloadType = payloadType;
	}
}
