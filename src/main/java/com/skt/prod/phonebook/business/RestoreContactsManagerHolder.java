/*
 * Holds the shared RestoreContactsManager, built when this class first initializes.
 */
package com.skt.prod.phonebook.business;

final class RestoreContactsManagerHolder {

	static final RestoreContactsManager instance = new RestoreContactsManager();

}
