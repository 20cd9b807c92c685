/*
 * Sends request intents from this app to the AOM client's service and keeps the stored AOM token
 * in step with the answers. A single instance, built by AOMManagerHolder with the application
 * context, reads the token through AccountPreferences. AOMService calls back into it as replies
 * arrive, so the checks here form a chain: checkServiceAvailability, then checkStatusOfMyPush,
 * then checkStatusOfService, then register. The three status checks end in clearToken when their
 * intent cannot be delivered, and clearToken routes the change through
 * PushManager.updateDeviceInfo.
 */
package com.skt.prod.phonebook.push.aom;

import android.content.Context;
import android.content.Intent;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.push.PushConstants;
import com.skt.prod.phonebook.push.PushManager;

/**
 * Manage the AOM client
 */
public final class AOMManager {
	/**
	 * For logging purposes
	 */
	private static String logTag = "";

	/**
	 * Instance context
	 */
	private Context context;

	/**
	 * AOM preferences
	 *
	 */
	private AccountPreferences preferences;

	/**
	 * Whether an AOM token is stored and the AOM client is installed
	 * 
	 * @return true if AOM push can be used
	 */
	public final boolean isAvailable() {
		// Reads the token from AccountPreferences directly and treats a whitespace-only token as
		// absent. Both a stored token and a resolvable client are required, so a token kept after
		// the client was removed still yields false.
		return !TextUtils2.isTrimEmpty(AccountPreferences.getInstance().getAOMToken()) && isAOMClientInstalled();
	}

	/**
	 * Get Singleton instance of AOMManager
	 * 
	 * @return Instance of AOMManager
	 */
	public static AOMManager getInstance() {
		return AOMManagerHolder.instance;
	}

	/**
	 * AOMManager constructor
	 * 
	 * @param context Instance Context
	 */
	AOMManager(Context context) {
		// AOMManagerHolder supplies the application context, which is kept for every later
		// startService call.
		this.context = context;
		preferences = AccountPreferences.getInstance();
	}

	/**
	 * Register to the AOM client
	 * 
	 * @return Successfully sent register or not, if not, it will be false
	 */
	public final boolean register() {
		// Registration is refused up front unless the client resolves and the user account is
		// activated. After that the result only says whether the intent was delivered; the token
		// itself comes back later as a REGISTRATION intent that AOMService handles.
		boolean isSuccessful = true;

		// Validate service availability
		if (!isAOMClientInstalled() || !AuthResetManager.getInstance().isUserAccountActivated()) {
			return false;
		}

		Intent intent;

		// Make registration intent
		intent = new Intent("com.skt.aom.intent.send.REGISTER");
		intent.putExtra("appId", PushConstants.APPLICATION_ID);
		intent.putExtra("package", "com.skt.prod.phonebook");
		// The explicit target package limits delivery to that one package, and the appId and
		// package extras identify this app to it.
		intent.setPackage("com.skt.skaf.OA00199800");
		// FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12 on and lets the intent reach the client
		// even while that app is in the stopped state. setFlags replaces any flags already on the
		// intent.
		if (DeviceInfo.SDK_VERSION >= 12) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}

		// Send registration request to the AOM client
		try {
			// startService returns null when no matching service exists and throws for other
			// delivery failures, such as a denied permission; both count as failure.
			if (context.startService(intent) == null) {
				isSuccessful = false;
			}
		} catch (Exception e) {
			isSuccessful = false;
		}

