/*
 * Holds no state or behavior; its package-private constructor confines construction to this
 * package.
 */
package com.skt.prod.phonebook.activity.contacts;

public class ContactsBase {
	ContactsBase() {
	}
}
