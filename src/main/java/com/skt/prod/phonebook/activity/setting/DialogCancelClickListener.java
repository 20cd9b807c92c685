/*
 * Dismisses the account selection dialog when its cancel button is tapped, using the shared dialog
 * helper.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class DialogCancelClickListener
  implements View.OnClickListener
{
  final AccountSelectDialog dialog;
  
  DialogCancelClickListener(AccountSelectDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    PhoneBookUtils.dismissDialog(this.dialog);
  }
}
