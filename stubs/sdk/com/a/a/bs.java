/*
 * Stand-in for the map SDK's key-authentication callback (interface com.a.a.bs of the map
 * SDK, which this project cannot obtain). Written from the app's implementation
 * (MapApiKeyCallback).
 */
package com.a.a;

public interface bs {

	void SKPMapApikeySucceed();

	void SKPMapApikeyFailed(String errmsg);
}
