package com.skt.prod.phonebook.business;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactProfile;

/**
 * 발신자 정보
 */
public final class CallerInfo {
	/**
	 * Other classes in this package fill these fields; the constructor sets only the owner.
	 */
	String normalizedPhoneNumber;
	ContactData contactModel;
	ContactProfile myProfileModel;
	boolean me;
	final CallLogManager owner;
	
	/**
	 * 생성자
	 */
	public CallerInfo(CallLogManager owner) {
		this.owner = owner;
	}

	/**
	 * 자신의 번호인지 여부를 반환한다.
	 * @return 자신의 번호인 경우 true를, 아닌 경우 false를 반환한다.
	 */
	public final boolean isMe() {
		return me;
	}

	/**
	 * 정규화된 번호를 반환한다.
	 * @return 정규화된 전화번호
	 */
	public final String getNormalizedPhoneNumber() {
		return normalizedPhoneNumber;
	}

	/**
	 * 발신자 이름을 반환한다.
	 * @return 전화번호부에 등록된 경우 표시 이름을, 그렇지 않은 경우 서식화된 전화번호를 반환한다.
	 */
	public final String getName() {
		// Without a phonebook entry, the formatted normalized number is the name.
		if (contactModel != null) {
			return contactModel.getDisplayName();
		}
		return PhoneNumberHelper.formatNumber(normalizedPhoneNumber);
	}

	/**
	 * 전화번호부에 등록된 상대방의 데이터 정보를 반환한다.
	 * @return 전화번호부에 등록된 상대방의 데이터 정보를 반환한다. 등록된 정보가 없는 경우에는 null을 반환한다.
	 */
	public final ContactData getContactModel() {
		// Null when the number is not in the phonebook.
		return contactModel;
	}

	/**
	 * 나의 프로필 정보를 반환한다.
	 * @return 나의 프로필 정보
	 */
	public final ContactProfile getMyProfileModel() {
		return myProfileModel;
	}
}
