package com.skt.prod.phonebook.activity.bizcomm2;

/**
 * The one-letter code is what gets sent as SEARCH_METHOD.
 */
public enum SearchMethod {
	HAND(1, "H"),		// 일반검색
	AUTO_COMPLETE(2, "A"),	// 자동완성 선택
	MORE(3, "M"),			// 결과 더보기 클릭
	DISTANCE(4, "D"),		// 거리순 전환 클릭
	SCORE(5, "S"),		// 추천순 전환 클릭
	POINT(6, "P");		// 포인트(별점)순 전환 클릭

	private int value;
	private String code;
	
	SearchMethod(int value, String code) {
		this.value = value;
		this.code = code;
	}
	
	public final int getValue() {
		return value;
	}
	
	public final String getString() {
		return code;
	}
}
