/*
 * Removes the GCM registration on a background thread and then clears the stored token.
 */
package com.skt.prod.phonebook.push.gcm;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.skt.prod.phonebook.business.AccountPreferences;

/**
 * GCM Unregister background task
 * 
 */
final class GCMUnregisterTask implements Runnable {
	
	/**
	 * Instance GCMManager
	 */
	final GCMManager manager;
	
	/**
	 * Constructor of GCMUnregisterTask
	 * @param manager
	 */
	GCMUnregisterTask(GCMManager manager) {
		this.manager = manager;
	}

	/**
	 * Unregister from GCM
	 */
	@Override
	public final void run() {
		try {
			// The removal call follows the Play services result. SUCCESS deletes the instance ID,
			// SERVICE_VERSION_UPDATE_REQUIRED uses the older unregister call, and other results
			// skip removal but still clear the token. Any exception skips the remaining steps and
			// leaves the token and retry interval unchanged.
			int status = manager.checkPlayServices();
			if(status == ConnectionResult.SUCCESS){
				InstanceID.getInstance(manager.context).deleteInstanceID();
			}
			else if(status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED){
				GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(manager.context);
				gcm.unregister();
			}

			manager.clearToken();

			AccountPreferences.getInstance().setGCMRegistrationRetryInterval(GCMManager.GCM_REGISTRATION_RETRY_INTERVAL);
		}catch(Exception e) {
		}
	}
}
