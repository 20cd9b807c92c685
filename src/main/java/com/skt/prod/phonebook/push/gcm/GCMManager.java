/*
 * Starts, checks and removes this app's Google Cloud Messaging registration. register checks
 * Google Play services through checkPlayServices and hands the result to
 * RegistrationIntentService, which fetches the token. unregister runs GCMUnregisterTask on a new
 * thread; that task repeats the check, deletes the registration and calls clearToken. The single
 * instance comes from GCMManagerHolder, and the stored registration id is read through
 * AccountPreferences.
 */
package com.skt.prod.phonebook.push.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.push.PushManager;

/**
 * GCM Manager handles GCM registration, unregistration. Also gives available status of GCM server.
 *
 */
public final class GCMManager {
    /**
     * Starting delay for registration retries, 30 000 ms. RegistrationIntentService doubles it on
     * each SERVICE_NOT_AVAILABLE failure, and registration success, other failures and
     * GCMUnregisterTask reset it to this value.
     */
    public static final long GCM_REGISTRATION_RETRY_INTERVAL = 30 * 1000;
    /**
	 * For logging purposes
	 */
	private static String logTag = "";
    
    /**
     * Instance context
     */
    Context context;
    
    /**
     * GCM preferences
     */
    private AccountPreferences preferences;
    
    /**
     * Get Singleton instance of GCMManager
     * 
     * @return Instance of GCMManager
     */
    public static GCMManager getInstance() {
        return GCMManagerHolder.instance;
    }
    
    /**
     * GCMManager constructor
     * 
     * @param context Instance Context
     */
    GCMManager(Context context) {
        this.context = context;
        preferences = AccountPreferences.getInstance();
    }
    
    /**
     * Register to Google Cloud Messaging server
     */
    public final void register() {
    	boolean isAuthorized = AuthResetManager.getInstance().isUserAccountActivated();
    	
    	// Only SUCCESS and SERVICE_VERSION_UPDATE_REQUIRED start registration, and the code is
    	// passed along so the service can pick the matching token call. Any other result does
    	// nothing here beyond the dialog that checkPlayServices may have shown.
    	int isPlayServiceAvailable = checkPlayServices();    	
    	
    	// Validate service availability
    	if(isPlayServiceAvailable == ConnectionResult.SUCCESS ||
    		isPlayServiceAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
    		
        	Intent intent = new Intent(context, RegistrationIntentService.class);
        	intent.putExtra(RegistrationIntentService.PLAY_SERVICE_CHECK_RESULT, isPlayServiceAvailable);
        	try {
        		context.startService(intent);
        	} catch (Exception e) {
        	}
    	}
    }
    
    /**
     * Unregister from Google Cloud Messaging server
     */
    public final void unregister() {
        // Without a stored registration id there is nothing to remove. The task runs on its own
        // thread because deleting the instance ID is a blocking network call.
        if (TextUtils2.isEmpty(preferences.getGCMRegistrationID())){
            return;
        }
    	
    	// unregister from GCM server
    	new Thread(new GCMUnregisterTask(this)).start();
    }    
    
    /**
     * Clears the GCM token
     */
    public final void clearToken() {
        if (TextUtils2.isEmpty(preferences.getGCMRegistrationID())){
            return;
        }

        // The GCM position receives an empty string and the AOM position receives null, the mirror
        // of AOMManager.clearToken.
        PushManager.getInstance().updateDeviceInfo(null, "", false);
    }
    
    /**
	 * Checks if we have play service
	 * 
	 * @return errorCode - Status of check Play Service
	 */
	final int checkPlayServices() {
		int errorCode = 0;
		errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// Example: with SERVICE_VERSION_UPDATE_REQUIRED and the Play services package enabled, the
		// code is returned with no dialog, so register still proceeds. With the package disabled,
		// the code becomes SERVICE_DISABLED, the dialog activity is launched, and register does
		// nothing. Errors that are not user-recoverable are returned without a dialog.
		if(errorCode != ConnectionResult.SUCCESS) {
			if(GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
				boolean gooleServicesDisabled = isGooglePlayServicesDisabled();

				if(errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED && !gooleServicesDisabled)
					return errorCode;

				if(gooleServicesDisabled) {
					// errorCode is never SUCCESS inside this branch, so a disabled package always
					// maps to SERVICE_DISABLED.
					errorCode = (errorCode == ConnectionResult.SUCCESS) ? errorCode : ConnectionResult.SERVICE_DISABLED;
				}

				Intent intent = new Intent(context, ResolveGCMDialogActivity.class);
				intent.putExtra("GOOGLE_PLAY_ERROR_CODE", errorCode);
				// FLAG_ACTIVITY_NEW_TASK is required because the stored context is the application
				// context, not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}
		}
		return errorCode;
	}

	/**
	 * Whether google play service disabled or not
	 *
	 * @return true if service disabled otherwise false
	 */
    private boolean isGooglePlayServicesDisabled() {
        boolean isDisabled = false;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            // A missing package leaves the result false, so a package that is not installed is not
            // reported as disabled here.
            isDisabled = !info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        return isDisabled;
    }
}
