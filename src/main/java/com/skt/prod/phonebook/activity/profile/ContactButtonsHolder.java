/*
 * Finds the call, message, plus-action and fax views of a row layout once, so subclasses and
 * callers can reuse them without repeated findViewById lookups.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.ImageView;

import com.skt.prod.phonebook.R;

class ContactButtonsHolder {
    View callButton;
    View messageButton;
    ImageView actionButton;
    View faxButton;

    public ContactButtonsHolder(View view) {
        this.callButton = view.findViewById(R.id.phoneCallBtn);
        this.messageButton = view.findViewById(R.id.messageBtn);
        // The cast requires phonePlusBtn to be an ImageView in the inflated layout.
        this.actionButton = (ImageView) view.findViewById(R.id.phonePlusBtn);
        this.faxButton = view.findViewById(R.id.faxBtn);
    }
}
