/*
 * Switch row whose state is read from SmsCallLogManager on every draw. A row click and a switch
 * click both go through requestMessageLog: the row click passes the inverse of the stored value,
 * the switch click passes the new switch state.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.setting.SettingItem;
import com.skt.prod.phonebook.business.PermissionType;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.business.event.SmsCallLogManager;

/**
 * Switch that shows message logs in the call log. Turning it on needs the SMS permission; when
 * the system grants it, MainActivity calls onItemClick again through toggleMessageLogSetting.
 */
final class MessageLogSettingItem extends SettingItem {
	final DashboardListView view;

	/**
	 * Title, subtitle and icon come from the overrides below rather than from a super constructor
	 * argument.
	 */
	public MessageLogSettingItem(DashboardListView view) {
		this.view = view;
	}

	@Override
	public final CharSequence getTitle() {
		return view.getString(R.string.main_setting_message_log);
	}

	@Override
	public final CharSequence getTitleSub() {
		return view.getString(R.string.main_setting_message_log_desc);
	}

	@Override
	public final int getIcon() {
		return R.drawable.main_setting_icon_message_log;
	}

	@Override
	public final boolean isSwitchEnable() {
		return true;
	}

	@Override
	public final boolean getSwitchValue() {
		return SmsCallLogManager.isMessageCallLogEnabled();
	}

	@Override
	public final void onItemClick() {
		// Inverts the stored value, not the drawn switch, so a click always asks for the opposite
		// of what is saved.
		requestMessageLog(!getSwitchValue());
	}

	@Override
	public final void onSwitchClick(boolean isChecked) {
		requestMessageLog(isChecked);
	}

	/**
	 * Turning off needs no permission. Turning on is stored only once SMS reading is allowed.
	 */
	private void requestMessageLog(final boolean checked) {
		if (!checked) {
			SmsCallLogManager.setMessageCallLogEnabled(false);
			// Redrawn after the store, so the switch is read back from the new stored value.
			view.refreshAll();
			return;
		}
		// Nothing is stored here. Only the callback's onGranted stores true, so until then
		// getSwitchValue keeps returning the old value.
		PermissionUtils.requestGeneralPermission(view.activity, PermissionType.SMS, new MessageLogPermissionCallback(this));
	}
}
