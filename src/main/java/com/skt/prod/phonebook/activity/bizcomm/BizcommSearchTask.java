/*
 * Fetches a bizcomm's detail through the inherited request and hands the result to the detail
 * activity. Before the request, it shows a searching progress dialog; cancelling that dialog marks
 * this task as cancelled and finishes the activity. After the response, a 9001 result on a search
 * entry clears the saved search results, unless the task was cancelled. Success stores the result
 * as the activity's model and rebinds the view; failure rebinds the view and shows a common error
 * message. Neither callback does anything once the activity is finishing.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.bizcomm2.BizcommDetailRequest;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.profile.BizcommSearchCache;

import org.json.JSONObject;

/**
 * 비즈콤 상세를 검색하는 AsyncTask
 * 
 * 
 */
final class BizcommSearchTask extends BizcommDetailRequest {

    final BizcommDetailActivity activity;

    /**
     * Set by the progress dialog's cancel listener and read in doInBackgroundPostExecute, so the
     * flag is volatile.
     */
    volatile boolean cancelled = false;

    private boolean showError = true;

    BizcommSearchTask(BizcommDetailActivity activity, long bizID, String userId) {
        // A web search session id is sent only for entry point 1; every other entry point passes
        // null.
        super(bizID, userId, activity.entryPoint == 1 ? AccountPreferences.getInstance().getWebSearchSessionId() : null);
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog(activity.getString(R.string.searching),
                new SearchCancelListener(this));
    }

    @Override
    protected ApiResult doInBackgroundPostExecute(ApiResult apiResult, JSONObject jsonObject) {
        // The base class builds the result first; the cache cleanup below only reads its code.
        final ApiResult result = super.doInBackgroundPostExecute(apiResult, jsonObject);

        // 검색으로 진입했고 결과 코드가 9001 이면 저장된 검색 결과를 제거
        if (result.mResultCode == 9001 && !cancelled &&
                activity.entryPoint == 1) {
            BizcommSearchCache.getInstance().deleteBizcommsByBizcommId(activity.getScreenName());
        }

        return result;
    }

    @Override
    protected void onSuccess(JSONObject responseObj) {
        if (!activity.isFinishing()) {
            activity.hideProgressDialog();
            activity.bizcommModel = getResult();
            activity.bindDetails();
        }
    }

    @Override
    protected void onFailure(ApiResult result) {
        if (!activity.isFinishing()) {
            activity.hideProgressDialog();
            // The view is rebound on failure too, so the screen shows whatever model the activity
            // already holds.
            activity.bindDetails();

            String msg = ApiErrorHandler.getCommonMsg(activity, result.mResultCode,
                    result.mResultMessage);

            // showError is never changed in this class, so the flag passed here is always true.
            activity.showMessageDialog(msg, showError);
        }
    }
}
