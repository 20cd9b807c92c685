/*
 * Extends the shared contact-button holder with the views of a phone number row: the clickable
 * container, the label, the number text and the blocked-number icon.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.TextView;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.phonebook.R;

final class PhoneNumberViewHolder extends ContactButtonsHolder {
    View numberContainer;
    TextView labelText;
    TextView numberText;
    View blockedIcon;

    PhoneNumberViewHolder(View view) {
        super(view);

        this.numberContainer = view.findViewById(R.id.phoneNumberClickArea);
        this.labelText = (TextView) view.findViewById(R.id.phoneNumberLabel);
        // contentsText is the same id that ThumbnailViewHolder binds as nameText, so one id serves
        // both row layouts; here it holds the number, whose ellipsizing is removed on API level 10
        // and lower.
        this.numberText = (TextView) view.findViewById(R.id.contentsText);
        this.blockedIcon = view.findViewById(R.id.phoneBlockIcon);

        // SDK 10 이하에서는 말줄임을 사용하지 않음
        if(DeviceInfo.SDK_VERSION <= 10)
        	numberText.setEllipsize(null);
    }
}
