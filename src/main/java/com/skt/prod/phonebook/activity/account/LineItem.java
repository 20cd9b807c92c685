/*
 * Supplies one line row of the device list with the phone number, description and enabled state
 * the adapter shows.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.model.LineModel;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;

/**
 *
 * 회선 목록을 데이터를 복사본 또는 캐싱 정보를 저장하는 클래스입니다.
 *
 */
final class LineItem {
	final DeviceManagementActivity activity;
	
	private LineModel line;

	public LineItem(DeviceManagementActivity activity, LineModel line) {
		this.activity = activity;
		this.line = line;
	}
	
	public final boolean invokeEnabled() {
		// Reference comparison: only the line object held as activity.currentLine can't be opened.
		return line != activity.currentLine;
	}
	
	public final String getDescription() {
		// Formats mRegYMDT with the activity's shared dateFormat into the registered-since string.
		return String.format(
				activity.getString(R.string.account_format_device_registered_since),
				DeviceManagementActivity.dateFormat.format(line.mRegYMDT));
	}
	
	public final String getPhoneNumber() {
		return PhoneFeatureHelper.getRegExPhoneNumber(line.mMobilePhoneNumber);
	}
}
