/*
 * Adds every contact of one group to TransferSelectActivity's selection. A progress dialog is held
 * while the group's contacts are turned into entries on a worker thread. Each contact contributes
 * its primary number if that is a mobile number, otherwise its first mobile number. A contact with
 * no mobile number is skipped. Entries already selected are left out, and the group is marked
 * checked only when at least one new entry was added.
 */
package com.skt.prod.phonebook.activity.multicheck;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.entry.ContactEntry;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

final class LoadContactsByGroupTask extends SafeAsyncTask
{
  final TransferSelectActivity activity;
  /**
   * Only new entries gathered by doInBackground; filled on the worker thread and read in
   * onPostExecute.
   */
  private List<ContactEntry> contacts = new ArrayList();
  private final long groupId;

  public LoadContactsByGroupTask(TransferSelectActivity paramTransferSelectActivity, long paramLong)
  {
    this.activity = paramTransferSelectActivity;
    this.groupId = paramLong;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    for (ContactData localContactData : this.activity.contactsByGroupId.get(this.groupId))
    {
      ContactEntry entry;
      if (PhoneNumberHelper.isMobilePhoneNumber(localContactData.getPrimaryPhoneNumber(true)))
      {
        entry = new ContactEntry(localContactData, localContactData.getPrimaryPhoneNumber(true));
      }
      else
      {
        // Fallback for a contact whose primary number is not mobile. A blank result means the
        // contact has no mobile number and is skipped.
        String str = TransferSelectActivity.getFirstMobilePhoneNumber(localContactData);
        if (TextUtils2.isTrimEmpty(str))
          continue;
        entry = new ContactEntry(localContactData, str);
      }
      // Selected entries are compared with ContactEntry equality, so re-adding a group does not
      // duplicate members already selected.
      if (!this.activity.selectedItems.contains(entry))
        this.contacts.add(entry);
    }
    return null;
  }

  @Override
  protected final void onPostExecute(Object params)
  {
    this.activity.hideProgressDialog();
    // Clearing the handle makes ContactItemClickListener accept taps again.
    this.activity.groupLoadTask = null;
    // If the new entries would pass the selection limit, none of them are added and a toast is
    // shown. The group stays unchecked and no reload is started.
    if (this.activity.isSelectionFull(this.contacts.size()))
    {
      this.activity.showLimitToast();
      return;
    }
    this.activity.addSelectedItems(this.contacts);
    if (!PhoneBookUtils.isEmptyList(this.contacts))
    {
      this.activity.groupAdapter.addCheckedItem(this.groupId);
      this.activity.groupAdapter.notifyDataSetChanged();
    }
    // Reloads contacts and recomputes call-log check marks so the other tabs reflect the new
    // selection.
    this.activity.startContactLoad(true);
    this.activity.startSelectionLoad();
  }

  @Override
  protected final void onPreExecute()
  {
    this.activity.showProgressDialogHold(R.string.dialog_desc_working);
  }
}
