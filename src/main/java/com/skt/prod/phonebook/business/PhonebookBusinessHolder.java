/*
 * Holds the shared PhonebookBusiness, built when this class first initializes.
 */
package com.skt.prod.phonebook.business;

final class PhonebookBusinessHolder {

	static final PhonebookBusiness instance = new PhonebookBusiness();

}
