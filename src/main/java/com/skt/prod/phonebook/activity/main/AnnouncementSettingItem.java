/*
 * Dashboard row for announcements that shows an arrow and opens the notice web page when tapped.
 * Whenever AnnouncementManager reports something new, the row is flagged as new and shows the
 * new-announcement text as its summary.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.WebViewActivity;
import com.skt.prod.phonebook.activity.setting.SettingItem;
import com.skt.prod.phonebook.business.event.AnnouncementManager;

final class AnnouncementSettingItem extends SettingItem {
	final DashboardListView view;
	
	public AnnouncementSettingItem(DashboardListView view) {
		super(view.getString(R.string.dash_menu_title_t114), view.getString(R.string.setting_announcement), view.getString(R.string.setting_new_announcement_desc));
		this.view = view;
	}

	@Override
	public final boolean isArrowEnable() {
		return true;
	}

	@Override
	public final boolean isNewFlag() {
		return AnnouncementManager.hasNew() ? true : false;
	}

	@Override
	public final CharSequence getSummary() {
		// Returns an empty string rather than null when there is nothing new.
		return AnnouncementManager.hasNew() ? view.getString(R.string.setting_new_announcement_desc) : "";
	}

	@Override
	public final void onItemClick() {
		WebViewActivity.invokeNoticePage(view.activity);
	}

	@Override
	public final int getIcon() {
		return R.drawable.setting_icon_list02;
	}
}
