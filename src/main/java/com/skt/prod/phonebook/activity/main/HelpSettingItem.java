/*
 * Dashboard setting row with an arrow and the help icon. A click opens the help page in the in-app
 * web view, passing false as its flag.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.WebViewActivity;
import com.skt.prod.phonebook.activity.setting.SettingItem;

/**
 * Help entry that opens the help web page.
 */
final class HelpSettingItem extends SettingItem {
	final DashboardListView view;

	public HelpSettingItem(DashboardListView view) {
		super(null, view.getString(R.string.setting_help), null);
		this.view = view;
	}

	@Override
	public final boolean isArrowEnable() {
		return true;
	}

	@Override
	public final void onItemClick() {
		// Unlike the account entries, this click does not check whether the info menu sync is
		// running.
		WebViewActivity.invokeHelpPage(view.activity, false);
	}

	@Override
	public final int getIcon() {
		return R.drawable.main_setting_icon_help;
	}
}
