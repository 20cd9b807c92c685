/*
 * Back button handler for the search screen that finishes the hosting activity on a single click.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;

import com.skt.prod.phonebook.common.SingleClickListener;

final class SearchModeBackClickListener extends SingleClickListener
{
  final SearchModeFragment fragment;

  SearchModeBackClickListener(SearchModeFragment paramSearchModeFragment)
  {
    this.fragment = paramSearchModeFragment;
  }

  @Override
  public final boolean onSingleClick(View paramView)
  {
    this.fragment.getActivity().finish();
    return false;
  }
}
