/*
 * Click listener that acts only outside simple mode. It turns simple mode on, redraws the edit
 * layout and then hides the keypad through the name field; in simple mode it does nothing.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;
import android.view.View.OnClickListener;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ShowKeypadClickListener implements OnClickListener {
    
    final BizcommInfoEditActivity activity;

    ShowKeypadClickListener(BizcommInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.simpleMode) {
            activity.simpleMode = true;
            activity.updateEditModeLayout();
            PhoneBookUtils.hideKeyPad(activity.nameEdit);
        }
    }
}
