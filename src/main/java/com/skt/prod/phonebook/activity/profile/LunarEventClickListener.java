/*
 * Handles a tap on an event row's lunar marker and picks the event date type from the stored
 * value. It chooses 2 when LunarCalendarUtils reports a leap month is available for that date, and
 * 0 when the value is empty or is a valid yyyy-MM-dd date without one. Only an invalid non-empty
 * date stops early, showing a toast. Every other path redraws the row and then forwards the tap,
 * with the lunar marker view, to the owner's lunar listener if one is set.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.LunarCalendarUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;

import java.util.Date;

final class LunarEventClickListener implements View.OnClickListener {
    final ContactInfoRowManager owner;
    final int position;
    final TextView valueView;
    final ContactInfoItem item;

    LunarEventClickListener(ContactInfoRowManager owner, int position,
                            TextView valueView, ContactInfoItem item) {
        this.owner = owner;
        this.position = position;
        this.valueView = valueView;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        final ContactInfoItem contactItem = this.owner.contactInfoItems.get(position);
        final String dateValue = contactItem.getValue();

        if (TextUtils2.isNotEmpty(dateValue)) {
            if (LunarCalendarUtils.isAvailableLeapFromLunar(dateValue)) {
                // 윤달이 존재하는 날짜이면 윤달 유형으로 변경
                contactItem.setEventDateType(2);
            } else {
                final Date sourceDate = DateUtils.getDate("yyyy-MM-dd", contactItem.getValue());

                // Reached only when no leap month applies. The date must format back to exactly
                // the stored text, otherwise it is treated as invalid.
                if (sourceDate == null || TextUtils2.isSame(DateUtils.convertDateToString(sourceDate, "yyyy-MM-dd"), this.item.getValue()) == false) {
                    // 날짜 값이 올바른 형식이 아닌 경우
                    MessageToast.showToastMessage(this.owner.context, R.string.profile_info_event_date_invalid_toast, Toast.LENGTH_SHORT);
                    return;
                } else {
                    contactItem.setEventDateType(0);
                }
            }
        } else {
            // 값이 없으면 양력 유형으로 되돌린다.
            contactItem.setEventDateType(0);
        }

        this.owner.refreshRepresentView(position);

        if (owner.onEventLunarClickListener != null) {
            this.owner.onEventLunarClickListener.onClick(this.valueView);
        }
    }
}
