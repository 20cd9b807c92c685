/*
 * Processes AOM client broadcasts on an IntentService worker thread while a partial wake lock
 * keeps the CPU running. runIntentInService acquires the lock before starting the service, and
 * onHandleIntent releases it in its finally block, so every acquire is paired with one release
 * even on early returns. Each action maps to one step: REGISTRATION stores or clears the token,
 * MESSAGE hands the payload to PushManager and acks it, and the status replies walk AOMManager's
 * check chain toward register or clearToken. Package installs and removals re-check whether the
 * client is still present.
 */
package com.skt.prod.phonebook.push.aom;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.skt.prod.comm.lib.utils.ThreadUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.push.PushManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;

import org.apache.http.util.EncodingUtils;

/**
 * AOM Intent Service
 */
public class AOMService extends IntentService {
	/**
	 * Wakelock for this intent service
	 */
	private static PowerManager.WakeLock wakeLock;

	/**
	 * For logging purposes
	 */
	private static String logTag = "";

	/**
	 * Handles Wakelock for this intent service
	 */
	private static synchronized void acquireWakeLock() {
		// The lock is created lazily from the application context and shared by all calls. A
		// PowerManager wake lock counts acquisitions by default, so two queued intents keep it
		// held until both have released it.
		if (wakeLock == null) {
			Context context = TpdApplication.getInstance().getApplicationContext();
			PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AOMService");
		}
		wakeLock.acquire();
	}

