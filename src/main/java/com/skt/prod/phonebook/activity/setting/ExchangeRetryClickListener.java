package com.skt.prod.phonebook.activity.setting;

import android.view.View;

import com.skt.prod.phonebook.common.SingleClickListener;

/**
 * A retry runs the same submit as the submit button.
 */
final class ExchangeRetryClickListener
extends SingleClickListener {

	final ExchangeServerActivity activity;

	ExchangeRetryClickListener(ExchangeServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSingleClick(View view) {
		activity.submit();

		return true;
	}
};
