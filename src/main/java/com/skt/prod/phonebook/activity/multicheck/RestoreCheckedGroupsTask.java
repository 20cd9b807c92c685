/*
 * Rebuilds the group adapter's check marks in the background by asking the activity about each
 * group in its groupItems. The optional progress dialog is shown in onPreExecute and hidden on
 * either completion or cancellation. The showProgress flag keeps these steps paired. On completion
 * the previous checks are cleared and replaced with the found group ids.
 */
package com.skt.prod.phonebook.activity.multicheck;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the groups that isGroupAllChecked reports, so their checkboxes match the current selection.
 */
final class RestoreCheckedGroupsTask extends SafeAsyncTask
{
  final TransferSelectActivity activity;
  /**
   * Chosen at construction; decides whether this run shows and hides the working dialog.
   */
  private final boolean showProgress;

  public RestoreCheckedGroupsTask(TransferSelectActivity paramTransferSelectActivity, boolean paramBoolean)
  {
    this.activity = paramTransferSelectActivity;
    this.showProgress = paramBoolean;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    ArrayList localArrayList = new ArrayList();
    for (GroupModel localGroupModel : this.activity.groupItems)
    {
      // Cancelling yields a null result instead of a partial list.
      if (isCancelled())
      {
        localArrayList = null;
        break;
      }
      long id = localGroupModel.getId();
      if (this.activity.isGroupAllChecked(id))
        localArrayList.add(Long.valueOf(id));
    }
    return localArrayList;
  }

  @Override
  protected final void onCancelled()
  {
    if (this.showProgress)
      this.activity.hideProgressDialog();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    List localList = (List)result;
    if (this.showProgress)
      this.activity.hideProgressDialog();
    // This task is held in the activity's contactLoadTask field, so clearing it lets a new load
    // start.
    this.activity.contactLoadTask = null;
    this.activity.groupAdapter.clearCheckedItems();
    for (Long localLong : (List<Long>)localList)
    {
      long l = localLong.longValue();
      this.activity.groupAdapter.addCheckedItem(l);
    }
    // The list is redrawn only when the group tab is showing.
    if (this.activity.currentTab == TransferSource.GROUP)
      this.activity.groupAdapter.notifyDataSetChanged();
  }

  @Override
  protected final void onPreExecute()
  {
    if (this.showProgress)
      this.activity.showProgressDialogHold(R.string.dialog_desc_working);
  }
}
