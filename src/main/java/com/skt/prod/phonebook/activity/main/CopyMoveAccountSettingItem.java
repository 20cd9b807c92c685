/*
 * Dashboard row built with the contacts settings string as its first constructor argument. A tap
 * opens the copy/move account screen with a null argument, unless the info menu items are syncing,
 * in which case it does nothing.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.setting.CopyMoveAccountActivity;
import com.skt.prod.phonebook.activity.setting.SettingItem;

final class CopyMoveAccountSettingItem extends SettingItem {
	final DashboardListView view;

	public CopyMoveAccountSettingItem(DashboardListView view) {
		super(view.getString(R.string.setting_contacts_settings)
				, view.getString(R.string.setting_copy_move_account_title)
				, null
				, view.getString(R.string.setting_copy_move_account_title_sub));
		this.view = view;
	}

	@Override
	public final boolean isArrowEnable() {
		return true;
	}

	@Override
	public final CharSequence getTitleSub() {
		// Returns the same sub-title string already passed to the constructor.
		return view.getString(R.string.setting_copy_move_account_title_sub);
	}

	@Override
	public final void onItemClick() {
        if (!view.isRunningInfoMenuItemSync()) {
            CopyMoveAccountActivity.invokeActivity(view.activity, null);
        }
	}

	@Override
	public final int getIcon() {
		return R.drawable.setting_icon_list11;
	}
}
