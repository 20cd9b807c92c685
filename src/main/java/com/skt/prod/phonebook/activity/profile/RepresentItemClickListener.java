/*
 * On click, hands its row position to dispatchRepresentClickEvent on the row manager. The clicked
 * view reaches the manager's representative listener only if that call returns true and the
 * listener is not null.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

final class RepresentItemClickListener implements View.OnClickListener {
    final ContactInfoRowManager owner;
    final int position;

    RepresentItemClickListener(ContactInfoRowManager owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View v) {
        boolean dispatchClickEvent = this.owner.dispatchRepresentClickEvent(this.position);
        if (dispatchClickEvent && this.owner.onRepresentClickListener != null) {
            this.owner.onRepresentClickListener.onClick(v);
        }
    }
}
