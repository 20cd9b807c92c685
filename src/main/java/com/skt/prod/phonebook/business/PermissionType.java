/*
 * Groups runtime permissions into six categories. Each category has a request code, a display-name
 * string resource and the Android permission names it covers. A request code identifies the group
 * again in a permission-result callback through getPermissionTypeWithRequestCode. Display names
 * are resolved through the application context each time they are asked for.
 */
package com.skt.prod.phonebook.business;

import android.Manifest;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;

public enum PermissionType {
	// 권한별 고유 ID를 세팅한다.
	CONTACTS(100, R.string.permission_name_contacts, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS),
	CALL(101, R.string.permission_name_call, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE),
	STORAGE(102, R.string.permission_name_storage, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
	CALENDAR(103, R.string.permission_name_calendar, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
	SMS(104, R.string.permission_name_sms, Manifest.permission.READ_SMS),
	LOCATION(105, R.string.permission_name_location, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

	private final int permissionRequestCode;
	private final int displayNameResId;
	private String[] permissions;

	/**
	 * The varargs list becomes the group's permission array; each constant passes at least one
	 * name.
	 */
	private PermissionType(int requestCode, int displayNameResId, String... permissions) {
		this.permissionRequestCode = requestCode;
		this.displayNameResId = displayNameResId;
		this.permissions = permissions;
	}

	public final int getPermissionRequestCode() {
		return permissionRequestCode;
	}

	/**
	 * The stored array itself is returned, not a copy, so changes made by a caller affect every
	 * later check.
	 */
	public final String[] getPermissions() {
		return permissions;
	}

	public final String getDisplayName() {
		return TpdApplication.getInstance().getString(displayNameResId);
	}

	/**
	 * Linear scan over all constants; a code no constant uses, such as 0, returns null.
	 */
	public static PermissionType getPermissionTypeWithRequestCode(int requestCode) {
		for (PermissionType type : PermissionType.values()) {
			if (type.getPermissionRequestCode() == requestCode) {
				return type;
			}
		}

		return null;
	}
}
