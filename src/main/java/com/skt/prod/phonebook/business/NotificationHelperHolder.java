/*
 * Holds the single NotificationHelper, created when this class first loads.
 */
package com.skt.prod.phonebook.business;

final class NotificationHelperHolder
{
	final static NotificationHelper instance = new NotificationHelper((byte) 0);
}
