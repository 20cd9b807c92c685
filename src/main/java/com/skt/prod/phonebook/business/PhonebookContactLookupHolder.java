/*
 * Holds the single shared PhonebookContactLookup, built when this class first loads.
 */
package com.skt.prod.phonebook.business;

final class PhonebookContactLookupHolder {
	final static PhonebookContactLookup instance = new PhonebookContactLookup();
}
