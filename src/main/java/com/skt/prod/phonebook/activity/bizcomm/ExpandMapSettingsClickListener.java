/*
 * Dialog button handler that opens the application detail settings screen for the package name
 * TMapNavigation reports, with the activity as the context; the dialog and button index are not
 * read.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;

import com.skt.prod.phonebook.business.TMapNavigation;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ExpandMapSettingsClickListener implements DialogInterface.OnClickListener {

  ExpandMapSettingsClickListener(ExpandMapViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    PhoneBookUtils.invokeApplicationDetailSetting(activity, TMapNavigation.getInstance().getTMapPackageName());
  }

  final ExpandMapViewActivity activity;
}
