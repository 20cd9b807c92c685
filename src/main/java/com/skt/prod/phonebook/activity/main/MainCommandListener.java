package com.skt.prod.phonebook.activity.main;

/**
 * MainActivity에서 사용되는 명령을 전달받는 인터페이스.
 * 
 */
public interface MainCommandListener {

	/**
	 * 지정된 명령을 실행한다.
	 * 
	 * @param command
	 * @param args
	 */
	public void onCommand(MainScreenAction command, Object... args);		
}
