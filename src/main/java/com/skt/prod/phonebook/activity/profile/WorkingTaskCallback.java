/*
 * Completes a background unblock task. A held progress dialog shows while the task runs. On code
 * 0, the activity's blocked numbers are replaced with the returned list, the badges are refreshed
 * and an unblock toast is shown.
 */
package com.skt.prod.phonebook.activity.profile;

import android.util.Pair;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.task.TaskListener;

import java.util.List;

final class WorkingTaskCallback extends TaskListener
{
	final ProfileDetailBaseActivity activity;
	
	WorkingTaskCallback(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTaskReady() {
		activity.showProgressDialogHold(R.string.dialog_desc_working);
	}
	
	@Override
	public final void onTaskFinished( Object result )
	{
		// As in the block callback, a finishing activity gets no further UI calls, and the
		// progress dialog is not hidden in that case.
		if (activity.isFinishing()) {
			return;
		}
		activity.hideProgressDialog();
		
		final Pair<Integer, List<String>> resultPair = (Pair<Integer, List<String>>) result;
		final int code = resultPair.first;
		final List<String> numbers = resultPair.second;
		// Any nonzero code is dropped once the dialog hides: no toast is shown and the blocked
		// numbers stay as they were.
		switch (code) {
			case 0:
				activity.blockedNumbers = numbers;
				activity.updatePhoneBlockBadges();
				activity.showUnblockSuccessToast();
				break;
		}
	}
}
