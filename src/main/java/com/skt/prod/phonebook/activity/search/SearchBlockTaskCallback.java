package com.skt.prod.phonebook.activity.search;

import android.util.Pair;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.business.task.TaskListener;

/**
 * 전화번호 차단 콜백
 */
final class SearchBlockTaskCallback extends TaskListener {

    final SearchActivity activity;

    SearchBlockTaskCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskReady() {
        activity.showProgressDialogHold(R.string.dialog_desc_working);
    }

    @SuppressWarnings("unchecked")    
    @Override
    public final void onTaskFinished(Object result) {
        // Nothing is shown once the activity is finishing.
        if (activity.isFinishing() == false) {
            activity.hideProgressDialog();
            Pair<Integer, Object> pair = (Pair<Integer, Object>) result;
            // The result must be a Pair with an Integer code. -3 is a number that cannot be
            // blocked, -1 and -2 are failures, 0 shows the over-limit notice, and a positive count
            // of blocked numbers shows the success toast.
            switch (pair.first) {
            case -3:
                SearchActivity.showBlockNotAvailableToast(activity);
                break;
            case -2:
            case -1:
                SearchActivity.showBlockFailToast(activity);
                break;
            case 0:
                MessageDialog.getNewMessageDialog(activity, R.string.notice, R.string.profile_dialog_msg_block_number_over_limit).show();
                break;
            default:
                SearchActivity.showBlockSuccessToast(activity);
                break;
            }
        }
    }
}
