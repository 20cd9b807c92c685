package com.skt.prod.phonebook.activity.search;

import android.util.Pair;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.task.TaskListener;

/**
 * Holds a progress dialog while an unblock task runs and shows the unblock success toast when the
 * task ends with code 0.
 */
final class SearchTaskCallback extends TaskListener {
    final SearchActivity activity;

    SearchTaskCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskReady() {
        activity.showProgressDialogHold(R.string.dialog_desc_working);
    }

    @SuppressWarnings("unchecked")    
    @Override
    public final void onTaskFinished(Object result) {
        // Nothing is touched once the activity is finishing, not even its progress dialog.
        if (activity.isFinishing() == false) {
            activity.hideProgressDialog();
            // The result must be a non-null Pair with an Integer code first; this cast is
            // unchecked.
            Pair<Integer, Object> pair = (Pair<Integer, Object>) result;
            switch (pair.first) {
            case 0:
                SearchActivity.showUnblockSuccessToast(activity);
                break;
            default:
                break;
            }
        }
    }
}
