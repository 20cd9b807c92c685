/*
 * Fixes build flags from RELEASE_TARGET and supplies the base addresses of the app's servers. With
 * RELEASE_TARGET 6, DEBUG and the stage, beta and alpha flags are false, and both release flags
 * are true. Every server getter passes its address through onServer. One system property can
 * therefore redirect all of them to another host while each keeps its own path.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.comm.lib.calllog.AppConfig;

public final class ServerConfig extends AppConfig {

	public static final int RELEASE_TARGET = 6;
	public static final boolean DEBUG = (RELEASE_TARGET < 6);
	public static final boolean FLAG_IS_STAGE_VERSION = (RELEASE_TARGET == 1);
	public static final boolean FLAG_IS_BETA_VERSION = RELEASE_TARGET == 2;
	public static final boolean FLAG_IS_ALPHA_VERSION = RELEASE_TARGET == 5;
	
    public static final String APP_BUILD_NUMBER = "120265";
	public static final boolean FLAG_IS_RELEASE_SERVER = (RELEASE_TARGET >= 3);
	public static final boolean FLAG_IS_RELEASE_VERSION = FLAG_IS_RELEASE_SERVER;
	
	public static final int VERSION_CODE = 194;
	
	public static final boolean SHOW_APP_REVISION = false;

	public static String getString() {
		return "release";
	}
	
	//-----------server-----------
	public static String getPhoneBookBaseServer() {
		return onServer("https://gateway.example/goldgw/");
	}
	
	public static String getStatBaseServer() {
		return onServer("https://stat.service.example/tpgg/");
	}
	
	
	public static String getWebpageBaseServer() {
		return onServer("http://gateway.example/goldgw/");
	}

	public static String getPhoneBookAOMAppID() {
		return "YOUR_AOM_APP_ID";
	}
	
	public static String getSearchServer() {
		return onServer("https://search.service.example/yp/search/");
	}
	
	public static String getSearchSuggestServer() {
		return onServer("http://search.service.example/yp/suggest/");
	}
	
	public static String getSearchLocationServer() {
		return onServer("https://search.service.example/yp/area/");
	}
	
	public static String getViewBaseServer() {
		return onServer("http://view.service.example");
	}
	//-----------server end-----------

	/**
	 * The address with its scheme and host replaced by the system property phonebook.server (for
	 * example http://127.0.0.1:41234), when it is set; the path stays.
	 */
	private static String onServer(String url) {
		String server = System.getProperty("phonebook.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		// path is the index of the first slash after the host. For an address whose host is
		// followed by /goldgw/, the result is the property value followed by /goldgw/. The view
		// address has no slash after its host, so it yields the property value alone.
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}
}
