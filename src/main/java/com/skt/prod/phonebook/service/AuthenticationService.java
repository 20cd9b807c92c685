package com.skt.prod.phonebook.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.skt.prod.phonebook.account.PhonebookAuthenticator;

/**
 * Service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 */
public class AuthenticationService extends Service {
    // Instance field that stores the authenticator object
    private PhonebookAuthenticator authenticator;

    @Override
    public void onCreate() {
                
        // The authenticator is created once per service instance, so every bind returns the binder
        // of this same object.
        authenticator = new PhonebookAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
