/*
 * When cleared, unmarks the bound item as representative, then asks the row manager to refresh
 * every representative view accordingly.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.activity.widget.OnClearListener;

final class RepresentClearListener implements OnClearListener {
    final ContactInfoRowManager owner;
    final ContactInfoItem item;

    RepresentClearListener(ContactInfoRowManager owner, ContactInfoItem item) {
        this.owner = owner;
        this.item = item;
    }

    public final void onClear() {
        this.item.setRepresent(false);
        this.owner.refreshRepresentViews();
    }
}
