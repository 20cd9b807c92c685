/*
 * Fetches the details of a business listing through BizcommDetailRequest, using the web search
 * session id from AccountPreferences, and shows a progress dialog while it runs. On success the
 * result is saved through SearchActivity.saveBizcommContact. On failure only the dialog is hidden.
 * Neither path does anything once the activity is finishing.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.bizcomm2.BizcommDetailRequest;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONObject;

/**
 * 웹 검색 결과 데이터 조회 Task
 */
final class WebSearchTask extends BizcommDetailRequest {

    final SearchActivity searchActivity;


    // 생성자
    WebSearchTask(SearchActivity searchActivity, long bizcommId, String vcSessionId) {
        super(bizcommId, vcSessionId, AccountPreferences.getInstance().getWebSearchSessionId());
        this.searchActivity = searchActivity;
    }


    @Override
    protected final void onPreExecute() {
        // ProgressCancelListener's onCancel does nothing, so cancelling the dialog does not stop
        // this request.
        searchActivity.showProgressDialog(searchActivity.getString(R.string.searching), new ProgressCancelListener(this));
    }

    @Override
    protected final void onSuccess(JSONObject response) {
        // When the activity is finishing, the method returns before the dialog is hidden or the
        // contact is saved.
        if (searchActivity.isFinishing()) {
            // Activity가 종료 중인 경우
            return;
        }

        searchActivity.hideProgressDialog();
        SearchActivity.saveBizcommContact(searchActivity, getResult());
    }

    @Override
    protected final void onFailure(ApiResult result) {
        if (searchActivity.isFinishing()) {
            // Activity가 종료 중인 경우
            return;
        }

        searchActivity.hideProgressDialog();
    }

}
