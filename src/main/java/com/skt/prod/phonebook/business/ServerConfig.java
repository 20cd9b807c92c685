package com.skt.prod.phonebook.business;

import com.skt.prod.comm.lib.calllog.AppConfig;

public final class ServerConfig extends AppConfig {

	/**
	 * Every flag below is derived from this value. At 6, DEBUG, stage, beta and alpha are false,
	 * and release server and release version are true.
	 */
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
		return "https://gateway.example/goldgw/";
	}
	
	public static String getStatBaseServer() {
		return "https://stat.service.example/tpgg/";
	}
	
	
	public static String getWebpageBaseServer() {
		return "http://gateway.example/goldgw/";
	}

	public static String getPhoneBookAOMAppID() {
		return "YOUR_AOM_APP_ID";
	}
	
	public static String getSearchServer() {
		return "https://search.service.example/yp/search/";
	}
	
	public static String getSearchSuggestServer() {
		return "http://search.service.example/yp/suggest/";
	}
	
	public static String getSearchLocationServer() {
		return "https://search.service.example/yp/area/";
	}
	
	public static String getViewBaseServer() {
		return "http://view.service.example";
	}
	//-----------server end-----------
}
