/*
 * Reloads the recommended profiles when tapped, going through the activity's loadProfiles.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class RefreshClickListener
  extends SingleClickListener
{
  final RecommendProfileActivity activity;
  
  RefreshClickListener(RecommendProfileActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onSingleClick(View view)
  {
    this.activity.loadProfiles();
  }
}
