/*
 * Single-click variant of ViewClickListener, built on SingleClickListener; it passes the clicked
 * view to the activity's releaseViews.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

final class ViewSingleClickListener extends com.skt.prod.phonebook.common.SingleClickListener
{
  final MultiCheckBaseActivity task;

  ViewSingleClickListener(MultiCheckBaseActivity paramMultiCheckBaseActivity)
  {
    this.task = paramMultiCheckBaseActivity;
  }

  @Override
  public final boolean onSingleClick(View view)
  {
    // Returns the result of releaseViews to SingleClickListener unchanged.
    return this.task.releaseViews(view);
  }
}
