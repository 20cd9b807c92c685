/*
 * Opens the multi-select contact screen from the recommend-profile screen when there is at least
 * one cached contact, and logs a click statistic. When the contact cache is empty, it shows an
 * edit-denied toast instead.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.multicheck.MultiCheckActivity;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.database.ContactCache;

final class MultiCheckLaunchClickListener
  extends SingleClickListener
{
  final RecommendProfileActivity activity;
  
  MultiCheckLaunchClickListener(RecommendProfileActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onSingleClick(View view)
  {
    // The size comes from the in-memory contact cache, so it counts only contacts that are already
    // loaded there.
    if (ContactCache.getInstance().getContactListSize() > 0)
    {
      // The result comes back to RecommendProfileActivity under request code 104; mode 4 and id -1
      // are passed through unchanged.
      MultiCheckActivity.invokeActivityForResult(this.activity, 4, -1L, 104);
      StatManager.getInstance().addClickAction(RecommendProfileActivity.class.getSimpleName(), "RHSP");
      return;
    }
    MessageToast.showToastMessage(this.activity, this.activity.getString(R.string.message_edit_denied), Toast.LENGTH_SHORT, true);
  }
}
