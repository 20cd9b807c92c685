/*
 * Holds the single AppActivityHelper, built through its package-visible constructor when this
 * class is first initialised.
 */
package com.skt.prod.phonebook.business;

final class AppHelperHolder {
	static final AppActivityHelper instance = new AppActivityHelper((byte) 0);
}
