package com.skt.prod.phonebook.activity.setting;

import android.view.View;

import com.skt.prod.phonebook.common.SingleClickListener;

/**
 * Asks to delete the Exchange account (the delete button of a failed account). SingleClickListener
 * is the base class.
 */
final class ExchangeSubmitClickListener
extends SingleClickListener {

	final ExchangeServerActivity activity;
	
	ExchangeSubmitClickListener(ExchangeServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSingleClick(View v) {
        ExchangeServerActivity.showDeleteAccountDialog(activity);
        return true;
    }
};
