/*
 * Click handler that hands the clicked view to the activity's releaseViews.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

final class ViewClickListener
  implements View.OnClickListener
{
  final MultiCheckBaseActivity listener;

  ViewClickListener(MultiCheckBaseActivity paramMultiCheckBaseActivity)
  {
    this.listener = paramMultiCheckBaseActivity;
  }

  @Override
  public final void onClick(View view)
  {
    // The boolean result of releaseViews is not used here. ViewSingleClickListener passes it on.
    this.listener.releaseViews(view);
  }
}
