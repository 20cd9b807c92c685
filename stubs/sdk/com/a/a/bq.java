/*
 * Stand-in for the map SDK's entry class (com.a.a.bq of the map SDK, which this project cannot
 * obtain). Written from the app's use in TMapNavigation and TmapDownloadUrlProvider:
 *  - key authentication: there is no map authentication service here, so every key is refused
 *    (the listener is told so on the main thread) and k.isVerifyApiKey stays false;
 *  - the map app install check and the route hand-off work on the device's package manager, and,
 *    as in the SDK, only once the key is verified;
 *  - the download address list names the map app store page.
 */
package com.a.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class bq {

	/** Package names under which the map app is distributed. */
	private static final String[] MAP_APP_PACKAGES = { "com.skt.skaf.l001mtm091", "com.skt.tmap.ku" };

	private final Context context;
	private bs listener;

	public bq(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setOnAuthenticationListener(bs listener) {
		this.listener = listener;
	}

	/**
	 * Asks for the key to be verified. No authentication service is reachable from this build,
	 * so the key is refused; the answer arrives on the main thread like a server reply.
	 */
	public void setSKPMapAuthentication(final String apiKey) {
		k.isVerifyApiKey = false;
		final bs target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (apiKey == null || apiKey.length() == 0) {
					target.SKPMapApikeyFailed("empty api key");
				} else {
					target.SKPMapApikeyFailed("map authentication service unavailable");
				}
			}
		});
	}

	/**
	 * @return true when a map app build is installed; false as long as the key is not verified
	 */
	public boolean isTmapApplicationInstalled() {
		if (!k.isVerifyApiKey) {
			return false;
		}
		return findInstalledPackage() != null;
	}

	/**
	 * Hands a route to the destination (name, x = longitude, y = latitude) to the installed map app.
	 *
	 * @return true when the map app was started
	 */
	public boolean invokeRoute(String goalName, float goalX, float goalY) {
		if (!k.isVerifyApiKey) {
			return false;
		}
		String packageName = findInstalledPackage();
		if (packageName == null) {
			return false;
		}
		// A standard geo link (latitude,longitude with the name as label), aimed at the map app.
		String label = goalName == null ? "" : goalName;
		Uri uri = Uri.parse("geo:" + goalY + "," + goalX + "?q=" + goalY + "," + goalX + "(" + Uri.encode(label) + ")");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(packageName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		List<?> handlers = context.getPackageManager().queryIntentActivities(intent, 0);
		if (handlers == null || handlers.isEmpty()) {
			return false;
		}
		context.startActivity(intent);
		return true;
	}

	/**
	 * Store addresses from which the map app can be installed, best first.
	 */
	public ArrayList<String> getTMapDownUrl() {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add("market://details?id=com.skt.tmap.ku");
		return urls;
	}

	private String findInstalledPackage() {
		PackageManager pm = context.getPackageManager();
		for (String packageName : MAP_APP_PACKAGES) {
			try {
				pm.getPackageInfo(packageName, 0);
				return packageName;
			} catch (PackageManager.NameNotFoundException e) {
				// not this build
			}
		}
		return null;
	}
}
