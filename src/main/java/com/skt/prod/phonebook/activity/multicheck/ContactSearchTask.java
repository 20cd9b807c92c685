/*
 * Runs a contact search for MultiCheckBaseActivity off the main thread and then applies the result
 * to its adapter. The background step passes the keyword in params[0] to the activity's search,
 * along with this task, so the search can check the cancel flag. On completion, a non-empty
 * searchKeyword shows the matches or the no-result view. An empty keyword restores the full
 * contact list. The count text, the select-all icon and the selection info are refreshed
 * afterwards.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.text.Html;
import android.view.View;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;

import java.util.ArrayList;

public final class ContactSearchTask extends SafeAsyncTask
{
  final MultiCheckBaseActivity activity;
  /**
   * Set from the UI thread through setCancel and read on the worker thread, hence volatile. Once
   * set, results are not applied.
   */
  volatile boolean cancelled = false;

  public ContactSearchTask(MultiCheckBaseActivity paramMultiCheckBaseActivity)
  {
    this.activity = paramMultiCheckBaseActivity;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    String[] args = (String[])params;
    ArrayList localArrayList;
    if (this.cancelled)
    {
      localArrayList = null;
    }
    else
    {
      String str = args[0];
      localArrayList = this.activity.search(str, this);
    }
    return localArrayList;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    ArrayList localArrayList = (ArrayList)result;
    if ((!this.cancelled) && (this.activity.adapter != null))
    {
      // Change notifications are held off while the list and mode are swapped, so the adapter is
      // redrawn once by the notifyDataSetChanged below.
      this.activity.adapter.setNotifyOnChange(false);
      // The live keyword is checked here, not the one that was searched. A keyword cleared while
      // the search ran therefore restores the full list.
      if ((this.activity.searchKeyword != null) && (this.activity.searchKeyword.length() > 0))
      {
        this.activity.adapter.setList(localArrayList);
        this.activity.adapter.setSearchMode(true);
        if (this.activity.adapter.getCount() != 0)
        {
          this.activity.noSearchResultView.setVisibility(View.GONE);
          // Count text from a plural resource; with 3 matches, the quantity and the format
          // argument are both 3.
          this.activity.searchResultText.setText(Html.fromHtml(this.activity.getResources().getQuantityString(R.plurals.contact_count, this.activity.adapter.getCount(), new Object[] { Integer.valueOf(this.activity.adapter.getCount()) })));
        }
        else
        {
          this.activity.noSearchResultView.setVisibility(View.VISIBLE);
        }
      }
      else
      {
        this.activity.noSearchResultView.setVisibility(View.GONE);
        this.activity.adapter.setList(this.activity.getContactList());
        this.activity.adapter.setSearchMode(false);
        this.activity.searchResultText.setText(Html.fromHtml(this.activity.getResources().getQuantityString(R.plurals.contact_count, this.activity.adapter.getCount(), new Object[] { Integer.valueOf(this.activity.adapter.getCount()) })));
      }
      this.activity.adapter.notifyDataSetChanged();
      this.activity.updateSelectAllIcon();
      this.activity.updateSelectInfo();
    }
  }

  public final void setCancel(boolean cancel)
  {
    this.cancelled = cancel;
  }
}
