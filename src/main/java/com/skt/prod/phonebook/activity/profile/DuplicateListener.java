/*
 * Callback that receives a duplicate check's outcome, the matching contacts, the numbers checked
 * and the excludeSelf flag.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.database.model.ContactData;

import java.util.ArrayList;

public interface DuplicateListener {
    void OnDuplicated(boolean hasDuplicate, ArrayList<ContactData> duplicates, ArrayList<String> phoneNumbers, boolean excludeSelf);
}
