/*
 * Sizes the footer spacer so the profile content fills the visible height. The height subtracted
 * and the spacer color depend on the call-log state: not loaded, empty, or filled. The result is
 * clamped at zero, and the layout is redone and the header bounced only when the height actually
 * changes.
 */
package com.skt.prod.phonebook.activity.profile;

import android.graphics.Color;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class HeaderHeightUpdater implements Runnable
{
	final ProfileDetailBaseActivity activity;
	
	HeaderHeightUpdater(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		// size the footer spacer to fill the space left below the content
		final int headerHeight = activity.getContentHeight() - (activity.baseHeaderView.getMeasuredHeight() - ProfileDetailBaseActivity.maxHeaderPx);
		// Example: a content height of 1000, a measured header of 600 and maxHeaderPx of 200 give
		// headerHeight 1000 - 400 = 600. With 700 px of visible call logs the sheet height is
		// -100, which clamps to 0.
		int sheetHeight;
		if (activity.callLogList == null) {
			sheetHeight = headerHeight - (activity.addInfoShown ? activity.messageFooterView.getMeasuredHeight() : 0);
			activity.footerSpacerView.setBackgroundColor(Color.TRANSPARENT);
		} else if (PhoneBookUtils.isEmptyList(activity.callLogList)) {
			sheetHeight = headerHeight - ProfileDetailBaseActivity.minHeaderPx;
			activity.footerSpacerView.setBackgroundColor(Color.WHITE);
		} else {
			sheetHeight = headerHeight - activity.getVisibleCallLogHeight();
			activity.footerSpacerView.setBackgroundColor(Color.WHITE);
		}
		if (sheetHeight < 0) {
			sheetHeight = 0;
		}
		// Comparing first skips requestLayout and bounceHeader on runs where the spacer height is
		// already correct.
		if (activity.footerSpacerView.getLayoutParams().height != sheetHeight) {
			activity.footerSpacerView.getLayoutParams().height = sheetHeight;
			activity.footerSpacerView.requestLayout();
			activity.bounceHeader(false);
		}
	}
}
