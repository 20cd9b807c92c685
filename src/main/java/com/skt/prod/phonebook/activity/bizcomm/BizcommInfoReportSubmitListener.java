/*
 * When a dialog button using this listener is clicked, it copies the report screen's fields into a
 * BizcommModifiModel and sends it with a BizcommInfoReportRequest. Text fields are read as typed,
 * and checkboxes become "Y" or "N". The business hours come from the tags the time picker stored,
 * and the auth code, request id and SMS check token held on the activity are attached.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.model.BizcommModifiModel;

final class BizcommInfoReportSubmitListener implements DialogInterface.OnClickListener {
	final BizcommInfoReportActivity activity;
	
	BizcommInfoReportSubmitListener(BizcommInfoReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BizcommModifiModel model = new BizcommModifiModel();
		
		model.setName(activity.nameEdit.getEditableText().toString());
		model.setPhoneNumber(activity.phoneNumberText.getText().toString());
		model.setAddress(activity.addressEdit.getEditableText().toString());
		
		// The reporter number is the device's number without dashes. When that is empty, the
		// number from the user's own profile is used instead, and an exception there leaves the
		// device value in place.
		String reporterPhoneNo = PhoneNumberHelper.getNormalNumberWithoutDash(TelephonyUtils.getDevicePhoneNumber());
		if(TextUtils2.isEmpty(reporterPhoneNo)) {
			try {
				reporterPhoneNo = ProfileDao.getMyProfile().getNormalPhoneNumber();
			} catch(Exception e) {
			}
		}
		
		model.setReporterPhoneNumber(reporterPhoneNo);
		model.setReporterUserId(AccountPreferences.getInstance().getUserId());
		// "세부정보 피드백 참여" 체크 여부
		model.setFeedbackYN(activity.feedbackCheck.isChecked() ? "Y" : "N");
		model.setReporterComment(activity.commentEdit.getEditableText().toString());
		
		model.setHomepage(activity.homepageEdit.getEditableText().toString());
		// The tags hold the times saved by BizcommInfoReportTimeSetListener under Locale.KOREAN;
		// an unset tag is sent as an empty string.
		model.setBusinessStartTime(activity.businessTimeStartText.getTag() != null
				? (String)activity.businessTimeStartText.getTag() : "");
		model.setBusinessEndTime(activity.businessTimeEndText.getTag() != null
				? (String)activity.businessTimeEndText.getTag() : "");
		model.setBusinessDetailInfo(activity.businessTimeDescEdit.getEditableText().toString());
		
		// 주차가능 여부
		model.setParkingAvailable(activity.extraParkingCheck.isChecked() ? "Y" : "N");
		model.setParkingDetailInfo(activity.parkingDescEdit.getEditableText().toString());
		// 배달가능 여부
		model.setDeliveryAvailable(activity.extraDeliveryCheck.isChecked() ? "Y" : "N");
		model.setDeliveryDetailInfo(activity.deliveryDescEdit.getEditableText().toString());
		
		model.setReferer("Phonebook-Register-Profile");
		
		model.setAuthCode(activity.authCode);
		model.setRequestId(activity.requestId);
		model.setSMSCheckToken(activity.smsCheckToken);
		
		// The request reports success or failure back to this same activity.
		BizcommInfoReportRequest request = new BizcommInfoReportRequest(activity, model);
		request.execute();
	}
}
