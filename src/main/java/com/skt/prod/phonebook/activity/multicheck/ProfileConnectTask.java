/*
 * Sends the checked phone numbers to the server as profile connection requests in the background,
 * inside a progress dialog that the activity supplies. onPreExecute takes the dialog's text and
 * bar and posts progress 1 of n; doInBackground walks the numbers in batches of 50, publishing
 * progress for each batch. onPostExecute hides the dialog, shows a toast, then either finishes
 * with RESULT_OK when mMultiCheckType is 4 or refreshes the activity. Result code 0 records each
 * number as pending, 12005 syncs the returned profiles, and any other code stops the loop and goes
 * to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.app.Activity;
import android.text.Html;
import android.util.Pair;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.database.profile.ProfileConnectionPendingRequests;
import com.skt.prod.phonebook.sync.server.data.MyProfilePayload;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;
import com.skt.prod.phonebook.sync.server.api.profile.RequestProfileConnectionsRequest;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProfileConnectTask extends SafeAsyncTask {
    final MultiCheckActivity activity;
    /**
     * This is the caller's own list. Its size drives the progress totals, the batch bounds and the
     * toast counts.
     */
    private ArrayList<String> numbers = null;
    private ArrayList<ApiResponse> results = null;
    /**
     * Stays 0 unless a batch returns a code other than 0 or 12005; onPostExecute reads it to
     * choose the toast text.
     */
    private int resultCode = 0;
    private int batchSize = 50;
    /**
     * Null when the activity supplies no dialog; onProgressUpdate then does nothing.
     */
    private TextView statusText = null;
    private ProgressBar progressBar = null;

    public ProfileConnectTask(final MultiCheckActivity activity, final ArrayList items) {
        this.activity = activity;
        this.numbers = items;
        this.results = new ArrayList<ApiResponse>();
    }

    @Override
    protected final void onPreExecute() {
        final Pair<TextView, ProgressBar> textAndPro = activity.showProgressbarDialog();
        if (textAndPro != null) {
            statusText = textAndPro.first;
            progressBar = textAndPro.second;
        }

        // Shows 1 of n before any request is sent. For an empty list the total is 0, so the update
        // is skipped.
        publishProgress(new Integer[]{1, numbers.size()});
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return requestProfileConnections();
    }

    @Override
    protected final void onProgressUpdate(final Object[] values) {
        // Values arrive as {done, total}. A total of 0 is ignored, so setMax is never given 0.
        final Integer[] value = (Integer[]) values;
        if (value != null && value.length > 0 && statusText != null && progressBar != null) {
            if (value.length >= 2) {
                final int total = value[1];
                if (total != 0) {
                    progressBar.setMax(total);
                    progressBar.setProgress(value[0]);
                    statusText.setText(Html.fromHtml(activity.getString(R.string.transfer_request_profile_connections, value[0], total)));
                }
            }
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Only true leads to a toast and then to finish or refresh; false just hides the dialog. A
        // null result would throw on unboxing, and the catch below swallows that.
        final Boolean resultBoolean = (Boolean) result;

        try {
            activity.hideProgressDialog();
            if (resultBoolean) {
                String msg;
                if (resultCode == 0) {
                    msg = activity.getResources().getQuantityString(R.plurals.multi_toast_profile_connect_success, numbers.size(), numbers.size());
                } else if (resultCode == 12005) {
                    msg = activity.getResources().getQuantityString(R.plurals.multi_toast_profile_connect_success, numbers.size(), numbers.size());
                } else {
                    msg = activity.getString(R.string.multi_toast_profile_connect_fail);
                }
                MessageToast.showToastMessage(activity.getApplicationContext(),
                        msg, Toast.LENGTH_LONG);

                // Type 4 closes the screen with RESULT_OK; every other type stays open and
                // reloads.
                if (activity.mMultiCheckType == 4) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    activity.refresh();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false without sending anything for a null or empty list, and false on any exception,
     * including JSON errors in a 12005 body. Returns true only after every batch answered 0 or
     * 12005 and setMobileNumbersAsPrimary has run.
     */
    private Boolean requestProfileConnections() {
        if (numbers == null || numbers.size() == 0) {
            return false;
        }

        try {
            final int totalSize = numbers.size();
            // One transaction id is shared by all batches of this run.
            final String transactionId = PhoneBookUtils.getTransactionId();
            ApiResponse result = null;
            ArrayList<String> currentItems = null;
            String userCommitFlag = "Y";
            // Requests are sent in batches; the last batch carries the commit flag "Y"
            for (int i = 0; i < numbers.size(); i += batchSize) {
                // Batch bounds example, 120 numbers with batchSize 50: i = 0, 50 and 100 give
                // sublists of 50, 50 and 20, and the progress reads 50, 100 and 120 of 120.
                final List<String> subIds = numbers.subList(i, i + Math.min(totalSize - i, batchSize));
                // Copied so the request gets its own list instead of the subList view onto
                // numbers.
                currentItems = new ArrayList<>(subIds);
                // Progress is published before the batch is sent, so the bar counts the numbers
                // being sent, not those already answered.
                publishProgress(new Integer[]{i + subIds.size(), numbers.size()});
                userCommitFlag = (i + Math.min(totalSize - i, batchSize) == numbers.size()) ? "Y" : "N";

                result = new RequestProfileConnectionsRequest(currentItems, transactionId, userCommitFlag).sync();
                results.add(result);
                // Code 0: each number in the batch is stored without dashes as a pending
                // connection request.
                if (result.mResultCode == 0) {
                    for (String number : currentItems) {
                        ProfileConnectionPendingRequests.putProfileConnectionPendingRequest(PhoneNumberHelper
                                .getNormalNumberWithoutDash(number));
                    }
                } else if (result.mResultCode == 12005) {
                    final JSONArray list = result.mResultBody.getJSONArray("CO_PROFILE_LIST");
                    final ArrayList<SyncPayload> payloadArraySyncDate = new ArrayList<>();
                    for (int k = 0; k < list.length(); k++) {
                        final JSONObject p = list.getJSONObject(k);
                        payloadArraySyncDate.add(MyProfilePayload.getParser().parse(p, false));
                    }
                    PayloadType.MY_PROFILE.getSyncDAO().sync(payloadArraySyncDate);
                } else {
                    // Any other code stops the remaining batches; numbers from earlier batches
                    // that were already recorded as pending stay recorded.
                    resultCode = result.mResultCode;
                    ApiErrorHandler.handleApiError(activity,
                            result.mResultCode, result.mResultMessage, "RequestProfileConnections", "profile");
                    return false;
                }
            }
        } catch (Exception ignored) {
            return false;
        }
        // Reached only after every batch answered 0 or 12005 without an exception.
        MultiCheckActivity.setMobileNumbersAsPrimary(activity);
        return true;
    }
}
