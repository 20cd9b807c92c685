/*
 * Holds the installed app version and the newest version the server reported, and tells
 * VersionListeners when a newer one arrives. Both are loaded lazily by ensureVersionsLoaded, the
 * installed one from the PackageManager and the reported one from AccountPreferences, and every
 * static accessor calls it first. setCurrentVersion records a reported version and posts a
 * VersionNotifier to the main handler when TextUtils2.isVersionUpdated ranks it above the
 * installed one. The class also opens a store page for the app and turns dotted version strings
 * into comparable ints.
 */
package com.skt.prod.phonebook.business.event;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.push.PushConstants;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.HashSet;
import java.util.Set;

public final class AppVersion {

	/**
	 * Update requirement levels. setCurrentVersion returns true only for UPDATE_REQ_MUST, and
	 * versions built without a level get UPDATE_REQ_OPTIONAL.
	 */
	public static final int UPDATE_REQ_MUST = 0;
	public static final int UPDATE_REQ_SHOULD = 1;
	public static final int UPDATE_REQ_OPTIONAL = 2;

	static Set<VersionListener> versionListeners = new HashSet<VersionListener>();
	/**
	 * Installed version; once ensureVersionsLoaded has run it is not null, because it falls back
	 * to 1.0.0.
	 */
	private static AppVersion currentVersion;
	/**
	 * Newest reported version, seeded from AccountPreferences.getLatestVersion with the installed
	 * version name as its argument.
	 */
	private static AppVersion recentVersion;
	private final String versionName;
	private final int requirement;
	private final String description;

	public static void addVersionListener(VersionListener listener) {
		versionListeners.add(listener);
	}

	public static void removeVersionListener(VersionListener listener) {
		versionListeners.remove(listener);
	}

	/**
	 * Returns true only when the reported version outranks the installed one and carries
	 * UPDATE_REQ_MUST. The name is saved to the prefs before any comparison, whether or not it is
	 * newer.
	 */
	public static boolean setCurrentVersion(String versionName, int requirement, String description) {
		ensureVersionsLoaded();

		AccountPreferences.getInstance().setLatestVersion(versionName);
		// When the reported version is newer, recent takes the server's requirement and
		// description, and listeners are told later on the main thread.
		if (TextUtils2.isVersionUpdated(versionName, currentVersion.versionName)) {
			AppVersion.recentVersion = new AppVersion(versionName, requirement, description);
			TpdApplication.getInstance().getMainHandler().post(new VersionNotifier());
			return AppVersion.recentVersion.getRequirement() == UPDATE_REQ_MUST;
		} else if (TextUtils2.isVersionUpdated(currentVersion.versionName, recentVersion.versionName)) {
			// Otherwise, when isVersionUpdated(current, recent) holds, recent is reset to the
			// installed version with UPDATE_REQ_OPTIONAL and no description. No listener is told
			// in this case.
			AppVersion.recentVersion = new AppVersion(currentVersion.versionName);
		}
		return false;
	}

	private static void ensureVersionsLoaded() {
		if (currentVersion == null) {
			try {
				// A NameNotFoundException is swallowed and leaves currentVersion null, which the
				// next check replaces with 1.0.0.
				PackageInfo pinfo = TpdApplication.getInstance().getPackageManager().getPackageInfo(TpdApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
				currentVersion = new AppVersion(pinfo.versionName);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		if (currentVersion == null) {
			currentVersion = new AppVersion("1.0.0");
		}

		if (recentVersion == null) {
			// This must run after currentVersion is set, because its name is the argument passed
			// to getLatestVersion.
			recentVersion = new AppVersion(AccountPreferences.getInstance().getLatestVersion(currentVersion.versionName));
		}
	}

	public static AppVersion current() {
		ensureVersionsLoaded();

		return currentVersion;
	}

	public static AppVersion recent() {
		ensureVersionsLoaded();

		return recentVersion;
	}

	/**
	 * Used for installed and stored versions, which carry no server requirement or description.
	 */
	private AppVersion(String versionName) {
		this(versionName, UPDATE_REQ_OPTIONAL, "");
	}

	private AppVersion(String versionName, int requirement, String description) {
		super();
		this.versionName = versionName;
		this.requirement = requirement;
		this.description = description;
	}

	public boolean isNewerThan(AppVersion otherVersion) {
		return TextUtils2.isVersionUpdated(versionName, otherVersion.versionName);
	}

	public CharSequence getVersionInfo() {
		return this.versionName;
	}

	public int getRequirement() {
		return requirement;
	}

	public String getDescription() {
		return description;
	}

	public static boolean isApplicationUpdated() {
		ensureVersionsLoaded();

		// Compares the installed version with the client version stored in AccountPreferences,
		// through the same isVersionUpdated check that isNewerThan uses.
		AppVersion oldClientVersion = new AppVersion(AccountPreferences.getInstance().getOldClientVersion());
		return currentVersion.isNewerThan(oldClientVersion);
	}

	/**
	 * Throws a plain Exception when neither store check passes. When a store is detected but its
	 * intent resolves to no activity, it shows a short error toast instead.
	 */
	public static void openMaketApplication(Context context) throws Exception {
		if (PhoneBookUtils.isTStoreAvailable()) {
			Intent intent = new Intent();
			// Explicit component intent for the store app. NEW_TASK lets it start from a context
			// that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			String packageName = "com.skt.skaf.A000Z00040";
			intent.setClassName(packageName, packageName + ".A000Z00040");
			intent.setAction("COLLAB_ACTION");
			intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/YOUR_PRODUCT_ID/0").getBytes());
			intent.putExtra("com.skt.skaf.COL.REQUESTER", PushConstants.APPLICATION_ID);

			// The intent is started only when some activity resolves it. Otherwise control falls
			// through to the toast at the end.
			if (AppActivityHelper.getInstance().isIntentActivityAvailable(intent)) {
				context.startActivity(intent);
				return;
			}
		} else if (PhoneBookUtils.isMarketAvailable(context)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("market://details?id=com.skt.prod.phonebook"));
			if (AppActivityHelper.getInstance().isIntentActivityAvailable(intent)) {
				context.startActivity(intent);
				return;
			}
		} else {
			throw new Exception();
		}

		MessageToast.showToastMessage(context, R.string.error_not_exist_store_app, Toast.LENGTH_SHORT);
	}

	// "major.minor.patch" -> each part padded to three digits, e.g. "1.2.3" -> 1002003
	public static int intFromVersionString(String version) {
		// Returns 0 for null or for fewer than three dot-separated parts, and parts after the
		// third are ignored. split takes a regex, hence the escaped dot. A non-numeric part makes
		// Integer.valueOf throw NumberFormatException. For example, 2.10.5 becomes 002010005,
		// which is 2010005.
		int result = 0;

		if (version != null) {
			String[] list = version.split("\\.");

			if (list.length >= 3) {
				String intString = "" + String.format("%03d", Integer.valueOf(list[0]));
				intString += String.format("%03d", Integer.valueOf(list[1]));
				intString += String.format("%03d", Integer.valueOf(list[2]));
				result = Integer.valueOf(intString);
			}
		}
		return result;
	}
}
