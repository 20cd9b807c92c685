/*
 * Holds the process-wide app object and its shared state. onCreate publishes the instance, puts
 * the crash reporter in place as the default uncaught-exception handler, and runs the
 * permission-dependent start-up when it can. The encryptor is built lazily under the object's
 * lock, and a failed load is remembered until it is reset. Two volatile flags carry the reset and
 * permission state between screens, and forceApplicationTerminate ends the whole app.
 */
package com.skt.prod.phonebook.application;

import android.app.Activity;
import android.os.Process;

import com.skt.prod.phonebook.business.CrashLogReporter;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.common.TpdEncryption;
import com.skt.prod.phonebook.util.ImageFileHelper;

import com.skt.prod.comm.lib.app.CommApplication;

/**
 * The phonebook's Application. getInstance() is null until onCreate has run, and callers that
 * may run earlier (the content provider) wait for it.
 *
 * Start-up work that needs the mandatory permissions (external folders, resending stored crash
 * logs) runs in initIfNecessary, once: from onCreate when the permissions are already granted,
 * otherwise from MandatoryPermissionActivity once they have been handled.
 */
public class TpdApplication extends CommApplication {

	/**
	 * Volatile, so a thread waiting for onCreate sees the instance as soon as it is set.
	 */
	private static volatile TpdApplication sInstance = null;

	/** Built on first use; null when neither encryption library can be loaded. */
	private TpdEncryption encryption = null;
	/**
	 * Keeps a failed native load from being tried again on every call.
	 */
	private boolean encryptionLoadTried = false;

	private volatile boolean startResetProgress = false;
	private volatile boolean mandatoryPermissionCannotHandle = false;
	/**
	 * Read and written only inside the synchronized initIfNecessary.
	 */
	private boolean initialized = false;

	public static TpdApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Published before the crash handler and the start-up work, so both can already reach
		// getInstance.
		sInstance = this;

		// The reporter keeps the handler that is the default at this moment and passes every
		// crash on to it after recording it.
		Thread.setDefaultUncaughtExceptionHandler(CrashLogReporter.getInstance());

		if (PermissionUtils.isMandatoryPermissionsGranted()) {
			initIfNecessary();
		}
	}

	@Override
	public String getAppName() {
		// The label from the manifest, in the current locale.
		return getApplicationInfo().loadLabel(getPackageManager()).toString();
	}

	/** Names the app's storage folders (StoragePaths): "/.com.skt.prod.phonebook/". */
	@Override
	public String getPackageNameString() {
		return getPackageName();
	}

	/**
	 * Start-up work that needs the mandatory permissions. Runs once per process; later calls
	 * return at once.
	 */
	public synchronized void initIfNecessary() {
		if (initialized) {
			return;
		}
		// Marked done before the work starts, so an exception thrown below still counts as the one
		// run and is not retried.
		initialized = true;

		ImageFileHelper.createSystemFolderIfNotExist();

		// Sending blocks until each request ends, so stored crash logs are resent off the main
		// thread.
		Thread crashLogThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					CrashLogReporter.checkSendingCrashLog();
				} catch (Exception e) {
					// kept for the next start
				}
			}
		}, "CrashLogResend");
		// Low priority, so the resend does not compete with start-up.
		crashLogThread.setPriority(Thread.MIN_PRIORITY);
		crashLogThread.start();
	}

	/**
	 * Returns the encryptor, or null when its native library could not be loaded. A failed load
	 * is not retried until resetEncryption.
	 */
	public synchronized TpdEncryption getEncryption() {
		if (encryption == null && !encryptionLoadTried) {
			encryptionLoadTried = true;
			try {
				encryption = new TpdEncryption();
			} catch (UnsatisfiedLinkError e) {
				encryption = null;
			} catch (Exception e) {
				encryption = null;
			}
		}
		return encryption;
	}

	/**
	 * Drops the encryptor so the next getEncryption builds a new one with the key then stored
	 * (after an account reset the old key is gone).
	 */
	public synchronized void resetEncryption() {
		// Both fields are cleared, so the next call tries to load again.
		encryption = null;
		encryptionLoadTried = false;
	}

	public boolean getIsStartResetProgress() {
		return startResetProgress;
	}

	public void setStartResetProgress(boolean startResetProgress) {
		this.startResetProgress = startResetProgress;
	}

	public boolean isMandatoryPermissionCannotHandle() {
		return mandatoryPermissionCannotHandle;
	}

	public void setMandatoryPermissionCannotHandle(boolean cannotHandle) {
		this.mandatoryPermissionCannotHandle = cannotHandle;
	}

	/**
	 * Closes every activity of the task that holds the given one and ends the process.
	 */
	public void forceApplicationTerminate(Activity activity) {
		if (activity != null) {
			activity.moveTaskToBack(true);
			activity.finishAffinity();
		}
		// The process is killed even when no activity is given.
		Process.killProcess(Process.myPid());
	}
}
