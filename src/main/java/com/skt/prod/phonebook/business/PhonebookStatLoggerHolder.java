package com.skt.prod.phonebook.business;

/**
 * PhonebookStatLogger 인스턴스를 가지고 있는 Holder 클래스
 *
 */
final class PhonebookStatLoggerHolder {
	/**
	 * Created once, on first use of this holder.
	 */
	static final PhonebookStatLogger instance = new PhonebookStatLogger((byte) 0);
}
