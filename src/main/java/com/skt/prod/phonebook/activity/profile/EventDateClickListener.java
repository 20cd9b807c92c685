/*
 * Opens a date picker for an event row. It starts at the row's current date when one can be read,
 * and at today otherwise. The chosen date comes back through a DatePickedListener bound to the
 * same row and tapped TextView. The built dialog is stored in the manager's commonHelper before it
 * is shown, replacing any dialog already held there.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.common.DatePickerBuilder;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class EventDateClickListener implements View.OnClickListener {
    final ContactInfoRowManager owner;
    final ContactInfoItem item;

    EventDateClickListener(ContactInfoRowManager owner, ContactInfoItem item) {
        this.owner = owner;
        this.item = item;
    }

    public final void onClick(View v) {
        if (TextUtils2.isEmpty(this.item.getValue())) {
            Calendar rightNow = Calendar.getInstance();
            // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH.
            int year = rightNow.get(1);
            int month = rightNow.get(2);
            int day = rightNow.get(5);
            final TextView eventText = (TextView)v;
            DatePickerBuilder datePickerBuilder = new DatePickerBuilder(owner.context, new DatePickedListener(this.owner, this.item, eventText), year, month, day, this.item.getEventDateType());
            this.owner.commonHelper = datePickerBuilder.create();
            this.owner.commonHelper.show();
        } else {
            int year;
            int month;
            int day;
            String str = item.getValue();
            // find() accepts the date anywhere in the value, so "1990-05-17" gives year 1990,
            // month 4 and day 17.
            Pattern yyyymmddPattern = Pattern.compile("([0-9]{4})-([0-9]{2})-([0-9]{2})");
            Matcher m = yyyymmddPattern.matcher(str);
            if (m.find()) {
                year = Integer.parseInt(m.group(1));
                month = Integer.parseInt(m.group(2)) - 1;
                day = Integer.parseInt(m.group(3));
            } else {
                // Falls back to the undashed form, so "19900517" gives the same values.
                yyyymmddPattern = Pattern.compile("([0-9]{4})([0-9]{2})([0-9]{2})");
                m = yyyymmddPattern.matcher(str);
                if (m.find()) {
                    year = Integer.parseInt(m.group(1));
                    month = Integer.parseInt(m.group(2)) - 1;
                    day = Integer.parseInt(m.group(3));
                } else {
                    // Neither date format matched: start the picker at today.
                    Calendar rightNow = Calendar.getInstance();
                    year = rightNow.get(1);
                    month = rightNow.get(2);
                    day = rightNow.get(5);
                }
            }

            // The clicked view must be a TextView, since the picked date is written into it.
            final TextView eventText = (TextView)v;
            DatePickerBuilder datePickerBuilder = new DatePickerBuilder(owner.context, new DatePickedListener(this.owner, this.item, eventText), year, month, day, this.item.getEventDateType());
            this.owner.commonHelper = datePickerBuilder.create();
            this.owner.commonHelper.show();
        }
    }
}
