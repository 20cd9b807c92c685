package com.skt.prod.phonebook.activity.arrange;

import android.view.View;
import android.widget.AdapterView;

import com.skt.prod.comm.lib.common.DebouncedItemClickListener;

/**
 * Row taps go through the debounced base class and are handed to openArrangeActivity with the row
 * index.
 */
final class MainItemClickListener extends DebouncedItemClickListener {
	final ArrangeMainActivity activity;

	MainItemClickListener(ArrangeMainActivity a) {
		this.activity = a;
	}

	@Override
	public final void onSingleItemClick(AdapterView<?> adapterView, View v,
                                        int index, long arg3) {
		ArrangeMainActivity.openArrangeActivity(activity, index);
	}
}
