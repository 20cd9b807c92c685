/*
 * Callback run after a terms agreement request has succeeded.
 */
package com.skt.prod.phonebook.business;

public interface AgreementCallback {
    void onAgreed();
}
