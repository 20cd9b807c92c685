package com.skt.prod.phonebook.activity.main;

final class HideGroupCountRunnable implements Runnable {

	final MainActivity activity;
	
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	HideGroupCountRunnable(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		// 그룹 개수 표시를 숨긴다
		activity.hideGroupCount();
	}
}
