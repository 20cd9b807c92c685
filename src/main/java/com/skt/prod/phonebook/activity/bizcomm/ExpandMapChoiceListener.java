/*
 * Handles a choice in the expanded map's route dialog: it dismisses the activity's routeDialog,
 * then starts a route search for the chosen option.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ExpandMapChoiceListener implements OnDialogListItemClickListener {

  ExpandMapChoiceListener(ExpandMapViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which, int position) {
    PhoneBookUtils.dismissDialog(activity.routeDialog);
    // List positions 0, 1 and 2 map to search values 1, 2 and 3, so position 2 calls
    // searchRoute(3); any other position only dismisses the dialog.
    switch (which) {
    case 0:
      activity.searchRoute(1);
      break;

    case 1:
      activity.searchRoute(2);
      break;

    case 2:
      activity.searchRoute(3);
      break;

    default:
      break;
    }
  }

  final ExpandMapViewActivity activity;
}
