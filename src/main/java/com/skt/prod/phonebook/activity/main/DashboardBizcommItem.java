/*
 * Dashboard row for bizcomm reports with a fixed arrow, icon and bottom margin of 10; a click
 * opens one of two report list screens, chosen by TPhone mode.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.bizcomm.BizcommRequestedReportActivity;
import com.skt.prod.phonebook.activity.common.GroupCallLauncher;
import com.skt.prod.phonebook.activity.setting.SettingItem;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;

final class DashboardBizcommItem extends SettingItem {

	final DashboardListView view;

	public DashboardBizcommItem(DashboardListView view) {
		// getTitle below always returns the register string, whatever title text is passed to the
		// superclass here.
		super(view.getLocalizedString(R.string.bizcomm_report_info), view.getLocalizedString(R.string.setting_t114_register), null, null);
		this.view = view;
	}

	@Override
	public boolean isArrowEnable() {
		return true;
	}

	@Override
	public CharSequence getTitle() {
		return view.getLocalizedString(R.string.setting_t114_register);
	}

	@Override
	public void onItemClick() {
		// In TPhone mode the list opens through GroupCallLauncher; otherwise
		// BizcommRequestedReportActivity starts directly. Both use the dashboard's host activity.
		if (TPhoneHelper.isTPhoneMode()) {
			GroupCallLauncher.invokeBizcommInfoRequestedListActivity(view.activity);
		} else {
			BizcommRequestedReportActivity.invokeActivity(view.activity);
		}
	}

	@Override
	public int getIcon() {
		return R.drawable.setting_icon_list01;
	}

	@Override
	public int getMarginBottom() {
		return 10;
	}
}
