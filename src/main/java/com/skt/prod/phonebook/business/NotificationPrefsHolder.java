package com.skt.prod.phonebook.business;

/**
 * Holds the single AccountPreferences (the instance its own holder creates).
 */
final class NotificationPrefsHolder
{
	final static AccountPreferences instance = AccountPreferences.getInstance();
}
