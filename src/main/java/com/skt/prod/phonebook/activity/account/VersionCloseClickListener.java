/*
 * Closes the version screen by finishing the held VersionActivity on any click.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

final class VersionCloseClickListener implements View.OnClickListener
{
	final VersionActivity activity;

	VersionCloseClickListener(VersionActivity activity)
	{
	this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}
