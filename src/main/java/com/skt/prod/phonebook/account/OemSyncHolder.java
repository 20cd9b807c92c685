/*
 * Holds the single OemSyncManager, created when this class first initializes.
 */
package com.skt.prod.phonebook.account;

final class OemSyncHolder {
    static final OemSyncManager instance = new OemSyncManager();
}
