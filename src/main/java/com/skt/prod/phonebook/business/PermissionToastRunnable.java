/*
 * Shows the guide toast PermissionUtils currently holds, or nothing once it is cleared.
 */
package com.skt.prod.phonebook.business;

final class PermissionToastRunnable implements Runnable {
	@Override
	public void run() {
		if (PermissionUtils.permissionGuideToast != null) {
			PermissionUtils.permissionGuideToast.show();
		}
	}
}
