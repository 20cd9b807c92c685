/*
 * Calls the activity's submit on a click, without the next-button check that the Done key path
 * applies.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class SearchPasswordSubmitClickListener extends SingleClickListener
{
	final SearchPasswordActivity activity;

	SearchPasswordSubmitClickListener(SearchPasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSingleClick(View v)
	{
		this.activity.submit();
	}
}
