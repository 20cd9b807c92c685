/*
 * Finds, off the main thread, which cached contacts share any of the given phone numbers, leaving
 * out the contact being edited. It reports the outcome to the row manager's duplicate listener.
 * Creating a new task cancels the manager's running check. hasDuplicate is set in the background
 * and read in onPostExecute, while excludeSelf is only passed through to the listener.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;

import java.util.ArrayList;
import java.util.List;

final class DuplicateCheckTask extends SafeAsyncTask {
    final ContactInfoRowManager owner;
    private ArrayList<String> phoneNumbers;
    private boolean hasDuplicate = false;
    private boolean excludeSelf = false;

    public DuplicateCheckTask(ContactInfoRowManager owner, ArrayList<String> phoneNumbers, boolean excludeSelf) {
        this.owner = owner;
        // Cancels and drops the manager's previous check; this constructor does not store itself
        // in that field.
        if (this.owner.duplicateCheckTask != null) {
            this.owner.duplicateCheckTask.cancel(true);
            this.owner.duplicateCheckTask = null;
        }

        this.phoneNumbers = phoneNumbers;
        this.excludeSelf = excludeSelf;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Object doInBackground(Object[] params) {
        // The first param is the id of the contact being edited, a Long. The task is raw, so the
        // array itself is an Object[].
        long contactId = ((Long)params[0]).longValue();
        // Null or empty numbers skip the lookup, giving no duplicate and a null result.
        if (this.phoneNumbers != null && this.phoneNumbers.size() != 0) {
            List<ContactData> list = ContactCache.getInstance().getContactListByPhoneNumberList(this.phoneNumbers);
            if (list != null && list.size() > 0) {
                // Walks backwards so that removing an entry never shifts entries not yet visited.
                // For example, ids [5, 7, 5] with contactId 5 become [7], so hasDuplicate is true.
                int i = list.size() - 1;

                // The contact being edited is not a duplicate of itself.
                while(i >= 0) {
                    ContactData data = (ContactData)list.get(i);
                    if (data.getId() == contactId) {
                        list.remove(i);
                    }
                    --i;
                }

                if (list.size() > 0) {
                    this.hasDuplicate = true;
                } else {
                    this.hasDuplicate = false;
                }
            } else {
                this.hasDuplicate = false;
            }

            // The listener gets the list after removeDuplicates, while hasDuplicate reflects the
            // count before that call.
            return ContactInfoRowManager.removeDuplicates(list);
        } else {
            this.hasDuplicate = false;
            return null;
        }
    }

    protected void onPostExecute(Object result) {
        final ArrayList<ContactData> list = (ArrayList)result;
        super.onPostExecute(list);
        if (this.owner.onDuplicateContactsListener != null) {
            this.owner.onDuplicateContactsListener.OnDuplicated(this.hasDuplicate, list, this.phoneNumbers, this.excludeSelf);
        }

    }
}
