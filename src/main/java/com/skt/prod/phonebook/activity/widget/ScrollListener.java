package com.skt.prod.phonebook.activity.widget;

/**
 * 스크롤 리스너 인터페이스
 */
public interface ScrollListener {

	/**
	 * 스크롤이 끝났을때
	 */
	void onScrollEnded();

	/**
	 * 스크롤이 시작됬을때
	 */
	void onScrollStarted();

	/**
	 * 스크롤이 되었을때
	 * @param x
	 * @param y
	 */
	void onScroll(int x, int y);
}
