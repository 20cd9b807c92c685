/*
 * Dashboard row for fetching all data again. When the info menu items are not syncing, a tap reads
 * the hidden get-all-data state and either asks for confirmation before a full resync or shows the
 * wait-until-sync-done dialog.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.setting.SettingItem;
import com.skt.prod.phonebook.business.event.HiddenMenuManager;
import com.skt.prod.phonebook.util.SyncStateHelper;

final class GetAllDataSettingItem extends SettingItem {
	final DashboardListView view;

	public GetAllDataSettingItem(DashboardListView view) {
		super(null, view.getString(R.string.setting_get_all_data), null);
		this.view = view;
	}

	@Override
	public final boolean isArrowEnable() {
		return true;
	}

	@Override
	public final CharSequence getTitleSub() {
		// The sub-title is read from resources on each call, unlike the title, which is given to
		// the constructor.
		return view.getString(R.string.setting_get_all_data_sub);
	}

	@Override
	public final void onItemClick() {
        if (!view.isRunningInfoMenuItemSync()) {
            /**
             * 전체 데이터 가져오기 hidden 상태에 따라 처리
             */
            int hiddenGetAllDataState = HiddenMenuManager.getHiddenGetAllDataState();
            // State 1 shows a confirmation dialog whose positive button runs ResyncAllDataListener
            // with this item; its cancel button does nothing.
            if (hiddenGetAllDataState == 1) {
                new CommonDialogBuilder(view.activity)
                        .setDialogType(100)
                        .setTitle(view.getString(R.string.setting_get_all_data))
                        .setMessage(view.getString(R.string.hidden_full_sync_message))
                        .setNegativeButton(view.getString(R.string.cancel), null)
                        .setPositiveButton(view.getString(R.string.hidden_full_sync_confirm), new ResyncAllDataListener(this))
                        .create()
                        .show();
            } else if (hiddenGetAllDataState == 2) {
                // State 2 only shows the wait dialog; any other state makes the tap do nothing.
                SyncStateHelper.showWaitUntilSyncDoneDialog(view.activity, null);
            }
        }
	}

	@Override
	public final int getIcon() {
		return R.drawable.setting_icon_list17;
	}

	@Override
	public final int getMarginBottom() {
		return 10;
	}
}
