package com.skt.prod.phonebook.business;

/**
 * <p><b>Description</b><br>
 * CacheClearer 인스턴스를 가지고 있는 Holder 클래스
 * </p>
 */
final class CacheClearerHolder {
	/**
	 * Created once, on first use of this holder.
	 */
	static final CacheClearer instance = new CacheClearer((byte) 0);
}
