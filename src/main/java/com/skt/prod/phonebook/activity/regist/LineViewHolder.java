/*
 * Caches the phone-number and description TextViews of one inflated list row, so getView can
 * rebind a recycled row without looking them up again.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

final class LineViewHolder {
    TextView phoneNumberView;
    TextView descriptionView;

    public LineViewHolder(View view) {
        this.phoneNumberView = (TextView) view.findViewById(R.id.text_phonenumber);
        this.descriptionView = (TextView) view.findViewById(R.id.text_description);
    }
}
