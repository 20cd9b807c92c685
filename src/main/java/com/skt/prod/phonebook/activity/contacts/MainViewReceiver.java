/*
 * Broadcast receiver that reacts to the phonebook's internal actions for MainView. A group-list
 * update refreshes the header's key visual image only when KEYVISUAL_CHANGE is true. A finished
 * cache load refreshes the list and hides the first loading page, and contacts moved to another
 * group refresh the list. Other actions and intents without an action are ignored.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainViewReceiver extends BroadcastReceiver
{
  final MainView mainView;

  MainViewReceiver(MainView paramMainView)
  {
    this.mainView = paramMainView;
  }

  MainViewReceiver(MainView paramMainView, byte paramByte)
  {
    this(paramMainView);
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if ((paramIntent != null) && (paramIntent.getAction() != null))
    {
      String str = paramIntent.getAction();
      if ("com.skt.prod.phonebook.UPDATE_GROUP_LIST_INTERNAL".equals(str))
      {
        if (paramIntent.getBooleanExtra("KEYVISUAL_CHANGE", false))
          this.mainView.headerView.refreshKeyVisualImage();
      }
      else if ("com.skt.prod.phonebook.CACHE_LOAD_FINISHED".equals(str))
      {
        this.mainView.refreshList();
        this.mainView.hideFirstLoadingPage();
      }
      else if ("com.skt.prod.phonebook.CONTACTS_MOVED_TO_OTHER_GROUP_INTERNAL".equals(str))
      {
        this.mainView.refreshList();
      }
    }
  }
}
