/*
 * Loads the members of a group call for GroupCallProfileDetailActivity. It shows a dim-hold
 * progress dialog, resolves members from the activity's groupCallInfo through CallLogManager, then
 * hides the dialog, stores the list in activity.members and calls initView.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.CallLogManager;

import java.util.ArrayList;

final class GroupCallMemberLoadTask extends SafeAsyncTask {

    final GroupCallProfileDetailActivity activity;

    GroupCallMemberLoadTask(GroupCallProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialogDimHold(R.string.dialog_desc_working);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return CallLogManager.getInstance().getGroupCallMemberListFromPhoneNumbers(activity.groupCallInfo);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast assumes the manager call returned an ArrayList, and a null result is stored
        // unchanged.
        ArrayList members = (ArrayList) result;

        activity.hideProgressDialog();
        // The members are assigned before initView runs.
        activity.members = members;

        activity.initView();
    }

}
