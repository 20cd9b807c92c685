/*
 * Request that loads the report list into the requested report activity. A loading dialog is shown
 * before the request and hidden when it completes or is cancelled. On success the activity's
 * report list is replaced and the adapter refreshed, with the empty view shown for no results. On
 * failure the network error view is shown instead. Both outcomes clear the activity's loadTask
 * reference.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.bizcomm2.PoiReportListRequest;
import com.skt.prod.phonebook.database.model.BizcommReportRequest;

import java.util.ArrayList;

final class RequestedReportLoadTask extends PoiReportListRequest {

  RequestedReportLoadTask(BizcommRequestedReportActivity activity) {
    super();
    this.activity = activity;
  }

  RequestedReportLoadTask(BizcommRequestedReportActivity activity, byte byte0) {
    this(activity);
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    // The progress dialog is shown and hidden only while the activity is not finishing.
    if (!activity.isFinishing()) {
      activity.showProgressDialogDimHold(activity.getString(R.string.loading));
    }
  }

  @Override
  protected final void onPostExecute(ApiResult result) {
    super.onPostExecute(result);
    if (!activity.isFinishing()) {
      activity.hideProgressDialog();
    }
  }

  @Override
  protected final void onCancelled() {
    super.onCancelled();
    if (!activity.isFinishing()) {
      activity.hideProgressDialog();
    }
  }

  @Override
  protected final void onFailure(ApiResult result) {
    // On failure the empty view is hidden so only the network error view is visible; the list
    // contents are left as they were.
    activity.emptyListLayout.setVisibility(View.GONE);
    activity.networkErrorLayout.setVisibility(View.VISIBLE);
    activity.loadTask = null;
  }

  @Override
  public final void onSuccess(ArrayList<BizcommReportRequest> arraylist) {
    // A null or empty result clears the list and shows the empty view; otherwise the list's
    // contents are replaced with the new items.
    if (arraylist == null || arraylist.size() == 0) {
      activity.requestedReports.clear();
      activity.emptyListLayout.setVisibility(View.VISIBLE);
      activity.networkErrorLayout.setVisibility(View.GONE);
    } else {
      activity.emptyListLayout.setVisibility(View.GONE);
      activity.networkErrorLayout.setVisibility(View.GONE);
      activity.requestedReports.clear();
      activity.requestedReports.addAll(arraylist);
    }
    // The adapter is notified in both branches, because the list was cleared in each.
    activity.reportAdapter.notifyDataSetChanged();
    activity.loadTask = null;
  }

  final BizcommRequestedReportActivity activity;
}
