package com.skt.prod.phonebook.business;

/**
 * Holds the single NotificationPrefs, created when this class is first initialised.
 */
final class NotificationPrefsHolder
{
	final static NotificationPrefs instance = new NotificationPrefs((byte) 0);
}