	/**
	 * Releases Wakelock
	 */
	private static synchronized void releaseWakeLock() {
		// The isHeld guard keeps an extra release from throwing, for example when the lock was
		// never created or has already been released as often as it was acquired.
		if ((wakeLock != null) && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * Start IntentService
	 * 
	 * @param context
	 * @param intent
	 */
	public static void runIntentInService(Context context, Intent intent) {
		// The lock is taken before startService so the device cannot sleep between the broadcast
		// returning and the worker thread running.
		acquireWakeLock();

		intent.setClass(context, AOMService.class);
		intent.setPackage("com.skt.skaf.OA00199800");
		try {
			// If the service could not be started, onHandleIntent never runs to release the lock,
			// so it is released here. A thrown exception is passed on after the release.
			if (context.startService(intent) == null) {
				releaseWakeLock();
			}
		} catch (RuntimeException e) {
			releaseWakeLock();
			throw e;
		}
	}

	/**
	 * The constructor of AOMService
	 */
	public AOMService() {
		// The class name becomes the name of the worker thread.
		super(AOMService.class.getName());
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		// Every early return below still reaches the finally block, which is the one place that
		// releases the lock taken in runIntentInService.
		try {
			String action;

			// Check if package manager is in safe mode.
			if (getPackageManager().isSafeMode()) {
				return;
			}

			// verify thread
			ThreadUtils.logThreadSignature(logTag);

			if (intent == null) {
				return;
			}

			// Get specific action
			action = intent.getAction();
			if (action == null) {
				return;
			}

			// Within REGISTRATION the unregister extra wins over error, and error wins over a
			// token. A token that arrives alongside an error is therefore discarded, and the
			// stored one is cleared.
			if ("com.skt.aom.intent.receive.REGISTRATION".equals(action)) {
				// Received REGISTRATION action

				if (intent.getExtras() == null) {
					return;
				}

				// Obtain AOM token/unregister flag/error code from extras. 
				// AOM token can be null.
				byte[] token = intent.getByteArrayExtra("token");
				String unregister = intent.getStringExtra("unregister");
				String errorCode = intent.getStringExtra("error");

				// The raw token bytes are stored as upper-case hex. A failed conversion leaves
				// newToken null, and then nothing is sent.
				String newToken = null;
				if (token != null) {
					try { 
						newToken = bytesToHex(token);
					} catch (Exception e) {
					}
				}

				// Unregister or Clear or Update the AOM token.
				if (unregister != null) {
					// case to be unregistered
					AOMManager.getInstance().clearToken();
				} else if (errorCode != null) {
					// case of any errors with registration to AOM
					AOMManager.getInstance().clearToken();

					// Every error code, listed or not, has already cleared the token above; these
					// branches take no further action.
					if ("NETWORK_ERROR".equals(errorCode) || 
							"SERVER_ERROR".equals(errorCode) || 
							"NOT_SUPPORTED_CONDITION".equals(errorCode) || 
							"STATUS_OF_AOMC_IS_DISABLED".equals(errorCode) || 
							"FAIL_TO_CREATE_TOKEN".equals(errorCode) || 
							"CONFIGURE_ERROR".equals(errorCode)) {
						// nothing more to do for these errors
					} else if ("INTERNAL_ERROR".equals(errorCode)) {
						// nothing more to do for an internal error
					}
				} else if (!TextUtils2.isEmpty(newToken)) {
					// Successful, sends the new AOM token to push server
					PushManager.getInstance().updateDeviceInfo(newToken, null, false);
				}

			} else if ("com.skt.aom.intent.receive.RE_REGISTER".equals(action)) {
				// Received RE_REGISTER action

				AOMManager.getInstance().register();

			} else if ("com.skt.aom.intent.receive.MESSAGE".equals(action)) {
				// Received MESSAGE action

				if (intent.getExtras() == null) {
					return;
				}

				// Obtain message from extras
				char type = intent.getExtras().getChar("type");
				// Missing extras fall back to the Bundle defaults: a null payload, no ack and
				// transaction id 0.
				byte[] payload = intent.getExtras().getByteArray("message");
				boolean needAck = intent.getExtras().getBoolean("needAck");
				int transactionId = intent.getExtras().getInt("transactionId");

				// Receive message
				String message = null;
				if (payload != null) {
					// The payload bytes are decoded as UTF-8; a missing payload passes null on to
					// handlePushMessage.
					message = EncodingUtils.getString(payload, "UTF-8");
				}

				// Receives the message.
				if (!PushManager.getInstance().handlePushMessage(message)) {
					// When PushManager does not take the message, a full server sync is started
					// instead.
					ServerSyncManager.getInstance().sync();	
				}

				// Sends the Acknowledgment to the AOM client
				if (needAck) {
					// The ack is sent only after handling, and it echoes the transaction id from
					// the message.
					AOMManager.getInstance().sendAck(transactionId);
				}

			} else if ("com.skt.aom.intent.receive.SERVICE_AVAILABLE".equals(action)) {
				// Received SERVICE_AVAILABLE action

				if (intent.getExtras() == null) {
					return;
				}

				// Obtain reason from extras
				String reason = intent.getStringExtra("reason");

				// Any SERVICE_AVAILABLE intent with extras restarts the chain through
				// checkServiceAvailability, which itself requires an installed client and an
				// activated account.
				AOMManager.getInstance().checkServiceAvailability();

			} else if ("com.skt.aom.intent.receive.SERVICE_UNAVAILABLE".equals(action)) {
				// Received SERVICE_UNAVAILABLE action

				if (intent.getExtras() == null) {
					return;
				}

				// Obtain reason from extras
				String reason = intent.getStringExtra("reason");

				AOMManager.getInstance().clearToken();

			} else if ("com.skt.aom.intent.receive.SERVICE_AVAILABILITY".equals(action)) {
				// Received SERVICE_AVAILABILITY action

				if (intent.getExtras() == null) {
					return;
				}

				// Obtain status        SERVICE_AVAILABLE - 1, SERVICE_UNAVAILABLE - 0
				int status = intent.getIntExtra("status", -1);

				// A missing status reads as -1 and, like 0, falls to the default branch and clears
				// the token; only 1 moves on to checkStatusOfMyPush.
				switch (status) {
				case 1:
					AOMManager.getInstance().checkStatusOfMyPush();
					break;
				case 0:
				default:
					AOMManager.getInstance().clearToken();
				}

			} else if ("com.skt.aom.intent.receive.STATUS_OF_SERVICE".equals(action)) {
				// Received STATUS_OF_SERVICE action

				if (intent.getExtras() == null) {
					return;
				}

				// Obtain status        SERVICE_AVAILABLE - 1, SERVICE_UNAVAILABLE - 0
				int status = intent.getIntExtra("status", -1);

				switch (status) {
				case 1:
					AOMManager.getInstance().register();
					break;
				case 0:
				default:
					AOMManager.getInstance().clearToken();
				}

			} else if ("com.skt.aom.intent.receive.STATUS_OF_MY_PUSH".equals(action)) {
				// Received STATUS_OF_MY_PUSH action

				if (intent.getExtras() == null) {
					return;
				}

				// Obtain status        SERVICE_AVAILABLE - 1, SERVICE_UNAVAILABLE - 0
				int status = intent.getIntExtra("status", -1);

				// Here a missing status counts as available. Both 1 and -1 continue to
				// checkStatusOfService, while 0 or any other value clears the token.
				switch (status) {
				case 1:
				case (-1): // If not given
					AOMManager.getInstance().checkStatusOfService();

					break;
				case 0:
				default:
					AOMManager.getInstance().clearToken();
				}

			} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				// Received ACTION_PACKAGE_ADDED action

				// Check availability because a package was added
				AOMManager.getInstance().checkServiceAvailability();

			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				// Received ACTION_PACKAGE_REMOVED action

				if (!AOMManager.getInstance().isAOMClientInstalled()) {
					// Any package removal reaches this branch, so the token is cleared only when
					// the client no longer resolves.
					AOMManager.getInstance().clearToken();
				}

			}
		} finally {
			// Unregister wakelock
			releaseWakeLock();
		}
	}

	/**
	 * byte to hex converter
	 * 
	 * @param bytes
	 * @return upper-case hex string of the bytes
	 */
	public static String bytesToHex(byte[] bytes) {
		// Each byte becomes two characters, high nibble first, after masking with 0xFF turns a
		// negative byte into 0 to 255. Example: {0x0A, -1} gives "0AFF". An empty array gives an
		// empty string.
		final char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		char[] hexChars = new char[bytes.length * 2];
		int v;
		for (int j = 0; j < bytes.length; j++) {
			v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}
}
