/*
 * Copies each edit of a row's value view into the ContactInfoItem at the captured index through
 * the owner's setValue, then notifies the owner's item value listener if one is set. The same
 * watcher is attached to both the row's EditText and its TextView.
 */
package com.skt.prod.phonebook.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;

final class ValueTextWatcher implements TextWatcher {
    final ContactInfoRowManager owner;
    final int position;

    ValueTextWatcher(ContactInfoRowManager owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        // not used
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count) {
        // not used
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // setValue only touches the item, so no text change, and so no new watcher call, follows
        // from it.
        this.owner.setValue(position, s.toString());

        // 값 변경을 리스너에 알린다.
        if (this.owner.onItemValueChangeListener != null) {
            this.owner.onItemValueChangeListener.onItemValueChanged();
        }
    }
}
