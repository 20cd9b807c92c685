package com.skt.prod.phonebook.activity.setting;

import android.view.View;

import com.skt.prod.phonebook.common.SingleClickListener;

/**
 * The info screen's delete button asks the same account-delete question as the other delete button.
 */
final class ExchangeRetryClickListener
extends SingleClickListener {

	final ExchangeServerActivity activity;

	ExchangeRetryClickListener(ExchangeServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSingleClick(View view) {
		ExchangeServerActivity.showDeleteAccountDialog(activity);

		return true;
	}
};
