/*
 * Click handler that finishes the requested report activity whenever its view is clicked.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

final class RequestedReportCloseClickListener implements View.OnClickListener {

  RequestedReportCloseClickListener(BizcommRequestedReportActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.finish();
  }

  final BizcommRequestedReportActivity activity;
}
