package com.skt.prod.phonebook.activity.widget;

/**
 * 인덱스바 동작 리스너
 * @see SectionIndexBar
 */
public interface OnScrollSectionListener {
	void onScrollSectionShow(String selected);
	void onScrollSectionChanged(String selected);
	void onScrollSectionHide();
}
