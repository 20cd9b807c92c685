/*
 * Loads the minimal raw-contact list of one account in the background, then installs it in
 * `SelectContactsActivity`. The activity's list, adapter and section indexer are replaced
 * together. The checked state is restored from `selectedContactIds`, or every contact is checked
 * when none were given. The header, select-all count, icons and selection info are then refreshed,
 * and the progress dialog opened in `onPreExecute` is hidden.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.accounts.Account;
import android.view.View;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.SectionIndexer2;
import com.skt.prod.phonebook.database.model.DefaultContactInfo;
import com.skt.prod.phonebook.database.profile.RawContactReader;

import java.util.ArrayList;

final class ContactLoadTask extends SafeAsyncTask<Void, Void, ArrayList<DefaultContactInfo>> {
    final SelectContactsActivity activity;
    final Account account;

    ContactLoadTask(SelectContactsActivity activity, Account account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    protected final ArrayList<DefaultContactInfo> doInBackground(Void... params) {
        // Passes the task itself to the reader together with the account whose raw contacts are
        // read.
        return new RawContactReader(account).getMinimumRawContactList(this);
    }

    @Override
    protected final void onPostExecute(ArrayList<DefaultContactInfo> result) {
        // Skips every UI update if the activity is already finishing, for example after the user
        // cancelled the loading dialog.
        if (!activity.isFinishing()) {
            activity.contacts = result;
            activity.adapter.setList(activity.contacts);
            // The indexer is rebuilt over the new list so that section lookups match the new
            // positions.
            activity.adapter.setIndexer(new SectionIndexer2(activity.contacts));

            if (activity.selectedContactIds != null) {
                for (DefaultContactInfo c : activity.contacts) {
                    // Contacts are matched by UID. For example, if the saved IDs are {7, 9} and
                    // the list holds UIDs 7, 8 and 9, then only 7 and 9 are checked.
                    if (activity.selectedContactIds.contains(c.getUID())) {
                        activity.adapter.addCheckedItem(c);
                    }
                }

                // The saved IDs are cleared once they have been applied, so a later load takes the
                // null branch and checks everything.
                SelectContactsActivity.clearSelectedContactIds(activity);
            }
            else {
                activity.adapter.setCheckItemAll(true);
            }

            activity.adapter.notifyDataSetChanged();

            // The adapter is attached only after its data and checks are in place, so the first
            // layout already shows the right state.
            activity.listView.setAdapter(activity.adapter);
            activity.headerView.setVisibility(View.VISIBLE);

            // The select-all total is the full row count of the new list.
            activity.setSelectAllCount(activity.adapter.getCount());
            activity.updateSelectAllIcon();
            activity.updateSelectInfo();

            activity.refresh();

            activity.hideProgressDialog();
        }
    }

    @Override
    protected final void onPreExecute() {
        activity.showProgressDialog(activity.getString(R.string.setting_merge_data_loading),
                new ContactLoadCancelListener(this));
    }
}
