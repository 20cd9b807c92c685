/*
 * Holds the single CachedContactDao, created when this class is first initialized.
 */
package com.skt.prod.phonebook.database.profile;

final class InstanceHolder {
    static final CachedContactDao instance = new CachedContactDao((byte) 0);
}
