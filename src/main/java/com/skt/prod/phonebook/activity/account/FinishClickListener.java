/*
 * Finishes the held SearchPasswordActivity when its view is clicked, through the onSingleClick
 * hook of SingleClickListener.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class FinishClickListener extends SingleClickListener
{
	final SearchPasswordActivity activity;

	FinishClickListener(SearchPasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSingleClick(View v)
	{
		this.activity.finish();
	}
}
