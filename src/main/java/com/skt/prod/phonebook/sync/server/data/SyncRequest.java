package com.skt.prod.phonebook.sync.server.data;

/**
 * A data model class that represents Sync request data Payload to Server.
 */
public final class SyncRequest {

	/** 동기화 요청 순번 */
	private long maxId;
	/** 동기화 할 데이터 유형 - PAYLOAD_TYPE */
	private long payloadTypeId;
	/** 동기화 할 유형의 데이터 개수 */
	private long countPerPage;
	/** 요청 페이지 */
	private long page;
	
	/**
	 * Plain holder with no checks. Every field is 0 until set, and nothing ties page to
	 * countPerPage.
	 */
	public final long getMaxId() {
		return maxId;
	}
	public final void setMaxId(long maxId) {
		this.maxId = maxId;
	}
	public final long getPayloadTypeId() {
		return payloadTypeId;
	}
	public final void setPayloadTypeId(long payloadTypeId) {
		this.payloadTypeId = payloadTypeId;
	}
	public final long getPage() {
		return page;
	}
	public final void setPage(long page) {
		this.page = page;
	}
	public final long getCountPerPage() {
		return countPerPage;
	}
	public final void setCountPerPage(long countPerPage) {
		this.countPerPage = countPerPage;
	}
}
