/*
 * Stages of T account removal, guarded by TAccountHelper.destroyLock.
 */
package com.skt.prod.phonebook.account;

/*module*/enum AccountState {
    IDLE,
    DESTROY_ACCOUNT,
    DESTROY_ACCOUNT_WITH_BACKUP,
}