		return isSuccessful;
	}

	/**
	 * Unregister from the AOM client
	 * 
	 * @return Successfully sent unregister or not, if not, it will be false
	 */
	public final boolean unregister() {
		boolean isSuccessful = true;

		// With no stored token there is nothing to unregister, so this reports success without
		// contacting the client. Unlike register, no account-activation check applies.
		if (TextUtils2.isEmpty(preferences.getAOMToken())) {
			return true;
		}

		// Validate service availability
		if (!isAOMClientInstalled()) {
			return false;
		}

		Intent intent;

		// Make unregistration intent
		intent = new Intent("com.skt.aom.intent.send.UNREGISTER");
		intent.putExtra("appId", PushConstants.APPLICATION_ID);
		intent.putExtra("package", "com.skt.prod.phonebook");
		intent.setPackage("com.skt.skaf.OA00199800");
		if (DeviceInfo.SDK_VERSION >= 12) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}

		// Send unregistration request to the AOM client
		try {
			if (context.startService(intent) == null) {
				isSuccessful = false;
			}
		} catch (Exception e) {
			isSuccessful = false;
		}

		return isSuccessful;
	}

	/**
	 * Check whether the AOM client is installed
	 * 
	 * @return true if a service handling the register intent is available
	 */
	public final boolean isAOMClientInstalled() {
		// The probe intent carries only the REGISTER action and no target package;
		// AppActivityHelper decides whether some service resolves it.
		Intent intent = new Intent("com.skt.aom.intent.send.REGISTER");
		boolean isClientInstalled = AppActivityHelper.getInstance().isIntentServiceAvailable(intent);
		return isClientInstalled;
	}

	/**
	 * Check the availability of the AOM service
	 */
	public final void checkServiceAvailability() {
		// Validate service availability
		if (!isAOMClientInstalled() || !AuthResetManager.getInstance().isUserAccountActivated()) {
			return;
		}

		Intent intent;

		// Make check-service-availability intent
		intent = new Intent("com.skt.aom.intent.send.CHECK_SERVICE_AVAILABILITY");
		// This query sends only this app's package and no appId. AOMService answers a
		// SERVICE_AVAILABILITY intent with status 1 by calling checkStatusOfMyPush.
		intent.putExtra("package", "com.skt.prod.phonebook");
		intent.setPackage("com.skt.skaf.OA00199800");
		if (DeviceInfo.SDK_VERSION >= 12) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}

		// Send service availability check to the AOM client
		try {
			// A client that cannot take the query is treated as unusable, so the stored token is
			// dropped; checkStatusOfService and checkStatusOfMyPush follow the same rule.
			if (context.startService(intent) == null) {
				clearToken();
			}
		} catch (Exception e) {
			clearToken();
		}
	}

	/**
	 * Check the status of the AOM service
	 */
	public final void checkStatusOfService() {
		// Validate service availability
		if (!isAOMClientInstalled()) {
			return;
		}

		Intent intent;

		// Make check-status-of-service intent
		intent = new Intent("com.skt.aom.intent.send.CHECK_STATUS_OF_SERVICE");
		// Unlike checkServiceAvailability, this check does not require an activated account.
		// AOMService turns a STATUS_OF_SERVICE status of 1 into register, and register does check
		// activation.
		intent.putExtra("package", "com.skt.prod.phonebook");
		intent.setPackage("com.skt.skaf.OA00199800");
		if (DeviceInfo.SDK_VERSION >= 12) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}

		// Send service status check to the AOM client
		try {
			if (context.startService(intent) == null) {
				clearToken();
			}
		} catch (Exception e) {
			clearToken();
		}
	}

	/**
	 * Check the status of its own Push Service
	 */
	public final void checkStatusOfMyPush() {
		// Validate service availability
		if (!isAOMClientInstalled()) {
			return;
		}

		Intent intent;

		// Make check-status-of-my-push intent
		intent = new Intent("com.skt.aom.intent.send.CHECK_STATUS_OF_MY_PUSH");
		// This is the only status check that also sends the appId. AOMService answers a
		// STATUS_OF_MY_PUSH reply with status 1, or with no status, by calling
		// checkStatusOfService.
		intent.putExtra("appId", PushConstants.APPLICATION_ID);
		intent.putExtra("package", "com.skt.prod.phonebook");
		intent.setPackage("com.skt.skaf.OA00199800");
		if (DeviceInfo.SDK_VERSION >= 12) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}

		// Send push status check to the AOM client
		try {
			if (context.startService(intent) == null) {
				clearToken();
			}
		} catch (Exception e) {
			clearToken();
		}
	}

	/**
	 * Sends Acknowledgment on receipt of a message from a server
	 * 
	 * @param transactionId Transaction ID for sending ack
	 */
	public final void sendAck(int transactionId) {
		// Sent after each MESSAGE that asked for an ack. It makes no installation check, adds no
		// package extra, and ignores a failed delivery without touching the token.
		Intent intent;

		// Make ack intent
		intent = new Intent("com.skt.aom.intent.send.ACK");
		intent.putExtra("appId", PushConstants.APPLICATION_ID);
		intent.putExtra("transactionId", transactionId);
		intent.setPackage("com.skt.skaf.OA00199800");
		if (DeviceInfo.SDK_VERSION >= 12) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}

		// Send ack to the AOM client
		try {
			context.startService(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Clears token.
	 */
	public final void clearToken() {
		// Skips the update when no token is stored, so the many failure paths that call this do
		// not each push a device-info change. The AOM position receives an empty string and the
		// GCM position receives null, the mirror of GCMManager.clearToken.
		if (!TextUtils2.isEmpty(preferences.getAOMToken())) {
			PushManager.getInstance().updateDeviceInfo("", null, false);
		}
	}

}
