/*
 * Built like the other dashboard entries: the title comes from the constructor, and the arrow and
 * icon from overrides. Its only action is starting the repository change screen.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.setting.ChangeRepositoryActivity;
import com.skt.prod.phonebook.activity.setting.SettingItem;

/**
 * Storage entry that opens the repository change screen. A changed repository comes back as
 * result 12 under request 1000, which closes the drawer.
 */
final class RepositorySettingItem extends SettingItem {
	final DashboardListView view;

	public RepositorySettingItem(DashboardListView view) {
		super(null, view.getString(R.string.setting_repository), null);
		this.view = view;
	}

	@Override
	public final boolean isArrowEnable() {
		return true;
	}

	@Override
	public final void onItemClick() {
		// Ignored while the info menu sync runs, like the other account entries.
		if (!view.isRunningInfoMenuItemSync()) {
			// Started from the view's activity, so the result comes back to that activity's
			// onActivityResult.
			ChangeRepositoryActivity.invokeActivityForResult(view.activity, 1000);
		}
	}

	@Override
	public final int getIcon() {
		return R.drawable.main_setting_icon_repository;
	}
}
