/*
 * Checks a group title before saving in GroupAddActivity and routes the result. doInBackground
 * returns a status code: 2 for a title already in use, 3 for a new group, 4 for an edit of an
 * existing one. onPostExecute then reports the duplicate, starts GroupCreateTask, or returns the
 * edited values to the caller. The progress dialog from onPreExecute stays up for code 3, because
 * GroupCreateTask hides it.
 */
package com.skt.prod.phonebook.activity.group;

import android.content.Intent;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.database.AccountContactStore;

final class GroupSaveTask extends SafeAsyncTask {
    final  GroupAddActivity activity;
    final  String title;

    GroupSaveTask(final GroupAddActivity activity, final String title) {
        super();
        this.activity = activity;
        this.title = title;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // With no existing group, or one without a title, the current title is "" and the ID -1.
        String string = "";
        long groupId = -1L;
        if (this.activity.group != null && this.activity.group.getTitle() != null) {
            string = this.activity.group.getTitle();
            groupId = this.activity.group.getId();
        }
        // The lookup runs only when the title changed; e.g. renaming an existing group from Family
        // to Home checks Home against the store, while saving Family unchanged skips the check.
        if (!string.equals(title) && AccountContactStore.isExistsGroupTitle(this.title, groupId)) {
            return Integer.valueOf(2);
        }
        if (GroupAddActivity.isNewGroup(this.activity)) {
            return Integer.valueOf(3);
        }
        return Integer.valueOf(4);
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final Integer n = (Integer) o;
        super.onPostExecute(n);
        if (n == 2) {
            this.activity.hideProgressDialog();
            ApiErrorHandler.handleApiError(this.activity, 100008);
        } else if (n == 3) {
            new GroupCreateTask(this.activity, title).execute();
        } else if (n == 4) {
            this.activity.hideProgressDialog();
            final Intent intent = new Intent();
            // The photo counts as changed only if the icon type changed or a photo path is set that differs
            // from the original one.
            if (this.activity.originalIconType != this.activity.iconType || (this.activity.photoPath != null && !this.activity.photoPath.equals(this.activity.originalPhotoPath))) {
                // The flag is only ever set here, never cleared, so a true value already on the
                // activity is kept.
                this.activity.photoChanged = true;
            }
            intent.putExtra("GROUP_ICON_TYPE", this.activity.iconType);
            // The photo path is sent only with a user image; without one the caller relies on the
            // icon type alone.
            if (this.activity.hasUserImage) {
                intent.putExtra("GROUP_USER_IMAGE", true);
                intent.putExtra("GROUP_PHOTO_PATH", this.activity.photoPath);
            } else {
                intent.putExtra("GROUP_USER_IMAGE", false);
            }
            intent.putExtra("GROUP_PHOTO_CHANGE", this.activity.photoChanged);
            intent.putExtra("GROUP_TITLE", title);
            intent.putExtra("GROUP_ID", this.activity.groupId);
            // GROUP_NAME_CHANGE compares the title the group had before this save with the saved
            // one.
            intent.putExtra("GROUP_NAME_CHANGE", !this.activity.group.getTitle().equals(title));
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.showProgressDialogDimHold(R.string.group_saving);
    }
}
