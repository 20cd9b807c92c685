/*
 * Runnable that closes the soft keypad attached to the activity's search box, for code that needs
 * to post the hiding as a task.
 */
package com.skt.prod.phonebook.activity.multicheck;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class HideKeypadRunnable
  implements Runnable
{
  final MultiCheckBaseActivity listener;

  HideKeypadRunnable(MultiCheckBaseActivity paramMultiCheckBaseActivity)
  {
    this.listener = paramMultiCheckBaseActivity;
  }

  @Override
  public final void run()
  {
    PhoneBookUtils.hideKeyPad(this.listener.searchEditText);
  }
}
