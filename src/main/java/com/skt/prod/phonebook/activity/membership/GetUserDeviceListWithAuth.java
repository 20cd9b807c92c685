/*
 * Reuses GetUserDeviceList with the same arguments, but replaces the request api name and turns
 * the auth check on.
 */
package com.skt.prod.phonebook.activity.membership;

public abstract class GetUserDeviceListWithAuth extends GetUserDeviceList {
	private static String tag = "";

	public GetUserDeviceListWithAuth(boolean myListRequire, String loginId, long userId) {
		super(myListRequire, loginId, userId);
		mRequestApi = "GetUserDeviceListWithAuth";
		mCheckAuthEnable = true;
	}
}
