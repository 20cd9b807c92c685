/*
 * Handles the settings button of the permission guide dialog: it opens the app's settings screen
 * and schedules a guide toast that names the permission type. The toast sits in PermissionUtils'
 * shared static field and is shown one second later by
 * PermissionUtils.permissionGuideToastRunnable on the main handler. clearPermissionGuideToast can
 * therefore still cancel it, before or after it appears.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.BroadcastUtil;

final class PermissionSettingClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final PermissionType permissionType;

	PermissionSettingClickListener(Activity activity, PermissionType permissionType) {
		this.activity = activity;
		this.permissionType = permissionType;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// 설정 화면으로 이동한다.
		BroadcastUtil.invokeApplicationSetting(this.activity);

		// A new toast overwrites any earlier one in the shared field, and it is built on the
		// application context, not on the activity.
		PermissionUtils.permissionGuideToast = Toast.makeText(TpdApplication.getInstance(), this.activity.getString(R.string.permission_toast_guide, this.permissionType.getDisplayName()), Toast.LENGTH_LONG);
		PermissionUtils.permissionGuideToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, PermissionUtils.permissionToastOffsetY);

		TextView tv = (TextView) PermissionUtils.permissionGuideToast.getView().findViewById(android.R.id.message);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		tv.setPadding(20, 20, 20, 20);

		// The 1000 ms delay posts the shared runnable, which shows whatever toast the field holds
		// at that moment.
		TpdApplication.getInstance().getMainHandler().postDelayed(PermissionUtils.permissionGuideToastRunnable, 1000L);
	}
}
