/*
 * Holds the shared AdManager, created when this class is first initialized.
 */
package com.skt.prod.phonebook.business;

final class AdManagerHolder {

	static AdManager instance = new AdManager();

}
