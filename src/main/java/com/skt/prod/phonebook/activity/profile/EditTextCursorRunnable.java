/*
 * Scans every row view of the manager and moves the cursor to the end of the text in whichever
 * et_value field has focus. The cast requires a focused et_value to be an EditText.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.EditText;

import com.skt.prod.phonebook.R;

import java.util.Iterator;

final class EditTextCursorRunnable implements Runnable {
    final ContactInfoRowManager owner;

    EditTextCursorRunnable(ContactInfoRowManager owner) {
        this.owner = owner;
    }

    public final void run() {
        Iterator iterator = this.owner.rowViews.iterator();

        while(iterator.hasNext()) {
            View one = (View)iterator.next();
            View valueView = one.findViewById(R.id.et_value);
            if (valueView != null && valueView.isFocused()) {
                EditText et = (EditText)valueView;
                et.setSelection(et.getText().length());
            }
        }

    }
}
