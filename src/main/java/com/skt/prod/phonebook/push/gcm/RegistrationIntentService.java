/*
 * Fetches a GCM token on a worker thread and reports it to PushManager. GCMManager.register
 * supplies the Play services check result as an extra, which selects between the instance ID token
 * call and the older register call; an intent without that result is ignored. Failures clear the
 * stored token, and a SERVICE_NOT_AVAILABLE failure schedules a retry broadcast whose delay
 * doubles each time.
 */
package com.skt.prod.phonebook.push.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.push.PushManager;

/**
 * RegistrationIntentService class
 * 
 * Intent service to register with Google Cloud Messaging
 *
 */
public class RegistrationIntentService extends IntentService {
	
	private static String lock = "";
	public static final String PLAY_SERVICE_CHECK_RESULT = "PLAY_SERVICE_CHECK_RESULT";
    
    /**
     * Constructor of RegistrationIntentService
     */
    public RegistrationIntentService() {
        super(lock);
    }
    
    /**
     * Register device to Google Cloud Messaging server
     * and update server with GCM token
     * 
     * @param intent GCM registration intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        AccountPreferences preferences = null;
        try {
        	synchronized (lock) {
        		if (intent == null)
        			return;
        		Bundle extras = intent.getExtras();
        		if (extras == null)
        			return;	        		

        		// A missing result reads as -1 and ends processing, as does any result other than
        		// SUCCESS or SERVICE_VERSION_UPDATE_REQUIRED.
        		int playServiceCheckResult = intent.getIntExtra(PLAY_SERVICE_CHECK_RESULT, -1);
        		String token = null;
        		if (playServiceCheckResult == -1)
        			return;

        		if (playServiceCheckResult == ConnectionResult.SUCCESS) {
        			InstanceID gcm = InstanceID.getInstance(this);
        			token = gcm.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

        		} else if (playServiceCheckResult == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
        			try {
        				GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        				token = gcm.register(getString(R.string.gcm_defaultSenderId));
        			} catch (Exception e) {
        				throw e;
        			}
        		} else {
        			
        			return;
        		}
        		// updating GCM Token to server
        		preferences = AccountPreferences.getInstance();

        		// An empty token is not sent, but the retry interval is still reset to its
        		// starting value.
        		if(!TextUtils2.isEmpty(token)){
        			PushManager.getInstance().updateDeviceInfo(null, token, false);
        		}

        		preferences.setGCMRegistrationRetryInterval(GCMManager.GCM_REGISTRATION_RETRY_INTERVAL);
        	}
        } catch (Exception e) {

            if (preferences == null)
                preferences = AccountPreferences.getInstance();

            // Any failure drops the stored GCM token before a retry is decided.
            GCMManager.getInstance().clearToken();

            // Only a SERVICE_NOT_AVAILABLE message leads to a retry. Any other failure resets the
            // backoff, so the next retry starts again at 30 seconds.
            if ("SERVICE_NOT_AVAILABLE".equals(e.getMessage())) {
                setAlarmForRetryRegisterGCM(this);
            } else {
                preferences.setGCMRegistrationRetryInterval(GCMManager.GCM_REGISTRATION_RETRY_INTERVAL);
            }
        }
    }

    /**
     * Schedules a background task to retry register with GCM server.
     *
     * @param context Launching context
     */
    public void setAlarmForRetryRegisterGCM(Context context) {
        long registrationRetryInterval = AccountPreferences.getInstance().getGCMRegistrationRetryInterval();
        Intent intent = new Intent("com.skt.prod.phonebook.GCM_RETRY");
        // The same action with request code 0 yields the same PendingIntent each time, so a new
        // alarm replaces any pending retry instead of adding another.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The alarm fires after the current interval, and the doubled value is used only for the
        // next failure. Example starting at 30 000 ms: the delays are 30 s, 60 s, then 2, 4, 8, 16
        // and 32 minutes. Because 32 minutes is not below the 30-minute limit, it stays the delay
        // for every later retry.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + registrationRetryInterval, alarmIntent);

        // double the interval until it reaches 30 minutes
        if (registrationRetryInterval < (1000 * 60 * 30))
            registrationRetryInterval = 2 * registrationRetryInterval;

        AccountPreferences.getInstance().setGCMRegistrationRetryInterval(registrationRetryInterval);
    }
    

}
