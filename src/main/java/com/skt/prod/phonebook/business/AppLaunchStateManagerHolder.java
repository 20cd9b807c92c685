/*
 * Holder whose static field creates the single AppLaunchStateManager when the class is first
 * accessed.
 */
package com.skt.prod.phonebook.business;

final class AppLaunchStateManagerHolder {
	final static AppLaunchStateManager instance = new AppLaunchStateManager((byte) 0);
}
