/*
 * Applies a newly chosen call-log type filter to the activity and reloads the log starting from
 * its first page.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.calllog.CallLogType;

final class CallLogTypeChangeListener implements CallLogTypeListener
{
	final ProfileDetailBaseActivity activity;
	
	CallLogTypeChangeListener(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCallLogTypeChanged( final CallLogType callLogType )
	{
		// This is a reference comparison, so choosing the type that is already active triggers no
		// reload and leaves the paging as it is.
		if (activity.callLogFilter != callLogType) {
			activity.callLogFilter = callLogType;
			
			activity.loadCallLogs(true, PageLoadMode.INIT_PAGE);
		}
	}
}
