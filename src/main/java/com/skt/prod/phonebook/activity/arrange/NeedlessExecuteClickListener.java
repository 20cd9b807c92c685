/*
 * On a debounced click, starts a PrepareDeleteTask with byte argument 0 and keeps it in syncTask,
 * so further clicks do nothing while syncTask is set.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class NeedlessExecuteClickListener extends SingleClickListener {
	final ArrangeNeedlessActivity activity;

	NeedlessExecuteClickListener(ArrangeNeedlessActivity a) {
		this.activity = a;
	}

	@Override
	public final void onSingleClick(View v) {
		if (activity.syncTask == null) {
			activity.syncTask = new PrepareDeleteTask(activity, (byte) 0)
					.execute();
		}
	}
}
