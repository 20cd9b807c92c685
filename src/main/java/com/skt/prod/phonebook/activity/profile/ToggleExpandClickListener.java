/*
 * Flips the memo between expanded and collapsed according to the activity's memoCollapsed flag.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

final class ToggleExpandClickListener implements View.OnClickListener
{
	final ProfileDetailBaseActivity activity;
	
	ToggleExpandClickListener(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick( View v )
	{
		// Clicks from any view other than the fold button are ignored.
		if (activity.memoFoldButton == v) {
			if (activity.memoCollapsed) {
				activity.expandMemo();
			} else {
				activity.collapseMemo();
			}
		}
	}
}
