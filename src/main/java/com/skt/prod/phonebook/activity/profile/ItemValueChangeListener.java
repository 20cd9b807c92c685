/*
 * Callback signalled after a row's value changes, such as a picked date.
 */
package com.skt.prod.phonebook.activity.profile;

public interface ItemValueChangeListener {
    void onItemValueChanged();
}
