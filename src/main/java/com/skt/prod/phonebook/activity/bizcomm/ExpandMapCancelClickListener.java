/*
 * Dialog button handler that dismisses the dialog it was pressed in and does nothing else,
 * whichever button was pressed.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;

final class ExpandMapCancelClickListener implements DialogInterface.OnClickListener {

  ExpandMapCancelClickListener(ExpandMapViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  final ExpandMapViewActivity activity;
}
