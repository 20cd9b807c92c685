/*
 * Toggles the checked state of a tapped list row in MultiCheckBaseActivity, then refreshes the
 * select-all icon, the list and the selection summary.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;
import android.widget.AdapterView;

final class ItemToggleListener
  implements AdapterView.OnItemClickListener
{
  final MultiCheckBaseActivity listener;

  ItemToggleListener(MultiCheckBaseActivity paramMultiCheckBaseActivity)
  {
    this.listener = paramMultiCheckBaseActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Disabled rows cannot be toggled.
    if (view.isEnabled())
    {
      // Converts the list position to an adapter index. Taps on header rows give a negative index
      // and are ignored.
      int i = position - this.listener.listView.getHeaderViewsCount();
      if (i >= 0)
      {
        if (this.listener.adapter.isCheckedItem(this.listener.adapter.getItem(i)))
          this.listener.adapter.removeCheckedItem(this.listener.adapter.getItem(i));
        else
          this.listener.adapter.addCheckedItem(this.listener.adapter.getItem(i));
        // The icon and summary are updated after the toggle, because they read the adapter's
        // checked set.
        this.listener.updateSelectAllIcon();
        this.listener.adapter.notifyDataSetChanged();
        this.listener.refresh();
        this.listener.updateSelectInfo();
      }
    }
  }
}
