/*
 * One step of a press-and-hold repeat: each run applies the stored step type to the
 * TimePickerLayout and reposts itself 200 ms later, so it keeps going until it is removed from the
 * view's queue.
 */
package com.skt.prod.phonebook.activity.widget;

final class AutoRepeatRunnable implements Runnable {
	
	final TimePickerLayout owner;
	int type;

	AutoRepeatRunnable(TimePickerLayout layout) {
		this.owner = layout;
	}

	public final void setType(int type) {
		this.type = type;
	}

	@Override
	public final void run() {
		owner.setTimeData(type);
		owner.postDelayed(this, 200);
	}
}
