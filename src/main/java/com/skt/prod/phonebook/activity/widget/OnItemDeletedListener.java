/*
 * Callback given the ContactEntry of an item that was deleted.
 */
package com.skt.prod.phonebook.activity.widget;

import com.skt.prod.phonebook.activity.common.entry.ContactEntry;

/**
 * 아이템 삭제 리스너
 */
public interface OnItemDeletedListener {
    void onItemDeleted(ContactEntry entry);
}
