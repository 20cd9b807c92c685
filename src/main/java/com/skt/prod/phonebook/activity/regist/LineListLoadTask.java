/*
 * Loads the user's device lines by login id and user id and hands them to the line-selection
 * activity, showing a holding progress dialog while the request runs.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.GetUserDeviceList;
import com.skt.prod.phonebook.database.model.LineListModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class LineListLoadTask extends GetUserDeviceList {
    final LineSelectActivity activity;

    protected LineListLoadTask(LineSelectActivity activity, String loginId, long userId) {
        super(true, loginId, userId);
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        activity.showProgressDialogHold(R.string.arranging_line);
    }

    @Override
    public final void onFailure(ApiResult apiResult) {
        activity.hideProgressDialog();
        // On failure the dialog is hidden and the error passed to ApiErrorHandler; the activity's
        // current line model and list are left as they are.
        ApiErrorHandler.handleApiError(activity, apiResult.mResultCode, apiResult.mResultMessage, this.getRequestApi(), this.getApiDomain());
    }

    @Override
    public final void onSuccess(LineListModel model) {
        activity.hideProgressDialog();
        // With a null lineListView the model is not stored, and createLineEntries and
        // bindLineList are skipped as well.
        if (activity.lineListView != null) {
            // The model is assigned before createLineEntries and bindLineList, which take no
            // arguments and run in that order.
            activity.lineListModel = model;
            activity.createLineEntries();
            activity.bindLineList();
        }
    }
}
