/*
 * Callback through which migrations report progress, usually current and total values.
 */
package com.skt.prod.phonebook.database.profile;

public interface ListActionListener {
    public abstract void onContactsDataUpdateProgress(Integer... progress);
}
