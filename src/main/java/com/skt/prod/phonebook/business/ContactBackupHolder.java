/*
 * Holds the single ContactBackup, created when getInstance() first reads it.
 */
package com.skt.prod.phonebook.business;

final class ContactBackupHolder {
    static final ContactBackup INSTANCE = new ContactBackup((byte) 0);
}
