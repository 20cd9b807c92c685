/*
 * Hides the search keypad when the keyboard's Go (2) or Done (6) action fires. Returning false
 * leaves the editor's default handling in place.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchModeEditorActionListener
  implements TextView.OnEditorActionListener
{
  final SearchModeFragment fragment;

  SearchModeEditorActionListener(SearchModeFragment paramSearchModeFragment)
  {
    this.fragment = paramSearchModeFragment;
  }

  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    if ((paramInt == 2) || (paramInt == 6))
      this.fragment.hideKeyPadIfShown();
    return false;
  }
}
