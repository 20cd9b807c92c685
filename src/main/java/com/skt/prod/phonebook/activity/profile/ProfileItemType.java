package com.skt.prod.phonebook.activity.profile;

/**
 * 프로필 항목 Item 의 표시 타입.
 * 
 */
public enum ProfileItemType {

	/**
	 * Declaration order fixes ordinal(); reordering changes any stored or compared ordinals.
	 */
	DEFAULT,
	PHONE,
	EMAIL,
	MEMO,
	SPAM,
	T114,
	T114_MORE_BTN,
	GROUP_CALL
}
