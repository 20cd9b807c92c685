/*
 * Background task that checks whether the auto new-profile group (id -300) holds any contact
 * marked profile-new. It stores the answer in the adapter's flag and redraws the list when it
 * completes.
 */
package com.skt.prod.phonebook.activity.contacts;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;

import java.util.List;

final class ProfileNewStateTask extends SafeAsyncTask {

    final MainGroupAdapter owner;

    ProfileNewStateTask(MainGroupAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadProfileNewState();
    }

    @Override
    protected final void onPostExecute(Object unused) {
        super.onPostExecute((Void)unused);
        // The redraw runs on completion so that getView picks up the flag set in the background.
        owner.notifyDataSetChanged();
    }

    private Void loadProfileNewState() {
        // Any exception, such as a null list from the cache, is swallowed and leaves the flag as
        // it was.
        try {
            List<ContactData> list = ContactCache.getInstance().getContactListByGroupId(-300L);

            // The loop returns at the first profile-new contact. An empty list, or one with no
            // such contact, reaches the false branch.
            for (ContactData contact : list) {
                if (contact.isProfileNew()) {
                    owner.setHasNewProfile(true);
                    return null;
                }
            }

            owner.setHasNewProfile(false);

        } catch (Exception ignore) {
        }

        return null;
    }
}
