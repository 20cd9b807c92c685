/*
 * Stand-in for the Google Play services GoogleCloudMessaging client, which is not served on
 * Maven Central. The older register/unregister calls go through the InstanceID stand-in with
 * the GCM scope, the way the newer API does; no Google server is contacted.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GoogleCloudMessaging {
    /** Scope of the tokens that GCM messages are sent to. */
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /**
     * Returns the registration token of this app for the given sender id.
     */
    public String register(String senderId) throws IOException {
        // Takes one sender id, where the library's register takes several; an empty id fails here
        // inside InstanceID with an IOException.
        return InstanceID.getInstance(context).getToken(senderId, INSTANCE_ID_SCOPE, null);
    }

    /**
     * Drops every registration of this app.
     */
    public void unregister() throws IOException {
        InstanceID.getInstance(context).deleteInstanceID();
    }
}
