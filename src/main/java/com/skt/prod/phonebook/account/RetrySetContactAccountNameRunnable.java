/*
 * Posted with a delay after a failed account-name upload; when run, it forces a new upload of the
 * cached current account.
 */
package com.skt.prod.phonebook.account;

/*module*/final class RetrySetContactAccountNameRunnable implements Runnable {
    final SetContactAccountNameTask owner;
    RetrySetContactAccountNameRunnable(SetContactAccountNameTask owner){
        this.owner = owner;
    }
    @Override
    public final void run() {
        TAccountHelper.requestSync(TAccountHelper.currentAccount, true);
    }
}
