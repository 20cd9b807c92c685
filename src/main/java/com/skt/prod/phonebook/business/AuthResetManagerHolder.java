package com.skt.prod.phonebook.business;

/**
 * AuthResetManager 인스턴스를 가지고 있는 Holder 클래스
 */
final class AuthResetManagerHolder {
	/**
	 * Created once, on first use, and returned by AuthResetManager.getInstance.
	 */
	static final AuthResetManager instance = new AuthResetManager((byte) 0);
}
