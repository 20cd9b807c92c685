/*
 * Runnable that asks the TMapNavigation singleton to install the TMap application. The install
 * dialog's listener starts it on its own thread.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import com.skt.prod.phonebook.business.TMapNavigation;

final class InstallTMapTask implements Runnable {

    final InstallTMapClickListener owner;

    InstallTMapTask(InstallTMapClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        TMapNavigation.getInstance().installTMapApplication();
    }

}
