/*
 * Closes the recommend-profile screen when the view it is attached to is clicked.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  final RecommendProfileActivity activity;
  
  FinishClickListener(RecommendProfileActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
