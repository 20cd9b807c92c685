/*
 * Stand-in for the Google Play services InstanceID client, which is not served on Maven
 * Central. It keeps an instance id and one token per (authorized entity, scope) in this app's
 * own preferences, made from random bytes on first request; deleteInstanceID drops them all,
 * so the next request gets new ones. No Google server is contacted.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class InstanceID {
    private static final String PREFS = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token|";

    private static InstanceID instance;

    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();

    private InstanceID(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context);
        }
        return instance;
    }

    /**
     * Returns the token for the given sender and scope, making and storing one the first time.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        // The library's getToken blocks on a server call and refuses the main thread; this one
        // never blocks and has no thread check.
        if (TextUtils.isEmpty(authorizedEntity) || TextUtils.isEmpty(scope)) {
            throw new IOException("INVALID_PARAMETERS");
        }
        String key = KEY_TOKEN + authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = getId() + ":" + randomString(96);
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }

    /**
     * Drops the instance id and every token made under it.
     */
    public synchronized void deleteInstanceID() throws IOException {
        // Only the local copy is cleared; the library also deletes the id on the server.
        prefs.edit().clear().apply();
    }

    private String getId() {
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = randomString(8);
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    private String randomString(int bytes) {
        byte[] buffer = new byte[bytes];
        random.nextBytes(buffer);
        return Base64.encodeToString(buffer, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
