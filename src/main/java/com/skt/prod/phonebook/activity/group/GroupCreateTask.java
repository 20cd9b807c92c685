/*
 * Creates a group off the main thread and turns the numeric outcome into feedback for
 * GroupAddActivity. The background step reads the icon type, user-image flag and photo path from
 * the activity at the moment it runs, so those fields must be settled before execute(). The
 * progress dialog hidden in onPostExecute is the one GroupSaveTask shows, since that task starts
 * this one.
 */
package com.skt.prod.phonebook.activity.group;

import android.content.Intent;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.business.GroupBusiness;

final class GroupCreateTask extends SafeAsyncTask {
    final GroupAddActivity activity;
    private final String groupTitle;

    @Override
    protected final Object doInBackground(final Object[] params) {
        return GroupBusiness.getInstance().processCreateGroup(groupTitle, activity.iconType, activity.hasUserImage, activity.photoPath);
    }

    @Override
    protected final void onPostExecute(final Object o) {
        // The Long from processCreateGroup is read as: above 0 a new group ID, exactly -1 an API
        // error, anything else a plain failure; e.g. 0 or -2 both show the failure toast.
        final Long n = (Long) o;
        super.onPostExecute(n);
        this.activity.hideProgressDialog();
        if (n > 0L) {
            MessageToast.showToastMessage(this.activity, this.activity.getString(R.string.group_add_done), Toast.LENGTH_SHORT);
            final Intent intent = new Intent();
            intent.putExtra("GROUP_ID", n.longValue());
            this.activity.setResult(-1, intent);
            this.activity.finish();
        } else if (n == -1L) {
            ApiErrorHandler.handleApiError(this.activity, 100008);
        } else {
            MessageToast.showToastMessage(this.activity, R.string.group_add_fail, Toast.LENGTH_SHORT);
        }
    }

    public GroupCreateTask(final GroupAddActivity activity, final String groupTitle) {
        super();
        this.activity = activity;
        this.groupTitle = groupTitle;
    }
}
