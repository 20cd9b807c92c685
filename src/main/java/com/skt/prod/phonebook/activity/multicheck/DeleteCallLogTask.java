/*
 * Deletes the checked call logs in the background, then removes them from the activity and reports
 * the outcome. With deleteAllCallLogs set, the checked entries only supply phone numbers, and
 * every shown call log with one of those numbers is deleted. onPreExecute shows a hold progress
 * dialog. onPostExecute closes the activity with an empty-history toast once no call logs remain,
 * and otherwise shows a plural count toast.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.text.Html;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.database.model.ContactItem;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

final class DeleteCallLogTask extends SafeAsyncTask {
	final DeleteConfirmListener dialogListener;
	/**
	 * Set in doInBackground and read in onPostExecute as the plural quantity.
	 */
	int deletedCount = 0;
	
	DeleteCallLogTask(DeleteConfirmListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	protected final Object doInBackground(Object[] params) {
		List deleteTargets = dialogListener.activity.adapter.getCheckItemList();
		if (dialogListener.activity.deleteAllCallLogs) {
			List<String> checkedPhoneNumbers = new ArrayList<String>();
			
			for (PhonebookEntry entry: (List<PhonebookEntry>)deleteTargets) {
				checkedPhoneNumbers.add(entry.getPrimaryPhoneNumber(true));
			}
			
			deleteTargets = new ArrayList<ContactItem>();
			for (PhonebookEntry entry: dialogListener.activity.callLogs) {
				// The contains check keeps an entry from being added twice; if one log of number A
				// is checked and three logs of A are shown, all three become targets.
				if (checkedPhoneNumbers.contains(entry.getPrimaryPhoneNumber(true)) && !deleteTargets.contains(entry)) {
					deleteTargets.add(entry);
				}
			}
		}
		
		CallLogManager.getInstance().deleteCallLogList(deleteTargets);
		// Counts the expanded targets, so it can exceed the number of checked rows.
		deletedCount = deleteTargets.size();
		return deleteTargets;
	}

	protected final void onPostExecute(Object o) {
		List<PhonebookEntry> deleteTargets = (List<PhonebookEntry>) o;
		
		CallLogDeleteActivity.removeDeletedCallLogs(dialogListener.activity, deleteTargets);
		// Checked after removal, so deleting the last shown log ends the screen instead of showing
		// the count toast.
		if (dialogListener.activity.callLogs.size() == 0) {
			MessageToast.showToastMessage(dialogListener.activity,
					dialogListener.activity.getString(R.string.calllog_empty_history), Toast.LENGTH_LONG);
			dialogListener.activity.finish();
		} else if (!PhoneBookUtils.isEmptyList(deleteTargets)) {
			MessageToast.showToastMessage(dialogListener.activity, 
					Html.fromHtml(dialogListener.activity.getResources().getQuantityString(R.plurals.delete_multi_log_compleate, 
							deletedCount, deletedCount)), Toast.LENGTH_LONG);
		}
	}

	protected final void onPreExecute() {
		dialogListener.activity.showProgressDialogHold(R.string.deleting);
	}
}
