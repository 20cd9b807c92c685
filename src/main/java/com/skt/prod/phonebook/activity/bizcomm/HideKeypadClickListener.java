package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;
import android.view.View.OnClickListener;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class HideKeypadClickListener implements OnClickListener {
    
    final BizcommInfoEditActivity activity;

    HideKeypadClickListener(BizcommInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only in simple mode. It switches to detail mode, redraws the layout, then hides
        // the keypad.
        if (activity.simpleMode) {
            activity.simpleMode = false;
            activity.updateEditModeLayout();
            PhoneBookUtils.hideKeyPad(activity.nameEdit);
        }
    }
}
