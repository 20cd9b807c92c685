/*
 * Callback for the capacity dialog that reports either a chosen amount or a refusal.
 */
package com.skt.prod.phonebook.activity.profile.gift;

public interface CapacitySelectionListener {

    void onYes(long capacity);
    void onNo();

}
