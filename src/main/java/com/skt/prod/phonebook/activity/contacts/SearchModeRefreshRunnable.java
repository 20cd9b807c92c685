/*
 * Runnable that calls SearchModeFragment.startSearch when run.
 */
package com.skt.prod.phonebook.activity.contacts;

final class SearchModeRefreshRunnable
  implements Runnable
{
  final SearchModeFragment fragment;

  SearchModeRefreshRunnable(SearchModeFragment paramSearchModeFragment)
  {
    this.fragment = paramSearchModeFragment;
  }

  @Override
  public final void run()
  {
    this.fragment.startSearch();
  }
}
