/*
 * Switches an EditText between two fixed text colors depending on whether it has focus.
 */
package com.skt.prod.phonebook.activity.profile;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

final class FocusColorListener implements View.OnFocusChangeListener {
    final ContactInfoRowManager owner;
    final EditText editText;

    FocusColorListener(ContactInfoRowManager owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.editText.setTextColor(Color.parseColor("#232323"));
            // On gaining focus, the cursor goes after the existing text so that typing appends to
            // it.
            this.editText.setSelection(this.editText.getText().length());
        } else {
            this.editText.setTextColor(Color.parseColor("#999999"));
        }
    }
}
