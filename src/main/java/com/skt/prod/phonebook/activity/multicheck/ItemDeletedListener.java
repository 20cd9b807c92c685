/*
 * Handles removal of a contact from the selection bubbles in TransferSelectActivity. It hides the
 * floating label, drops the entry, then reloads contacts and recomputes the checked call-log rows.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

import com.skt.prod.phonebook.activity.common.entry.ContactEntry;
import com.skt.prod.phonebook.activity.widget.OnItemDeletedListener;

final class ItemDeletedListener
  implements OnItemDeletedListener
{
  final TransferSelectActivity activity;

  ItemDeletedListener(TransferSelectActivity paramTransferSelectActivity)
  {
    this.activity = paramTransferSelectActivity;
  }

  @Override
  public final void onItemDeleted(ContactEntry entry)
  {
    // The label may still show the deleted entry's number, so it is hidden first.
    this.activity.bubblePopupText.setVisibility(View.GONE);
    this.activity.removeSelectedItem(entry);
    this.activity.startContactLoad(false);
    this.activity.startSelectionLoad();
  }
}
