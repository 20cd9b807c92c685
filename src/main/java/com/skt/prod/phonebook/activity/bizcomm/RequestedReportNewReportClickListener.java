/*
 * Click handler for the new report button that opens the number check screen for a result, or
 * reports a network error when no network is available.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class RequestedReportNewReportClickListener extends SingleClickListener {

  RequestedReportNewReportClickListener(BizcommRequestedReportActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onSingleClick(View view) {
    if (!TelephonyUtils.isAnyNetworkAvailable()) {
      // With no network, error code 99 is passed to ApiErrorHandler, and the number check screen
      // is not opened.
      ApiErrorHandler.handleApiError(activity, 99);
      return;
    } else {
      // Both extra arguments are null and 1200 is the request code, which comes back with the
      // result to the calling activity.
      BizcommReportNumberCheckActivity.invokeActivityForResult(activity, null, null, 1200);
      return;
    }
  }

  final BizcommRequestedReportActivity activity;
}
