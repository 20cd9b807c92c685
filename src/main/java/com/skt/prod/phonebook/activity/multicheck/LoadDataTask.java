/*
 * Loads all contact, group and call-log data for TransferSelectActivity off the main thread,
 * showing a cancellable progress dialog meanwhile. When loading ends, each list is handed to its
 * adapter, and the screen shows either the empty view or the normal list.
 */
package com.skt.prod.phonebook.activity.multicheck;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;

final class LoadDataTask extends SafeAsyncTask
{
  final TransferSelectActivity activity;

  LoadDataTask(TransferSelectActivity paramTransferSelectActivity)
  {
    this.activity = paramTransferSelectActivity;
  }

  LoadDataTask(TransferSelectActivity paramTransferSelectActivity, byte paramByte)
  {
    this(paramTransferSelectActivity);
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    // Fills the activity's item lists, which onPostExecute then reads on the main thread.
    this.activity.loadAllData();
    return null;
  }

  @Override
  protected final void onPostExecute(Object params)
  {
    // A finishing activity, for example after the dialog was cancelled, is not touched.
    if (!this.activity.isFinishing())
    {
      this.activity.hideProgressDialog();
      this.activity.setDisplayedContacts(this.activity.contactItems);
      this.activity.contactAdapter.setList(this.activity.displayedContacts, true);
      this.activity.contactAdapter.notifyDataSetChanged();
      this.activity.groupAdapter.setList(this.activity.groupItems);
      this.activity.groupAdapter.notifyDataSetChanged();
      this.activity.callLogAdapter.setList(this.activity.callLogItems);
      this.activity.callLogAdapter.notifyDataSetChanged();
      // If the list is empty, the no-contents view is shown; otherwise search mode is left.
      if (this.activity.isListEmpty())
        this.activity.showNoContentsView();
      else
        this.activity.exitSearchMode();
    }
  }

  @Override
  protected final void onPreExecute()
  {
    // Cancelable dialog; cancelling it runs CancelDataTaskListener, which stops this task and
    // finishes the activity.
    this.activity.showProgressDialog(this.activity.getString(R.string.dialog_desc_working), true, true, new CancelDataTaskListener(this));
  }
}
