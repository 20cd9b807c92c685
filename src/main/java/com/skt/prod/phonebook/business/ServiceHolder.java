package com.skt.prod.phonebook.business;

/**
 * DataMigrationManager 인스턴스를 가지고 있는 Holder 클래스
 */
final class ServiceHolder {
	/**
	 * Created once, when this holder class is first used.
	 */
	static final DataMigrationManager instance = new DataMigrationManager((byte) 0);
}
