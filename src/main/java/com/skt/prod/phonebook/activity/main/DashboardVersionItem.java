/*
 * Dashboard row that shows the current app version as its summary and raises a new flag when a
 * more recent version is known; a click opens the version screen.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.VersionActivity;
import com.skt.prod.phonebook.activity.setting.SettingItem;
import com.skt.prod.phonebook.business.event.AppVersion;

final class DashboardVersionItem extends SettingItem {

	final DashboardListView view;

	public DashboardVersionItem(DashboardListView view) {
		super(null, view.getLocalizedString(R.string.setting_version_info), view.getLocalizedString(R.string.setting_version_update));
		this.view = view;
	}

	@Override
	public boolean isArrowEnable() {
		return true;
	}

	@Override
	public boolean isNewFlag() {
		// Recomputed on every call, so the flag follows the latest known versions: it is set only
		// when the recent version is newer than the current one.
		AppVersion current = AppVersion.current();
		AppVersion recent = AppVersion.recent();
		return recent.isNewerThan(current);
	}

	@Override
	public void onItemClick() {
		VersionActivity.invokeActivity(view.activity);
	}

	@Override
	public CharSequence getSummary() {
		// The localized current-version format is filled with the current version info on each
		// call, so the summary reflects the running app.
		return String.format(view.getLocalizedString(R.string.setting_format_current_version), AppVersion.current().getVersionInfo());
	}

	@Override
	public int getIcon() {
		return R.drawable.setting_icon_list04;
	}

	@Override
	public int getMarginBottom() {
		return 17;
	}
}
