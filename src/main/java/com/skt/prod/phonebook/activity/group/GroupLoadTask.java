/*
 * Loads the custom group list for GroupDeleteActivity in the background: onPreExecute shows a
 * dim-hold loading dialog, doInBackground reloads the contact cache's groups before reading the
 * list, and onPostExecute hides the dialog and passes the list on.
 */
package com.skt.prod.phonebook.activity.group;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.GroupModel;

import java.util.ArrayList;

final class GroupLoadTask extends SafeAsyncTask {
    final GroupDeleteActivity activity;

    GroupLoadTask(final GroupDeleteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        ContactCache.getInstance().reloadGroupList();
        return ContactCache.getInstance().getCustomGroupList(true);
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final ArrayList<GroupModel> list = (ArrayList<GroupModel>) o;
        this.activity.hideProgressDialog();
        // The dialog is hidden first even when the activity is finishing; the list is delivered
        // only to a live activity.
        if (!this.activity.isFinishing()) {
            GroupDeleteActivity.onGroupListLoaded(this.activity, list);
        }
    }

    @Override
    protected final void onPreExecute() {
        this.activity.showProgressDialogDimHold(this.activity.getString(R.string.loading));
    }
}
