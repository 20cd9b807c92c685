/*
 * Runnable that asks TMapNavigation to install the TMap application; the held listener is not
 * read.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import com.skt.prod.phonebook.business.TMapNavigation;

final class TMapInstallRunnable implements Runnable {

  TMapInstallRunnable(TMapInstallClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    TMapNavigation.getInstance().installTMapApplication();
  }

  final TMapInstallClickListener listener;
}
