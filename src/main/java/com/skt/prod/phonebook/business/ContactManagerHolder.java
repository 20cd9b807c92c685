/*
 * Holds the single ContactManager, created when this class is first initialized.
 */
package com.skt.prod.phonebook.business;

final class ContactManagerHolder {
	final static ContactManager instance = new ContactManager((byte) 0);
}
