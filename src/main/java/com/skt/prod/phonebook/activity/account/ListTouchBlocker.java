/*
 * Consumes every touch event by returning true, so the line row it is attached to reacts to no
 * touch.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchBlocker implements View.OnTouchListener {
	final DeviceListAdapter adapter;

	ListTouchBlocker(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
