/*
 * Responds to instance ID token refresh callbacks by starting RegistrationIntentService with a
 * plain intent that carries no extras.
 */
package com.skt.prod.phonebook.push.gcm;

import android.content.Intent;

public class InstanceIDListenerService extends com.google.android.gms.iid.InstanceIDListenerService {

	@Override
	public void onTokenRefresh() {
		Intent intent = new Intent(this, RegistrationIntentService.class);
		startService(intent);
	}
}
