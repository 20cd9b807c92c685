/*
 * Runs when a background task ends: it refreshes the activity, then, if contactList is empty,
 * shows the multicheck_empty_member toast with the activity title and finishes the screen. The
 * emptiness check comes after refresh, so it sees whatever contactList holds once refresh returns.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.task.TaskListener;

final class TaskFinishedListener extends TaskListener {
    private final MultiCheckActivity activity;

    TaskFinishedListener(final MultiCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskFinished(final Object result) {
        activity.refresh();
        if (activity.contactList.size() == 0) {
            MessageToast.showToastMessage(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.multicheck_empty_member, activity.title),
                    Toast.LENGTH_LONG);
            activity.finish();
        }
    }
}
