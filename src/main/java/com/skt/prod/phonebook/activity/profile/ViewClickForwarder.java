/*
 * Forwards a click to the row manager's category listener, passing the view captured at
 * construction rather than the clicked one; nothing happens when no listener is set.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

final class ViewClickForwarder implements View.OnClickListener {
    final ContactInfoRowManager owner;
    final View view;

    ViewClickForwarder(ContactInfoRowManager owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public void onClick(View v) {
        if (this.owner.onCategoryClickListener != null) {
            this.owner.onCategoryClickListener.onClick(this.view);
        }

    }
}
