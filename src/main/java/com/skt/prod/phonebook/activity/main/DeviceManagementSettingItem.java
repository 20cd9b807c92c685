/*
 * Dashboard setting row for device management: an arrow, an icon and a summary formatted from the
 * stored multi-device count. A click opens the management screen for a result.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.DeviceManagementActivity;
import com.skt.prod.phonebook.activity.setting.SettingItem;
import com.skt.prod.phonebook.business.event.MultiDeviceCountManager;

/**
 * Device management entry. The screen loads the lines itself, so no line list is passed; an OK
 * result under request 2100 closes the drawer.
 */
final class DeviceManagementSettingItem extends SettingItem {
	final DashboardListView view;

	public DeviceManagementSettingItem(DashboardListView view) {
		super(null, view.getString(R.string.main_setting_device_management), null);
		this.view = view;
	}

	@Override
	public final boolean isArrowEnable() {
		return true;
	}

	@Override
	public final CharSequence getSummary() {
		// The count is the one the last line list request stored.
		return view.getString(R.string.main_setting_device_management_summary, MultiDeviceCountManager.getCount());
	}

	@Override
	public final void onItemClick() {
		// While the info menu sync runs, the click is dropped with no message.
		if (!view.isRunningInfoMenuItemSync()) {
			// The view's activity starts the screen, so the result goes to that activity's
			// onActivityResult.
			DeviceManagementActivity.invokeActivityForResult(view.activity, null, 2100);
		}
	}

	@Override
	public final int getIcon() {
		return R.drawable.main_setting_icon_device;
	}

	@Override
	public final int getMarginBottom() {
		return 10;
	}
}
