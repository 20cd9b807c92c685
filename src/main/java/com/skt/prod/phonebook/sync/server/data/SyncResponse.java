package com.skt.prod.phonebook.sync.server.data;

import java.util.List;

/**
 * A data model class that represents Sync response data Payload got from Server.
 */
public final class SyncResponse {
	
	private long page;
	/** 단말에 내려줘야 하는 전체 데이터 Count */
	private long totalCount;
	/** 전송된 Data Count */
	private long dataCount;
	/** 데이터 유형 */
	private PayloadType payloadType;
	
	private List<SyncPayload> payloadList;

	/**
	 * Plain holder. No field is checked against another, so dataCount need not equal the list
	 * size. payloadType and payloadList stay null until set.
	 */
	public final long getPage() {
		return page;
	}
	public final void setPage(long page) {
		this.page = page;
	}
	public final long getTotalCount() {
		return totalCount;
	}
	public final void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
	public final long getDataCount() {
		return dataCount;
	}
	public final void setDataCount(long dataCount) {
		this.dataCount = dataCount;
	}
	public final PayloadType getPayloadType() {
		return payloadType;
	}
	public final void setPayloadType(PayloadType payloadType) {
		this.payloadType = payloadType;
	}
	public final List<SyncPayload> getPayloadList() {
		return payloadList;
	}
	public final void setPayloadList(List<SyncPayload> payloadList) {
		this.payloadList = payloadList;
	}
}
