/*
 * Connects every recommended profile shown when the connect-all action is tapped, and logs a click
 * statistic for it.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.business.stat.StatManager;

final class RecommendActionClickListener
  extends SingleClickListener
{
  final RecommendProfileActivity activity;
  
  RecommendActionClickListener(RecommendProfileActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onSingleClick(View view)
  {
    RecommendProfileActivity.connectAllProfiles(this.activity);
    StatManager.getInstance().addClickAction(RecommendProfileActivity.class.getSimpleName(), "RCPA");
  }
}
