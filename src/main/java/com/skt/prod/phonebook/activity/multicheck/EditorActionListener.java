/*
 * Closes the soft keypad when the keyboard's action key reports action id 2 or 6.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.KeyEvent;
import android.widget.TextView;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class EditorActionListener
  implements TextView.OnEditorActionListener
{
  final MultiCheckBaseActivity listener;

  EditorActionListener(MultiCheckBaseActivity paramMultiCheckBaseActivity)
  {
    this.listener = paramMultiCheckBaseActivity;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    if ((actionId == 2) || (actionId == 6))
      PhoneBookUtils.hideKeyPad(v);
    // Returning false leaves the event unconsumed, so the platform's default handling still runs.
    return false;
  }
}
