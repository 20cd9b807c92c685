/*
 * Dialog button handler that starts a new thread running TMapInstallRunnable, so the TMap install
 * call does not run on the thread delivering the click.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;

final class TMapInstallClickListener implements android.content.DialogInterface.OnClickListener {

  TMapInstallClickListener(ExpandMapViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    (new Thread(new TMapInstallRunnable(this))).start();
  }

  final ExpandMapViewActivity activity;
}
