/*
 * When cleared, unmarks the bound item as representative and has the row manager refresh all
 * representative views to match.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.activity.widget.OnClearListener;

final class RepresentClearCallback implements OnClearListener {
    final ContactInfoRowManager owner;
    final ContactInfoItem item;

    RepresentClearCallback(ContactInfoRowManager owner, ContactInfoItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void onClear() {
        this.item.setRepresent(false);
        this.owner.refreshRepresentViews();
    }
}
