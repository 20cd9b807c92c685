/*
 * Handles a tap on an event row's leap marker. It re-parses the row's stored value as yyyy-MM-dd;
 * if the text round-trips, it sets the event date type to 0, redraws the row through the owner and
 * forwards the tap, with the leap marker view, to the owner's leap listener if one is set. An
 * invalid value only shows the invalid-date toast and returns before any redraw or forwarding.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;

import java.util.Date;

final class LeapEventClickListener implements View.OnClickListener {
    final ContactInfoRowManager owner;
    final int position;
    final TextView valueView;
    final ContactInfoItem item;

    LeapEventClickListener(ContactInfoRowManager owner, int position, TextView valueView, ContactInfoItem item) {
        this.owner = owner;
        this.position = position;
        this.valueView = valueView;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        final ContactInfoItem contactItem = this.owner.contactInfoItems.get(position);

        final Date sourceDate = DateUtils.getDate("yyyy-MM-dd", contactItem.getValue());

        // The parsed date must format back to exactly the stored text, so a value that parses but
        // formats back differently also counts as invalid.
        if (sourceDate == null || TextUtils2.isSame(DateUtils.convertDateToString(sourceDate, "yyyy-MM-dd"), this.item.getValue()) == false) {
            // 날짜 값이 올바른 형식이 아닌 경우
            MessageToast.showToastMessage(this.owner.context, R.string.profile_info_event_date_invalid_toast, Toast.LENGTH_SHORT);
            return;
        } else {
            contactItem.setEventDateType(0);
        }

        this.owner.refreshRepresentView(position);

        if (owner.onEventLeapClickListener != null) {
            this.owner.onEventLeapClickListener.onClick(this.valueView);
        }
    }
}
