/*
 * Starts a connection for the one profile shown in a list row when its connect button is tapped,
 * and logs a click statistic.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.database.model.ContactData;

final class ProfileItemClickListener
  extends SingleClickListener
{
  final ProfileItemHolder holder;
  final ContactData profile;
  
  ProfileItemClickListener(ProfileItemHolder holder, ContactData profile)
  {
    this.holder = holder;
    this.profile = profile;
  }
  
  @Override
  public final void onSingleClick(View view)
  {
    // The holder supplies the activity; the profile is the contact bound to the row when the
    // listener was created.
    RecommendProfileActivity.connectProfile(this.holder.activity, this.profile);
    StatManager.getInstance().addClickAction(RecommendProfileActivity.class.getSimpleName(), "RCPS");
  }
}
