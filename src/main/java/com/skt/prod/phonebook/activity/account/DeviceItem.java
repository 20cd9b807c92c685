/*
 * Links a device row to its line, whose phone number the removal dialog shows.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.phonebook.database.model.DeviceModel;
import com.skt.prod.phonebook.database.model.LineModel;

/**
 *
 * 기기 목록을 데이터를 복사본 또는 캐싱 정보를 저장하는 클래스입니다.
 *
 */
final class DeviceItem { 
	final DeviceManagementActivity activity;
	
	DeviceModel device;
	LineModel line;

	public DeviceItem(DeviceManagementActivity activity, DeviceModel device, LineModel line) {
		this.activity = activity;
		this.device = device;
		this.line = line;
	}

	public final boolean removeEnabled() {
		// Reference comparison with the activity's currentDevice: only the row holding that very
		// object can't be removed.
		return device != activity.currentDevice;
	}
}
