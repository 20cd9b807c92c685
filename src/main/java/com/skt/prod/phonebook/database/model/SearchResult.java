/*
 * Holds one row of a combined search result: a uid, the keyword, an update timestamp, a type code
 * and the id of the matched record. It is filled from a cursor by column position.
 */
package com.skt.prod.phonebook.database.model;

import android.database.Cursor;

/**
 * 통합 검색 결과
 *
 */
public final class SearchResult {
	private long uid;
	private long uptTimestamp;
	private String keyword;
	// 타입
	private int type;
	// resultId : 아이디 : contact id, num_list id, exchage suggestion id
	private long resultId;

	// 다른 테이블에서 사용될 수 있는 ID값
	// 1. contact id
	public static int TYPE_CONTACT = 1;
	// 2. num_list ID
	public static int TYPE_BIZCOMM = 2;
	// 3. exchange suggestion ID
	public static int TYPE_EXCHANGE = 3;

	/**
	 * Reads columns 0 to 4 by position, so the query must select uid, timestamp, keyword, type and
	 * result id in exactly that order. A null cursor leaves every field unchanged.
	 */
	public final void fillFromCursor(Cursor cursor) {
		if(cursor != null) {
			setUid(cursor.getLong(0));
			setUptTimestamp(cursor.getLong(1));
			setKeyword(cursor.getString(2));
			setType(cursor.getInt(3));
			setResultId(cursor.getLong(4));
		}
	}

	public final long getUid() {
		return uid;
	}

	public final void setUid(long uid) {
		this.uid = uid;
	}

	public final long getUptTimestamp() {
		return uptTimestamp;
	}

	public final void setUptTimestamp(long uptTimestamp) {
		this.uptTimestamp = uptTimestamp;
	}

	public final String getKeyword() {
		return keyword;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final long getResultId() {
		return resultId;
	}

	public final void setResultId(long resultId) {
		this.resultId = resultId;
	}

}
