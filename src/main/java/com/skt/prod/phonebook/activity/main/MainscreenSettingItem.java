/*
 * Setting row whose summary uses the stored main screen type as an index into
 * mainscreen_setting_list. A click opens the main screen settings without waiting for a result.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.setting.SettingItem;
import com.skt.prod.phonebook.activity.setting.SettingsMainscreenActivity;
import com.skt.prod.phonebook.business.AccountPreferences;

/**
 * Main screen entry. Its summary names the stored main screen type, read on every call.
 */
final class MainscreenSettingItem extends SettingItem {
	final DashboardListView view;

	public MainscreenSettingItem(DashboardListView view) {
		super(null, view.getString(R.string.main_setting_mainscreen), null);
		this.view = view;
	}

	@Override
	public final boolean isArrowEnable() {
		return true;
	}

	@Override
	public final CharSequence getSummary() {
		String[] names = view.getResources().getStringArray(R.array.mainscreen_setting_list);
		// Example: with a three-entry list, type 1 shows names[1], while 3 or -1 falls outside the
		// bounds check.
		int type = AccountPreferences.getInstance().getMainscreenType();
		// A type outside the list shows no summary.
		return (type >= 0 && type < names.length) ? names[type] : "";
	}

	@Override
	public final void onItemClick() {
		// No result is requested; the summary shows the new type the next time the list is drawn.
		SettingsMainscreenActivity.invokeActivity(view.activity);
	}

	@Override
	public final int getIcon() {
		return R.drawable.main_setting_icon_mainscreen;
	}
}
