/*
 * Switches an event row to date type 1 when its type control is tapped. A non-empty current value
 * must first pass LunarCalendarUtils.isValidLunar with the flag false; otherwise the invalid-date
 * message is shown and nothing changes. On success the row's view is refreshed, and the click is
 * forwarded with the row's TextView to the manager's solar listener.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.LunarCalendarUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;

final class EventTypeClickListener implements View.OnClickListener {
    final ContactInfoRowManager owner;
    final int position;
    final TextView textView;

    EventTypeClickListener(ContactInfoRowManager owner, int position, TextView textView) {
        this.owner = owner;
        this.position = position;
        this.textView = textView;
    }

    public void onClick(View v) {
        // position indexes contactInfoItems, so it must still match that list when the click
        // arrives.
        ContactInfoItem ci = (ContactInfoItem)this.owner.contactInfoItems.get(this.position);
        if (TextUtils2.isNotEmpty(ci.getValue())) {
            try {
                boolean isValidLunar = LunarCalendarUtils.isValidLunar(ci.getValue(), false);
                if (!isValidLunar) {
                    ContactInfoRowManager.showInvalidLunarDate(this.owner);
                    return;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                ContactInfoRowManager.showInvalidLunarDate(this.owner);
                return;
            }
        }

        // Set only after validation passes, so a failed check keeps the previous type.
        ci.setEventDateType(1);
        this.owner.refreshRepresentView(this.position);
        if (this.owner.onEventSolarClickListener != null) {
            this.owner.onEventSolarClickListener.onClick(this.textView);
        }

    }
}
