/*
 * Forwards a tap on a row of the account selection dialog to the dialog's select listener, passing
 * the account at the tapped position.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;
import android.widget.AdapterView;

final class AccountItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AccountSelectDialog dialog;
  
  AccountItemClickListener(AccountSelectDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // With no listener set, the tap is ignored; the position indexes the same list the dialog
    // handed to its adapter.
    if (this.dialog.selectListener != null) {
      this.dialog.selectListener.onSelectAccount((CopyMoveAccountItem)this.dialog.accounts.get(position));
    }
  }
}
