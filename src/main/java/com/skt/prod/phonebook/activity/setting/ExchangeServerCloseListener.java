/*
 * Click listener that closes the ExchangeServerActivity it was built with, no matter which view
 * was clicked.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

final class ExchangeServerCloseListener
implements View.OnClickListener {

	final ExchangeServerActivity activity;

		
	ExchangeServerCloseListener(ExchangeServerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
};
