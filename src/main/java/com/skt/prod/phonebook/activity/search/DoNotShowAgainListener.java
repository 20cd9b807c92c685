/*
 * Handles the "do not show again" button on the Exchange authentication-failure row. It stores
 * that choice in the account preferences, then broadcasts a request to refresh the Exchange data
 * through the app's BroadcastManager, using the adapter's context.
 */
package com.skt.prod.phonebook.activity.search;

import android.content.Intent;
import android.view.View;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.SingleClickListener;

final class DoNotShowAgainListener extends SingleClickListener
{
	final SearchItemViewHolder holder;
	final SearchResultAdapter adapter;

	DoNotShowAgainListener(SearchItemViewHolder holder, SearchResultAdapter adapter)
	{
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public final boolean onSingleClick(View v)
	{
		AccountPreferences.getInstance().setExchangeAuthFailDoNotShowAgain(true);
		// The preference is written before the broadcast is sent.
		BroadcastManager.getInstance(adapter.getContext()).sendBroadcast(new Intent("com.skt.prod.phonebook.REFRESH_EXCHANGE_DATA"));
		return false;
	}
}
