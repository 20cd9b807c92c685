/*
 * Requests location suggestions for a typed key while a cancellable progress dialog is shown, then
 * hands the result to the fragment's suggestion list. Cancelling the dialog sets cancelled through
 * ProgressCancelListener2.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.calllog.GeoLocation;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.bizcomm2.LocationSearchRequest;

import java.util.ArrayList;

final class LocationSearchTask extends LocationSearchRequest {
    boolean cancelled = false;
    private final SearchResultFragment fragment;

    LocationSearchTask(SearchResultFragment fragment, String key) {
        super(key);
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.fragment.showProgressDialogDim(this.fragment.getString(R.string.loading), new ProgressCancelListener2(this));
    }

    @Override
    protected final void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        // The fragment's reference is cleared only if it still points to this task, so a newer
        // request stays tracked.
        if (this.fragment.autoCompleteTask != null && this.fragment.autoCompleteTask.equals(this)) {
            this.fragment.autoCompleteTask = null;
        }
        // Results are applied only while the activity is alive, the fragment is attached and the
        // dialog was not cancelled. A nonzero result code passes null to clear the suggestions.
        if (this.fragment.activity != null && !this.fragment.activity.isFinishing() && this.fragment.isAdded() && !this.cancelled) {
            if (result.mResultCode == 0) {
                ArrayList<GeoLocation> locationResult = getLocationResult();
                getLocationCount();
                this.fragment.updateLocationSuggestions(locationResult);
            } else {
                this.fragment.updateLocationSuggestions(null);
            }
            this.fragment.hideProgressDialog();
        }
    }
}
