/*
 * Dashboard row for the Exchange server that opens the Exchange server screen when tapped. Its
 * summary text, summary colour and bottom margin follow the current connection state.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.setting.ExchangeServerActivity;
import com.skt.prod.phonebook.activity.setting.SettingItem;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ExchangeServerSettingItem extends SettingItem {
	final DashboardListView view;
	
	public ExchangeServerSettingItem(DashboardListView view) {
		super(null, view.getString(R.string.setting_exchange_server_item_name), null);
		this.view = view;
	}

	@Override
	public final boolean isArrowEnable() {
		return true;
	}
	
	@Override
	public final CharSequence getTitle() {
		return view.getString(R.string.setting_exchange_server_item_name);
	}

	@Override
	public final void onItemClick() {
		ExchangeServerActivity.invokeActivity(view.activity);
	}

	@Override
	public final CharSequence getSummary() {
		// Not connected gives the disconnected text; connected with an auth failure gives the
		// auth-fail text; otherwise it gives the connected text.
		return PhoneBookUtils.isExchangeServerConnected() 
				? (PhoneBookUtils.isExchangeServerConnectedAuthFail() 
						? view.getString(R.string.setting_exchange_server_item_auth_fail)
						: view.getString(R.string.setting_exchange_server_item_connected))
				: view.getString(R.string.setting_exchange_server_item_disconnected);
	}

	@Override
	public final int getIcon() {
		return R.drawable.setting_icon_list12;
	}

	@Override
	public final int getSummaryTextColor() {
    	// Both connected cases, auth failure included, use the first selector; only a disconnected
    	// server uses the 02 selector.
    	return PhoneBookUtils.isExchangeServerConnected() ? R.drawable.settings_list_summary_text_selector : R.drawable.settings_list_summary_text_02_selector;
	}

    @Override
    public final int getMarginBottom() {
        // The bottom margin is 0 when DashboardListView reports the item as grouped, and 10
        // otherwise.
        return DashboardListView.isExchangeServerItemGrouped() ? 0 : 10;
    }	
}
