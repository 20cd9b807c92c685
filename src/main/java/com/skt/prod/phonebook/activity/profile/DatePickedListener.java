/*
 * Receives a picked date for one event row and checks it with LunarCalendarUtils when the row's
 * event date type is not 0. On success it writes the date as yyyy-MM-dd to both the row's TextView
 * and its ContactInfoItem, then notifies the row manager's value-change listener. An invalid date
 * shows the manager's invalid-date message and leaves the item untouched.
 */
package com.skt.prod.phonebook.activity.profile;

import android.widget.TextView;

import com.skt.prod.comm.lib.utils.LunarCalendarUtils;
import com.skt.prod.phonebook.activity.common.OnDateSetListener;

import java.text.DecimalFormat;

final class DatePickedListener implements OnDateSetListener {
    final ContactInfoRowManager owner;
    private ContactInfoItem item;
    private TextView textView;

    public DatePickedListener(ContactInfoRowManager owner, ContactInfoItem item, TextView textView) {
        this.owner = owner;
        this.item = item;
        this.textView = textView;
    }

    public final void onDateSet(int year, int month, int day) {
        if (this.item.getEventDateType() != 0) {
            boolean isLunar = this.item.getEventDateType() == 2;
            // The picker's month is zero-based, so it is shifted by one: year 2020, month 0, day 5
            // gives "20200105".
            String dateString = String.format("%d", new Object[]{Integer.valueOf(year)}) + String.format("%02d", new Object[]{Integer.valueOf(month + 1)}) + String.format("%02d", new Object[]{Integer.valueOf(day)});

            try {
                boolean isValidLunar = LunarCalendarUtils.isValidLunar(dateString, isLunar);
                if (!isValidLunar) {
                    ContactInfoRowManager.showInvalidLunarDate(this.owner);
                    return;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                ContactInfoRowManager.showInvalidLunarDate(this.owner);
                return;
            }
        }

        DecimalFormat mDecimalFormat = new DecimalFormat("00");
        // The same example yields "2020-01-05", and the text shown always equals the stored value.
        this.textView.setText(year + "-" + mDecimalFormat.format(month + 1) + "-" + mDecimalFormat.format(day));
        this.item.setValue(year + "-" + mDecimalFormat.format(month + 1) + "-" + mDecimalFormat.format(day));
        if (this.owner.onItemValueChangeListener != null) {
            this.owner.onItemValueChangeListener.onItemValueChanged();
        }

    }
}
