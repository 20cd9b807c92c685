package com.a.route;

import java.util.ArrayList;

public final class AutoCompleteResult {

	// 주소 이름을 관리하는 ArrayList
	private ArrayList<String> mNames = new ArrayList<String>();
	// 해당 주소의 Id
	private String mId = "";

	/**
	 * 주소 Id 설정
	 * @param id 주소 Id
	 */
	public final void setID(String id) {
		this.mId = id;
	}

	/**
	 * 주소 Id 반환
	 * @return mId
	 */
	public final String getID() {
		return this.mId;
	}

	/**
	 * 주소이름 추가
	 * @param bname 주소 이름
	 */
	public final void addName(String bname) {
		this.mNames.add(bname);
	}

	//주소 이름 목록 리턴
	//@return mNames
	public final ArrayList<String> getNameArry() {
		// Returns the live list, so caller changes alter this result.
		return this.mNames;
	}
}
