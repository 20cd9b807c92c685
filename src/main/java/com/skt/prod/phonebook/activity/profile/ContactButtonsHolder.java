package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.ImageView;

import com.skt.prod.phonebook.R;

class ContactButtonsHolder {
    View phoneCallBtn;
    View messageBtn;
    ImageView phonePlusBtn;
    View faxBtn;

    /**
     * Each field is null when the inflated layout has no such button, so callers must check before
     * use.
     */
    public ContactButtonsHolder(View view) {
        this.phoneCallBtn = view.findViewById(R.id.phoneCallBtn);
        this.messageBtn = view.findViewById(R.id.messageBtn);
        this.phonePlusBtn = (ImageView) view.findViewById(R.id.phonePlusBtn);
        this.faxBtn = view.findViewById(R.id.faxBtn);
    }
}
