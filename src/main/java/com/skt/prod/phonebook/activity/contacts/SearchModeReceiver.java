/*
 * Broadcast receiver for SearchModeActivity that forwards three internal actions to its
 * searchModeFragment. They refresh the list from the contacts database, reset the list scroll to
 * the first position, or hide the keypad. Null intents, missing actions and other actions are
 * ignored.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SearchModeReceiver extends BroadcastReceiver
{
  final SearchModeActivity activity;

  SearchModeReceiver(SearchModeActivity paramSearchModeActivity)
  {
    this.activity = paramSearchModeActivity;
  }

  SearchModeReceiver(SearchModeActivity paramSearchModeActivity, byte paramByte)
  {
    this(paramSearchModeActivity);
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (paramIntent != null)
    {
      String str = paramIntent.getAction();
      if (str != null)
      {
        if ("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL".equals(str))
          this.activity.searchModeFragment.refreshList();
        else if ("com.skt.prod.phonebook.RESET_CONTACTS_LIST_SCROLL".equals(str))
          this.activity.searchModeFragment.setFirstScrolledPosition();
        else if ("com.skt.prod.phonebook.HIDE_KEYPAD".equals(str))
          this.activity.searchModeFragment.hideKeyPadIfShown();
      }
    }
  }
}
