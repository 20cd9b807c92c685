/*
 * Holder whose static field creates the single NotificationPushHandler when first accessed.
 */
package com.skt.prod.phonebook.business;

final class NotificationPushHandlerHolder {
	final static NotificationPushHandler instance = new NotificationPushHandler((byte) 0);
}
