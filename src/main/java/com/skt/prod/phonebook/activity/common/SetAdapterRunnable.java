/*
 * Runnable that attaches an adapter to the icon-select activity's list. It then uses the
 * activity's main handler to post HideProgressRunnable, which hides the progress dialog 50 ms
 * later.
 */
package com.skt.prod.phonebook.activity.common;

import android.widget.BaseAdapter;

final class SetAdapterRunnable implements Runnable {

	final CommonIconSelectActivity activity;
	final BaseAdapter adapter;

	SetAdapterRunnable(CommonIconSelectActivity activity, BaseAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		activity.iconList.setAdapter(adapter);
		activity.mainHandler.postDelayed(new HideProgressRunnable(this), 50L);
	}
}
