/*
 * Handles the result of a background block-number task for the profile detail screen. A held
 * progress dialog is shown when the task starts. When it finishes, the dialog is dismissed and the
 * integer code in the result pair picks the outcome: a toast, a limit dialog, or applying the
 * returned blocked-number list.
 */
package com.skt.prod.phonebook.activity.profile;

import android.util.Pair;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.business.task.TaskListener;

import java.util.List;

final class BlockNumberTaskCallback extends TaskListener
{
	final ProfileDetailBaseActivity activity;
	
	BlockNumberTaskCallback(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTaskReady() {
		activity.showProgressDialogHold(R.string.dialog_desc_working);
	}
	
	@Override
	public final void onTaskFinished( Object result )
	{
		// Once the activity is finishing, no dialog or toast is touched, and the progress dialog
		// is left as it is.
		if (activity.isFinishing()) {
			return;
		}
		activity.hideProgressDialog();
		
		// The result must be a Pair of a code and a number list. Any other type throws
		// ClassCastException, and a null first element throws when it is unboxed.
		final Pair<Integer, List<String>> resultPair = (Pair<Integer, List<String>>) result;
		final int code = resultPair.first;
		final List<String> numbers = resultPair.second;
		switch (code) {
			case -3:
				activity.showBlockNotAvailableToast();
				break;
			case -2:
			case -1:
				activity.showBlockFailToast();
				break;
			case 0:
				MessageDialog.getNewMessageDialog(activity, R.string.notice, R.string.profile_dialog_msg_block_number_over_limit).show();
				break;
			// Any code other than -3, -2, -1 or 0 (for example 1) counts as success. The returned
			// list replaces the activity's blocked numbers before the badges are redrawn from it.
			default:
				activity.blockedNumbers = numbers;
				activity.updatePhoneBlockBadges();
				activity.showBlockSuccessToast();
				break;
		}
	}
}
