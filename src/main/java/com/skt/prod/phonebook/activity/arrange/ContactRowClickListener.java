/*
 * Toggles one contact in the needless screen's selection map, then updates the select-all checkbox
 * and the action buttons to match.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;

import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;

/**
 * 항목 클릭 리스너
 */
final class ContactRowClickListener implements View.OnClickListener {
    final DuplicateGroupAdapter adapter;
    final CleanContact contact;


    ContactRowClickListener(DuplicateGroupAdapter adapter, CleanContact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public final void onClick(View v) {
        // The map is keyed by raw contact id, so rows sharing a raw id toggle the same entry.
        if (!adapter.activity.selectedContacts.containsKey(contact.getRawContactId())) {
            adapter.activity.selectedContacts.put(contact.getRawContactId(), contact);
        } else {
            adapter.activity.selectedContacts.remove(contact.getRawContactId());
        }

        // All contacts are recounted on each click, and select-all is checked only when every one
        // is selected. For example, groups of 2 and 3 give 5, so the box turns on at the fifth
        // selection.
        int totalContacts = 0;
        for (CleanContactGroup group : adapter.activity.cleanGroups) {
            totalContacts += group.size();
        }

        // With zero contacts, the checkbox is left as it is.
        if (totalContacts > 0) {
            if (adapter.activity.selectedContacts.size() == totalContacts) {
                adapter.activity.selectAllCheckBox.setChecked(true);
            } else {
                adapter.activity.selectAllCheckBox.setChecked(false);
            }
        }
        adapter.activity.refreshActionButtons();
    }
}
