/*
 * Handles the back button on the multi-select screens by closing the soft keypad first and then
 * running the activity's normal back handling.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{
  final MultiCheckBaseActivity listener;

  BackClickListener(MultiCheckBaseActivity paramMultiCheckBaseActivity)
  {
    this.listener = paramMultiCheckBaseActivity;
  }

  @Override
  public final void onClick(View view)
  {
    // The keypad is closed before onBackPressed, because the activity may be finished by the back
    // press.
    this.listener.hideKeypad();
    this.listener.onBackPressed();
  }
}
