/*
 * Handles the version screen's buttons. Update calls the activity's openMarketIfNewer. The two
 * terms buttons open the TERM and PRIVACY pages with a withdraw button. The license button shows
 * an HTML page bundled in the app's assets.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.WebViewActivity;
import com.skt.prod.phonebook.common.TermsType;

final class VersionClickListener implements View.OnClickListener
{
	final VersionActivity activity;

	VersionClickListener(VersionActivity activity)
	{
	this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_update:
			this.activity.openMarketIfNewer();
			break;

		case R.id.terms:
			WebViewActivity.invokeTermsPageWithWithdrawButton(this.activity, TermsType.TERM.getTitle(), TermsType.TERM.getLinkUrl());
			break;

		case R.id.terms_privacy:
			WebViewActivity.invokeTermsPageWithWithdrawButton(this.activity, TermsType.PRIVACY.getTitle(), TermsType.PRIVACY.getLinkUrl());
			break;

		case R.id.open_source_license:
			WebViewActivity.invokeWebPage(this.activity, R.string.setting_open_source_license, "file:///android_asset/html/oss.html");
			break;
		}
	}
}
