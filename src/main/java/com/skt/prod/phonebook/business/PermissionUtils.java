/*
 * Central runtime-permission helper. It checks whether PermissionType groups are granted, requests
 * only the missing permissions, evaluates grant results, shows guide and warning dialogs, and
 * manages a permission notification. Below Marshmallow, as reported by DeviceInfo, the grant
 * checks report true, requests return INVALID_OS_VERSION and isMandatoryPermission returns false.
 * The static toast fields are shared with PermissionSettingClickListener and
 * PermissionToastRunnable, and clearPermissionGuideToast cancels both the pending post and the
 * toast.
 */
package com.skt.prod.phonebook.business;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface.OnDismissListener;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {
	public static final PermissionType[] MANDATORY_PERMISSIONS = new PermissionType[] {
			PermissionType.CONTACTS, PermissionType.CALL, PermissionType.STORAGE,
	};

	/**
	 * The notification names the first mandatory group, in array order, that lacks any permission:
	 * with CONTACTS granted and CALL missing it names CALL. Granted groups or no T account cancel
	 * it, while missing groups on an account that is not activated leave it untouched.
	 */
	public static void showNotificationIfMandatoryPermissionNotGranted() {
		if (!isMandatoryPermissionsGranted() && TAccountHelper.isExistTAccount()) {
			if (AuthResetManager.getInstance().isUserAccountActivated()) {
				for (PermissionType permissionType : MANDATORY_PERMISSIONS) {
					if (!isAllPermissionGranted(permissionType)) {
						NotificationHelper.getInstance().notifyPermissionNotification(permissionType.getDisplayName());
						break;
					}
				}
			}
		} else {
			NotificationHelper.getInstance().cancelPermissionNotification();
		}
	}

	public static PermissionResult requestPermissionIfNecessary(Activity activity, PermissionType permissionType) {
		return requestPermissionIfNecessary(activity, permissionType, permissionType.getPermissionRequestCode());
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static PermissionResult requestPermissionIfNecessary(Activity activity, PermissionType permissionType, int permissionRequestCode) {
		// Below Marshmallow nothing is checked or requested.
		if (!DeviceInfo.getInstance().isOverMarshmallow()) {
			return PermissionResult.INVALID_OS_VERSION;
		}

		// 권한이 하나라도 허용되지 않았다면, 권한 요청 처리를 한다.
		String[] permissionArray = permissionType.getPermissions();
		List<String> permissions = new ArrayList<String>();
		for (String permission : permissionArray) {
			// Only missing permissions are collected: for STORAGE with write held and read not,
			// just READ_EXTERNAL_STORAGE is requested under code 102.
			if (TpdApplication.getInstance().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(permission);
			}
		}

		permissionArray = permissions.toArray(new String[0]);
		if (PhoneBookUtils.isEmptyArray(permissionArray)) {
			return PermissionResult.GRANTED;
		}

		// The request is asynchronous; the answer arrives in the activity's permission-result
		// callback under permissionRequestCode, so REQUESTED means pending.
		activity.requestPermissions(permissionArray, permissionRequestCode);
		return PermissionResult.REQUESTED;
	}

	/**
	 * An empty array returns true, and the loop stops at the first group not fully granted.
	 */
	public static boolean isAllPermissionGranted(PermissionType[] types) {
		if (!DeviceInfo.getInstance().isOverMarshmallow()) {
			return true;
		}

		for (PermissionType type : types) {
			if (!isAllPermissionGranted(type)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isAllPermissionGranted(PermissionType type) {
		if (!DeviceInfo.getInstance().isOverMarshmallow()) {
			return true;
		}

		// 권한이 하나라도 허용되지 않는다면 false를 리턴한다.
		for (String permission : type.getPermissions()) {
			if (TpdApplication.getInstance().checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}

		return true;
	}

	/**
	 * An empty results array gives false, so isAllPermissionGranted(int[]) treats it as granted.
	 */
	public static boolean isAnyPermissionDenied(int[] grantResults) {
		boolean result = false;
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				result = true;
				break;
			}
		}

		return result;
	}

	public static boolean isAllPermissionGranted(int[] grantResults) {
		return !isAnyPermissionDenied(grantResults);
	}

	/**
	 * 요청된 권한 중에 핸들링 할 권한을 가지고 있는지 알아본다.
	 */
	public static boolean hasHandleablePermission(Activity activity, String[] permissions) {
		// From Marshmallow on, only permissions the activity should show a rationale for count;
		// below it, any non-empty array returns true.
		if (DeviceInfo.getInstance().isOverMarshmallow()) {
			List<String> neeedPermissionList = new ArrayList<String>();
			for (String permission : permissions) {
				if (activity.shouldShowRequestPermissionRationale(permission)) {
					neeedPermissionList.add(permission);
				}
			}
			permissions = neeedPermissionList.toArray(new String[0]);
		}

		if (PhoneBookUtils.isEmptyArray(permissions)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 앱이 허용한 권한 목록을 보여주고, 권한 설정할 수 있도록 설정 화면으로 이동하는 다이얼로그를 노출한다.
	 */
	public static MessageDialog showPermissionSettingGuidePopup(Activity activity, PermissionType permissionType, OnDismissListener onDismissListener) {
		// The settings button runs PermissionSettingClickListener and the close button only
		// dismisses; because the dialog is not cancelable, it closes only through its buttons.
		return new CommonDialogBuilder(activity)
				.setDialogType(100)
				.setTitle(activity.getString(R.string.permission_dialog_title_setting_guide, permissionType.getDisplayName()))
				.setMessage(activity.getString(R.string.permission_dialog_msg_setting_guide, permissionType.getDisplayName()))
				.setPositiveButton(R.string.permission_dialog_setting, new PermissionSettingClickListener(activity, permissionType))
				.setNegativeButton(R.string.permission_dialog_close, null)
				.setPositiveButtonCheckedImage(true)
				.setOnDismissListener(onDismissListener)
				.setCancelable(false)
				.show();
	}

	public static MessageDialog showPermissionSettingGuidePopup(Activity activity, PermissionType permissionType) {
		return showPermissionSettingGuidePopup(activity, permissionType, null);
	}

	/**
	 * The warning dialog is shown before it is returned, so callers get an already visible dialog.
	 */
	public static MessageDialog showPermissionWarningPopup(Activity activity, PermissionType permissionType, OnDismissListener onDismissListener) {
		String message = activity.getString(R.string.permission_dialog_msg_warning, permissionType.getDisplayName());
		MessageDialog messageDialog = MessageDialog.getNewMessageDialog(activity, activity.getString(R.string.permission_dialog_title, permissionType.getDisplayName()), message, onDismissListener);
		messageDialog.show();

		return messageDialog;
	}

	/**
	 * The listener runs at once only below Marshmallow or when the whole group is held; otherwise
	 * a request is sent and the listener is not called from here.
	 */
	public static void requestGeneralPermission(Activity activity, PermissionType permissionType, OnPermissionGrantedListener permissionGrantListener) {
		if (!DeviceInfo.getInstance().isOverMarshmallow()) {
			permissionGrantListener.onGranted();
			return;
		}

		boolean isGranted = PermissionUtils.isAllPermissionGranted(permissionType);
		if (isGranted) {
			permissionGrantListener.onGranted();
		} else {
			switch (PermissionUtils.requestPermissionIfNecessary(activity, permissionType)) {
			case GRANTED:
			case REQUESTED:
				break;
			}
		}
	}

	/**
	 * Below Marshmallow even CONTACTS is reported as not mandatory.
	 */
	public static boolean isMandatoryPermission(PermissionType type) {
		if (!DeviceInfo.getInstance().isOverMarshmallow()) {
			return false;
		}

		for (PermissionType permissionType : MANDATORY_PERMISSIONS) {
			if (permissionType == type) {
				return true;
			}
		}

		return false;
	}

	public static boolean isMandatoryPermissionsGranted() {
		return isAllPermissionGranted(MANDATORY_PERMISSIONS);
	}

	public static boolean isLocationPermissionGranted() {
		return isAllPermissionGranted(PermissionType.LOCATION);
	}

	public static boolean isCalendarPermissionGranted() {
		return isAllPermissionGranted(PermissionType.CALENDAR);
	}

	public static boolean isSmsPermissionGranted() {
		return isAllPermissionGranted(PermissionType.SMS);
	}

	public static boolean isCallPermissionGranted() {
		return isAllPermissionGranted(PermissionType.CALL);
	}

	private static String tag = "";

	static Toast permissionGuideToast;
	/**
	 * Computed once when the class loads, from 80 dp.
	 */
	static final int permissionToastOffsetY = PhoneBookUtils.getDpToPixel2(80.0f);
	static Runnable permissionGuideToastRunnable = new PermissionToastRunnable();

	/**
	 * The pending runnable is removed first so a scheduled toast never appears; then the current
	 * toast is cancelled and the field cleared.
	 */
	public static void clearPermissionGuideToast() {
		TpdApplication.getInstance().getMainHandler().removeCallbacks(permissionGuideToastRunnable);

		if (permissionGuideToast != null) {
			permissionGuideToast.cancel();
			permissionGuideToast = null;
		}
	}
}
