/*
 * Sends list taps on TransferSelectActivity to the handler for the current tab: contacts, groups
 * or recent calls. In search mode every tap is treated as a contact tap.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener implements AdapterView.OnItemClickListener
{
  final TransferSelectActivity activity;

  ContactItemClickListener(TransferSelectActivity paramTransferSelectActivity)
  {
    this.activity = paramTransferSelectActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    // Taps are ignored while a group's contacts are still loading. LoadContactsByGroupTask clears
    // groupLoadTask when it finishes.
    if (activity.groupLoadTask == null)
    {
      // Converts the list position to an adapter index. Taps on header rows become negative and
      // are dropped.
      position -= activity.listView.getHeaderViewsCount();
      if (position >= 0)
      {
        if (activity.searchMode)
        {
          activity.onContactItemClick(position);
        }
        else
        {
          switch (activity.currentTab)
          {
          case CONTACTS:
            activity.onContactItemClick(position);
            break;
          case GROUP:
            activity.onGroupItemClick(position);
            break;
          case RECENT_CALL:
            activity.onCallLogItemClick(position);
            break;
          default:
            break;
          }
        }
      }
    }
  }
}
