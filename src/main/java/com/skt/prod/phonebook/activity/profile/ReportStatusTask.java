/*
 * Works out off the main thread whether the unsaved number was reported, then updates the screen's
 * report toggle. No valid call log gives the invalid state; in T phone mode a stored report gives
 * like or dislike; anything else is not reported.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.database.model.ReportHistoryModel;

final class ReportStatusTask extends SafeAsyncTask<Object, Void, ReportStatus> {
	final NotSavedProfileDetailActivity activity;

	ReportStatusTask(NotSavedProfileDetailActivity v114DetailActivity) {
		this.activity = v114DetailActivity;
	}

	@Override
	protected ReportStatus doInBackground(Object... params) {

		// 통화 이력이 유효하지 않음
		if (CallLogManager.getInstance().hasValidCallLog(activity.phoneNumbers) == false) {
			return ReportStatus.NOT_REPORTED_AND_INVALID;
		}

		if (TPhoneHelper.isTPhoneMode() == true) {
			ReportHistoryModel history = TPhoneHelper.getSubscribeReport(PhoneNumberHelper.getNormalNumberWithoutDash(activity.phoneNumber));

			if (history != null) {
				// Type 0 means dislike; any other type counts as like.
				return history.getType() == 0 ? ReportStatus.REPORTED_AS_DISLIKE : ReportStatus.REPORTED_AS_LIKE;
			}
		}

		return ReportStatus.NOT_REPORTED;
	}

	@Override
	protected void onPostExecute(ReportStatus result) {
		activity.onReportStatusLoaded();
		
		// Detail loading starts only on a change into a reported state, e.g. NOT_REPORTED to
		// REPORTED_AS_LIKE, not on LIKE to DISLIKE; this is why reportState is assigned only after
		// the check.
		if ((result == ReportStatus.REPORTED_AS_LIKE || result == ReportStatus.REPORTED_AS_DISLIKE)
				&& (activity.reportState != ReportStatus.REPORTED_AS_LIKE && activity.reportState != ReportStatus.REPORTED_AS_DISLIKE)) {
			activity.startBizcommLoad();
		}

		activity.reportState = result;
		activity.updateReportToggle(result);
	}

}
