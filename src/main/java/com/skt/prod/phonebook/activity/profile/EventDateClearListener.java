/*
 * When an event row's clear button fires, this resets the item's event date type to 0 and redraws
 * that row, so the markers go back to the type-0 display.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.activity.widget.OnClearListener;

final class EventDateClearListener implements OnClearListener {
    final ContactInfoRowManager owner;
    final ContactInfoItem item;
    final int position;

    EventDateClearListener(ContactInfoRowManager owner, ContactInfoItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClear() {
        this.item.setEventDateType(0);
        this.owner.refreshRepresentView(position);
    }
}
