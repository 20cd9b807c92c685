/*
 * Runs after the calendar permission is granted for a calendar write change. If the dashboard menu
 * is syncing, it only refreshes all items and does not apply the requested value. Otherwise it
 * stores the new setting and starts a create sync when it is enabled or a delete sync when it is
 * disabled.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.business.OnPermissionGrantedListener;
import com.skt.prod.phonebook.business.event.CalendarSettingManager;
import com.skt.prod.phonebook.database.ContactSyncManager;

final class CalendarPermissionCallback implements OnPermissionGrantedListener {
	final CalendarWriteSettingItem owner;
	final boolean checked;

	CalendarPermissionCallback(CalendarWriteSettingItem owner, boolean checked) {
		this.owner = owner;
		this.checked = checked;
	}

    @Override
    public final void onGranted() {
        /**
         * 메뉴 동기화 중인 경우 모든 아이템을 갱신해준다.
         */
        if (owner.view.isRunningInfoMenuItemSync()) {
            owner.view.refreshAll();

        } else {
            CalendarSettingManager.setCalendarWriteEnabled(checked);
            if (checked) {
                ContactSyncManager.getInstance().syncCreate();
            } else {
                ContactSyncManager.getInstance().syncDelete();
            }
        }
    }
}
