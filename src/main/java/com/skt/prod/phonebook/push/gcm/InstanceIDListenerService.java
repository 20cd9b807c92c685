package com.skt.prod.phonebook.push.gcm;

import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;

public class InstanceIDListenerService extends com.google.android.gms.iid.InstanceIDListenerService {

	@Override
	public void onTokenRefresh() {
		Intent intent = new Intent(this, RegistrationIntentService.class);
		// The refresh comes from Play services' InstanceID, so its token is fetched the same way.
		intent.putExtra(RegistrationIntentService.PLAY_SERVICE_CHECK_RESULT, ConnectionResult.SUCCESS);
		startService(intent);
	}
}
