/*
 * Holds a CleanContactsManager in a static final field, created when this holder class is first
 * initialized.
 */
package com.skt.prod.phonebook.business.cleancontacts;

final class InstanceHolder {
    static final CleanContactsManager instance = new CleanContactsManager((byte) 0);
}
