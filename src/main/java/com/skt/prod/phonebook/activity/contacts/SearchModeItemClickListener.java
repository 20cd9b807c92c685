/*
 * Handles taps on the search results list by mapping the row to a ContactData and acting on the
 * fragment's mode. Mode 3 opens ProfileCoEditActivity for result 1100, and mode 4 hands the
 * contact back through ContactIdResultTask. Any other mode opens the profile detail screen.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.skt.prod.comm.lib.common.DebouncedItemClickListener;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.profile.ProfileCoEditActivity;
import com.skt.prod.phonebook.activity.profile.ProfileDetailActivity;
import com.skt.prod.phonebook.database.model.ContactData;

final class SearchModeItemClickListener extends DebouncedItemClickListener
{
  final SearchModeFragment fragment;

  SearchModeItemClickListener(SearchModeFragment paramSearchModeFragment)
  {
    this.fragment = paramSearchModeFragment;
  }

  @Override
  public final void onSingleItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ContactData localContact = null;
    try
    {
      // List positions count header rows, so with one header a tap at position 3 reads contacts
      // index 2. An out-of-range index or any other failure leaves localContact null, and the tap
      // is ignored.
      localContact = paramInt >= 0 ? (ContactData)this.fragment.contacts.get(paramInt - this.fragment.contactListView.getHeaderViewsCount())
          : null;
    }
    catch (Exception localException)
    {
    }
    if (localContact != null)
    {
      if (this.fragment.mode == 3)
      {
        // The MOVING_FROM_TPHONE argument is forwarded to both co-edit calls, and a pending phone
        // number takes precedence over the pending intent.
        boolean bool = this.fragment.getArguments().getBoolean("MOVING_FROM_TPHONE", false);
        if (!TextUtils2.isEmpty(this.fragment.addingPhoneNumber))
          ProfileCoEditActivity.invokeActivityForResult(this.fragment.getActivity(), localContact.getRawContactId(), this.fragment.addingPhoneNumber, 1100, bool);
        else
          ProfileCoEditActivity.invokeActivityForResult(this.fragment.getActivity(), localContact.getRawContactId(), this.fragment.addingInfoIntent, 1100, false, bool);
      }
      else if (this.fragment.mode == 4)
      {
        long l = localContact.getRawContactId();
        new ContactIdResultTask(this, l).execute();
      }
      else
      {
        ProfileDetailActivity.invokeActivity(this.fragment.getActivity(), localContact);
      }
    }
  }
}
