/*
 * Callback for CallLogListAdapter's async message load that fills a row's sub text only if the row
 * still shows the entry that started the load.
 */
package com.skt.prod.phonebook.activity.contacts;

import com.skt.prod.comm.lib.database.model.CallLogModel;
import com.skt.prod.comm.lib.system.messageloader.OnMessageLoadedListener;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.model.PhonebookEntry;

final class MessageLoadedListener
  implements OnMessageLoadedListener
{
  final CallLogListAdapter adapter;
  final CallLogViewHolder holder;

  MessageLoadedListener(CallLogListAdapter paramCallLogListAdapter, CallLogViewHolder paramCallLogViewHolder)
  {
    this.adapter = paramCallLogListAdapter;
    this.holder = paramCallLogViewHolder;
  }

  @Override
  public final void onMessageLoaded(CallLogModel paramEntry)
  {
    // getView clears this tag on every bind and sets it only when starting a load, so a reused row
    // has a different tag or none and the write is skipped. The loaded model must also share the
    // entry's image key, and the content comes from the tagged entry's SMS model.
    Object tag = this.holder.callDescSub.getTag();
    boolean isEntry = tag instanceof PhonebookEntry;
    PhonebookEntry localEntry = null;
    if (isEntry)
      localEntry = (PhonebookEntry)tag;
    if ((localEntry != null) && (TextUtils2.isSame(paramEntry.getImageUniqueKey(), localEntry.getImageUniqueKey())) && (localEntry.getSmsMmsModel() != null))
      this.adapter.bindSmsDisplayContent(this.holder, localEntry);
  }
}
