package com.skt.prod.phonebook.activity.multicheck;

import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * A Runnable, so showing the keypad can be posted after the search field is ready.
 */
final class ShowKeypadRunnable
  implements Runnable
{
  final MultiCheckBaseActivity listener;

  ShowKeypadRunnable(MultiCheckBaseActivity paramMultiCheckBaseActivity)
  {
    this.listener = paramMultiCheckBaseActivity;
  }

  @Override
  public final void run()
  {
    PhoneBookUtils.showKeyPad(this.listener.searchEditText);
  }
}
