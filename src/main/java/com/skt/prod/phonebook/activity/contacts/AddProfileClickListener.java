/*
 * Click handler for the search screen's add-profile button. It opens AddProfileActivity with
 * request code 1100, passing the fragment's pending phone number and name when a number is set,
 * and otherwise the fragment's pending intent.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.profile.AddProfileActivity;

final class AddProfileClickListener
  implements View.OnClickListener
{
  final SearchModeFragment fragment;

  AddProfileClickListener(SearchModeFragment paramSearchModeFragment)
  {
    this.fragment = paramSearchModeFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (!TextUtils2.isEmpty(this.fragment.addingPhoneNumber))
    {
      AddProfileActivity.invokeActivityForResult(this.fragment.getActivity(), this.fragment.addingPhoneNumber, this.fragment.addingT114Name, 1100);
      return;
    }
    AddProfileActivity.invokeActivityForResult(this.fragment.getActivity(), this.fragment.addingInfoIntent, 1100);
  }
}
