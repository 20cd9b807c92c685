/*
 * Gives focus to one view, then shows the soft keypad if the view is an EditText and hides it
 * otherwise. For an EditText it also places the cursor after the last character.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.EditText;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class FocusViewRunnable implements Runnable {
    final ContactInfoRowManager owner;
    final View view;

    FocusViewRunnable(ContactInfoRowManager owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public final void run() {
        this.view.requestFocus();
        if (this.view instanceof EditText) {
            PhoneBookUtils.showKeyPad(this.view);
        } else {
            PhoneBookUtils.hideKeyPad(this.view);
        }

        if (this.view instanceof EditText) {
            EditText et = (EditText)this.view;
            et.setSelection(et.getText().length());
        }

    }
}
