/*
 * Works out in the background which recent-call rows match the contacts currently selected in
 * TransferSelectActivity. The call-log adapter's check marks are then replaced with that result.
 * The selection is copied when the task is built, so the matching works on a fixed snapshot. The
 * activity's callLogItems are read live during the run.
 */
package com.skt.prod.phonebook.activity.multicheck;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.activity.common.entry.ContactEntry;
import com.skt.prod.phonebook.database.model.PhonebookEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ComputeCheckedContactsTask extends SafeAsyncTask
{
  final TransferSelectActivity activity;
  private final List<ContactEntry> selectedContacts;

  public ComputeCheckedContactsTask(TransferSelectActivity paramTransferSelectActivity)
  {
    this.activity = paramTransferSelectActivity;
    // Snapshot taken on the calling thread, so later changes to selectedItems do not affect the
    // background loop.
    this.selectedContacts = Collections.unmodifiableList(new ArrayList(paramTransferSelectActivity.selectedItems));
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    ArrayList localArrayList = new ArrayList();
    for (PhonebookEntry localPhonebookEntry : this.activity.callLogItems)
    {
      // Cancelling yields a null result instead of a partial list.
      if (isCancelled())
      {
        localArrayList = null;
        break;
      }
      for (ContactEntry localContactEntry : this.selectedContacts)
      {
        // Saved contacts match on both raw contact id and number. An unsaved call entry matches
        // only a selected entry whose raw id is 0 and whose number is the same. A call row is
        // added once for each selected entry it matches.
        if (localPhonebookEntry.isSavedContact())
        {
          if ((localContactEntry.getRawContactId() == localPhonebookEntry.getRawContactId()) && (localContactEntry.getPhoneNumber(true).equals(localPhonebookEntry.getPrimaryPhoneNumber(true))))
            localArrayList.add(localPhonebookEntry);
        }
        else if ((localContactEntry.getRawContactId() == 0L) && (localContactEntry.getPhoneNumber(true).equals(localPhonebookEntry.getPrimaryPhoneNumber(true))))
          localArrayList.add(localPhonebookEntry);
      }
    }
    return localArrayList;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    List localList = (List)result;
    // Clears the activity's handle so another selection load can be started.
    this.activity.selectionLoadTask = null;
    this.activity.callLogAdapter.clearCheckedItems();
    this.activity.callLogAdapter.addCheckedItems(localList);
    // The list is redrawn only when the recent-call tab is showing. Other tabs get the new check
    // marks the next time this adapter is displayed.
    if (this.activity.currentTab == TransferSource.RECENT_CALL)
      this.activity.callLogAdapter.notifyDataSetChanged();
  }
}
