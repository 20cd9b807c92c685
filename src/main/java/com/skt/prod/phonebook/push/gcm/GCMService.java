/*
 * Receives GCM downstream messages and passes their payload to PushManager, falling back to a full
 * server sync when PushManager does not handle it. A static partial wake lock, created lazily and
 * shared by all messages, is held for the whole call. It is released in a finally block, so the
 * early safe-mode return also releases it.
 */
package com.skt.prod.phonebook.push.gcm;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.google.android.gms.gcm.GcmListenerService;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.push.PushManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;

/**
 * GCM Service for receiving gcm push messages
 * 
 */
public class GCMService extends GcmListenerService {
	private static PowerManager.WakeLock wakeLock;

	private static String logTag = "";

	private static synchronized void acquireWakeLock() {
		if (wakeLock == null) {
			Context context = TpdApplication.getInstance().getApplicationContext();
			PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GCMService");
		}
		wakeLock.acquire();
	}

	private static synchronized void releaseWakeLock() {
		if ((wakeLock != null) && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
	/*
	 * GCM push notification message will be received in this method
	 */
	@Override
	public void onMessageReceived(String from, Bundle data) {
		String message = data.getString("message");

		try {
			acquireWakeLock();

			// Check if package manager is in safe mode.
			if (getPackageManager().isSafeMode()) {
				return;
			}

			handleMessage(from, data);
		} finally {
			// Unregister wakelock
			releaseWakeLock();
		}
	}

	public void handleMessage(String from, Bundle data) {
		if (data != null) {
			// The payload is read from the "payload" key. If reading fails, the empty default is
			// kept and still passed to handlePushMessage; a null bundle is skipped entirely.
			String payload = "";
			try {
				payload = data.getString("payload");
				String collapseKey = data.getString("collapse_key");
			} catch (Exception e) {
			}

			if (!PushManager.getInstance().handlePushMessage(payload)) {
				ServerSyncManager.getInstance().sync();	
			}
		}
	}
}
