/*
 * Dashboard switch row for calendar writing whose switch state is read from
 * CalendarSettingManager. Both a row tap and a switch tap go through requestCalendarWrite, which
 * asks for the calendar permission and hands the desired value to CalendarPermissionCallback to
 * apply.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.setting.SettingItem;
import com.skt.prod.phonebook.business.PermissionType;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.business.event.CalendarSettingManager;
import com.skt.prod.phonebook.business.stat.StatManager;

final class CalendarWriteSettingItem extends SettingItem {
	final DashboardListView view;

	public CalendarWriteSettingItem(DashboardListView view) {
		this.view = view;
	}

	@Override
	public final boolean isArrowEnable() {
		return false;
	}

	@Override
	public final CharSequence getTitle() {
		return view.getString(R.string.settings_calendar_write_item_name);
	}

	@Override
	public final CharSequence getTitleSub() {
		return view.getString(R.string.settings_calendar_write_item_desc);
	}

	@Override
	public final int getIcon() {
		return R.drawable.setting_icon_list20;
	}

	@Override
	public final void onItemClick() {
		// A row tap toggles, so the target is the inverse of the stored setting; the setting
		// itself only changes later, in the permission callback.
		requestCalendarWrite(!getSwitchValue());
		StatManager.getInstance().addClickAction("DashboardListView", "DCAW");
	}

	@Override
	public final boolean isSwitchEnable() {
		return true;
	}

	@Override
	public final boolean getSwitchValue() {
		return CalendarSettingManager.isCalendarWriteEnabled();
	}

	@Override
	public final int getMarginBottom() {
		return 10;
	}

	@Override
	public final void onSwitchClick(boolean isChecked) {
		// Uses the value the switch reports instead of inverting the stored one.
		requestCalendarWrite(isChecked);
	}

	/**
	 * 캘린더 권한을 요청하고, 허용되면 캘린더 쓰기 설정을 변경한다.
	 * 
	 * @param checked 변경할 설정 값
	 */
	private void requestCalendarWrite(final boolean checked) {
		PermissionUtils.requestGeneralPermission(view.activity, PermissionType.CALENDAR, new CalendarPermissionCallback(this, checked));		
	}
}
