/*
 * Callback that requestGeneralPermission runs when a permission group is already usable.
 */
package com.skt.prod.phonebook.business;

public interface OnPermissionGrantedListener {
	void onGranted();
}
