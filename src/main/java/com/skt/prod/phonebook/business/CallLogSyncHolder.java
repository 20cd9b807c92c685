package com.skt.prod.phonebook.business;

/**
 * <p><b>Description</b><br>
 * CallLogManager 인스턴스를 가지고 있는 Holder 클래스
 * </p>
 */
final class CallLogSyncHolder {
	/**
	 * Created once, on first use of this holder.
	 */
	static final CallLogManager instance = new CallLogManager((byte) 0);
}
