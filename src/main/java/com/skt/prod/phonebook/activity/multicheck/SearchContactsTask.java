/*
 * Filters the activity's contacts against a typed query off the main thread, then switches the
 * contact list into search mode with the sorted matches. The query is normalized once and each
 * contact is tested with ContactSearcher. Zero matches show the no-result container; otherwise the
 * list and a count text are shown. The normalized query and the matches are also passed to
 * updateCustomNumberView.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.util.ContactSearcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

final class SearchContactsTask extends SafeAsyncTask
{
  final TransferSelectActivity activity;
  /**
   * Matches built on the worker thread and later set as the displayed list.
   */
  private ArrayList<ContactData> matchedContacts = new ArrayList();
  private String query;

  public SearchContactsTask(TransferSelectActivity paramTransferSelectActivity, String paramString)
  {
    this.activity = paramTransferSelectActivity;
    this.query = paramString;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    if (!isCancelled())
    {
      // Lower-cased in the default locale with spaces removed; this form is also passed to
      // updateCustomNumberView.
      this.query = this.query.toLowerCase(Locale.getDefault()).replaceAll(" ", "");
      // A copy is iterated so that changes to contactItems during the search do not disturb the
      // loop.
      for (ContactData contactData : new ArrayList<ContactData>(this.activity.contactItems))
      {
        // Checked for each contact so a newer query can stop an older search quickly. The partial
        // matches are then never shown.
        if (isCancelled())
          return null;
        ContactData localContactData = ContactSearcher.getMatchContact(contactData, this.query, null);
        if (localContactData != null)
          this.matchedContacts.add(localContactData);
      }
      // Sorted before display, so the order comes from CONTACT_COMPARATOR.
      Collections.sort(this.matchedContacts, ContactSearcher.CONTACT_COMPARATOR);
    }
    return null;
  }

  @Override
  protected final void onPostExecute(Object params)
  {
    if (!isCancelled())
    {
      this.activity.setDisplayedContacts(this.matchedContacts);
      this.activity.contactAdapter.setSearchMode(true);
      // The index scroller is hidden while the filtered results are shown.
      this.activity.indexScroller.setVisibility(View.GONE);
      if (this.matchedContacts.size() == 0)
      {
        this.activity.noSearchResultContainer.setVisibility(View.VISIBLE);
        this.activity.listView.setVisibility(View.GONE);
        this.activity.searchResultContainer.setVisibility(View.GONE);
      }
      else
      {
        this.activity.noSearchResultContainer.setVisibility(View.GONE);
        this.activity.listView.setVisibility(View.VISIBLE);
        this.activity.searchResultContainer.setVisibility(View.VISIBLE);
        // The count comes from displayedContacts, which setDisplayedContacts just filled from the
        // matches.
        Spanned localSpanned = Html.fromHtml(this.activity.getResources().getQuantityString(R.plurals.contact_count, this.activity.displayedContacts.size(), new Object[] { Integer.valueOf(this.activity.displayedContacts.size()) }));
        this.activity.searchResultText.setText(localSpanned);
      }
      this.activity.updateCustomNumberView(this.query, this.matchedContacts);
      this.activity.contactAdapter.notifyDataSetChanged();
    }
  }
}
