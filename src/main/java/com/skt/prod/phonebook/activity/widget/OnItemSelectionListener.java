/*
 * Callbacks for selection, with entry, position and item size, and for unselection.
 */
package com.skt.prod.phonebook.activity.widget;

import com.skt.prod.phonebook.activity.common.entry.ContactEntry;

/**
 * 아이템 선택/선택 해제 리스너
 */
public interface OnItemSelectionListener {
    void onItemSelected(ContactEntry entry, int position, int itemSize);

    void onItemUnSelected();
}
