/*
 * Wires a click on the report screen's refresh view to the activity's loadReports.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

/**
 * Refresh button: every click reloads the report list.
 */
final class RequestedReportRefreshClickListener extends SingleClickListener {

  RequestedReportRefreshClickListener(BizcommRequestedReportActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onSingleClick(View view) {
    // No network check is made here; loadReports is called directly.
    activity.loadReports();
  }

  final BizcommRequestedReportActivity activity;
}
