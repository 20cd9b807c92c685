/*
 * Forwards a click, with the clicked view, to the row manager's category click listener, and does
 * nothing when none is set.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

final class DelegatingClickListener implements View.OnClickListener {
    final ContactInfoRowManager owner;

    DelegatingClickListener(ContactInfoRowManager owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        if (this.owner.onCategoryClickListener != null) {
            this.owner.onCategoryClickListener.onClick(v);
        }
    }
}
