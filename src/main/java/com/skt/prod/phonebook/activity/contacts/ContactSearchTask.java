/*
 * Filters the cached contact list against a search keyword off the UI thread and publishes the
 * result into SearchModeFragment's contact list and adapter. searchContacts fills matchedContacts,
 * which onPreExecute empties first. onPostExecute swaps the fragment's list under its lock,
 * choosing the matches or the whole cache by the fragment's current keyword. setCancel stops the
 * loop between contacts and suppresses publishing.
 */
package com.skt.prod.phonebook.activity.contacts;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.util.ContactSearcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

final class ContactSearchTask extends SafeAsyncTask
{
  final SearchModeFragment fragment;
  private ArrayList<ContactData> contactList = new ArrayList<>();
  private ArrayList<ContactData> matchedContacts = new ArrayList<>();
  boolean cancelled = false;

  ContactSearchTask(SearchModeFragment paramSearchModeFragment)
  {
    this.fragment = paramSearchModeFragment;
  }

  ContactSearchTask(SearchModeFragment paramSearchModeFragment, byte paramByte)
  {
    this(paramSearchModeFragment);
  }

  /**
   * Always returns null, because the result is left in matchedContacts. A null or empty keyword
   * leaves matchedContacts as onPreExecute emptied it.
   */
  private synchronized String searchContacts(String... paramArrayOfString)
  {
    if (!this.cancelled)
    {
      String keyword = paramArrayOfString[0];
      if ((keyword != null) && (keyword.length() > 0))
      {
        // Lower-cases in the default locale and drops spaces, so "Kim Min" becomes "kimmin".
        String normalizedKeyword = keyword.toLowerCase(Locale.getDefault()).replaceAll(" ", "");
        this.contactList.clear();
        // Copies the cache's entries into this task's own list, so the loop walks a snapshot.
        this.contactList.addAll(ContactCache.getInstance().getContactList());
        for (ContactData localContact : this.contactList)
        {
          // Cancelling mid-loop throws away the partial matches.
          if (this.cancelled)
          {
            this.matchedContacts.clear();
            return null;
          }
          ContactData localMatch = ContactSearcher.getMatchContact(localContact, normalizedKeyword, null);
          if (localMatch != null)
            this.matchedContacts.add(localMatch);
        }
        try
        {
          // If sorting throws, the whole result is dropped rather than shown unsorted.
          Collections.sort(this.matchedContacts, ContactSearcher.CONTACT_COMPARATOR);
          return null;
        }
        catch (Exception localException)
        {
          this.matchedContacts.clear();
          return null;
        }
      }
    }
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return searchContacts((String[])paramArrayOfObject);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    if (!this.cancelled)
    {
      synchronized (this.fragment.lock)
      {
        // Notifications are off while the list is cleared and refilled; a single
        // notifyDataSetChanged then redraws it after updateSearchedCount.
        this.fragment.contactAdapter.setNotifyOnChange(false);
        this.fragment.contacts.clear();
        // Reads the fragment's keyword at publish time, so if the keyword has since been emptied,
        // the full cached list is shown instead of the matches.
        if ((this.fragment.keyword != null) && (this.fragment.keyword.length() > 0))
        {
          this.fragment.contacts.addAll(this.matchedContacts);
          this.fragment.contactAdapter.setSearchMode(true);
        }
        else
        {
          this.fragment.contacts.addAll(ContactCache.getInstance().getContactList());
          this.fragment.contactAdapter.setSearchMode(false);
        }
        this.fragment.contactAdapter.setNotifyOnChange(true);
        this.fragment.updateSearchedCount();
        this.fragment.contactAdapter.notifyDataSetChanged();
      }
    }
  }

  public final void setCancel(boolean paramBoolean)
  {
    this.cancelled = paramBoolean;
  }

  @Override
  protected final void onPreExecute()
  {
    this.matchedContacts.clear();
    super.onPreExecute();
  }
}
