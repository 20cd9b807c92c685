/*
 * Holds the tile base URL in a static field that stays null until setBaseUrl is first called.
 */
package com.a.route;

/**
 * Where map tiles are served from: the tile server base URL of the SDK configuration
 * (config.properties, tileUrl), set once by MapUtils.setInitMap.
 */
public final class TileSources {

	static String baseUrl = null;

	private TileSources() {
	}

	public static void setBaseUrl(final String url) {
		TileSources.baseUrl = url;
	}
}
