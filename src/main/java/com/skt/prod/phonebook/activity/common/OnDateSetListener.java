/*
 * Callback receiving the date confirmed in the picker as year, month and day; ConfirmClickListener
 * calls it.
 */
package com.skt.prod.phonebook.activity.common;

public interface OnDateSetListener {
    void onDateSet(int solarYear, int solarMonth, int solarDay);
}
