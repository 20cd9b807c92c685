/*
 * Handles a tap on a settings row that has a switch, optionally flipping the switch and always
 * reporting the new value to the item.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

final class SwitchRowClickListener
  implements View.OnClickListener
{
  final SettingsRowAdapterItem rowItem;
  
  SwitchRowClickListener(SettingsRowAdapterItem rowItem)
  {
    this.rowItem = rowItem;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The state is read before any change, so the item always receives the opposite of the
    // switch's state at the time of the tap.
    boolean checked = this.rowItem.viewHolder.switchButton.isChecked();
    // If the item does not allow switch changes, the switch keeps its state, but onSwitchClick
    // still receives the flipped value.
    if (this.rowItem.item.isSwitchChange()) {
      this.rowItem.viewHolder.switchButton.setChecked(!checked);
    }
    this.rowItem.item.onSwitchClick(!checked);
  }
}
