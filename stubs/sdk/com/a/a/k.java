/*
 * Stand-in for the map SDK's key-state holder (class com.a.a.k of the map SDK, which this
 * project cannot obtain). Written from the app's use: a process-wide flag telling whether the
 * SDK key has been verified. Nothing here verifies a key; see bq.
 */
package com.a.a;

public class k {

	/** True only after a key verification succeeded. */
	public static boolean isVerifyApiKey = false;

	public k() {
	}
}
