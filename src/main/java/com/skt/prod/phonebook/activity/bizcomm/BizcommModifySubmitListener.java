package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.BizcommModifiModel;
import com.skt.prod.phonebook.database.profile.ProfileDao;

/**
 * 이 클래스는 BizComm 정보수정 화면의 수정요청 저장 처리 클래스임.
 */
final class BizcommModifySubmitListener implements DialogInterface.OnClickListener {
	/**
	 * Builds a BizcommModifiModel from the edit screen fields and sends it as a modification
	 * request.
	 */
	final BizcommInfoEditActivity activity;

	BizcommModifySubmitListener(BizcommInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int button) {
		final BizcommModifiModel model = new BizcommModifiModel();
		// 사업자명 Set
		model.setName(activity.nameEdit.getEditableText().toString());
		// 전화번호 Set
		model.setPhoneNumber(activity.phoneEdit.getEditableText().toString());
		model.setAddress(activity.addressEdit.getEditableText().toString());
		
		//- 제보자 전화번호 설정 (SIM 전화번호 우선)
		String number = PhoneNumberHelper.getNormalNumberWithoutDash(TelephonyUtils.getDevicePhoneNumber());
		//- 그래도 번호 획득이 되지 않았다면 나의 프로필에서 번호를 읽음...
		if (TextUtils2.isEmpty(number)) {
			// The profile number is used only when no SIM number was found. Any exception from the
			// profile lookup leaves number as it was, and that value is still set.
			try {
				number = ProfileDao.getMyProfile().getNormalPhoneNumber();
			} catch (Exception ignore) { }
		}
		model.setReporterPhoneNumber(number);
		
		//- 제보자 아이디
		model.setReporterUserId(AccountPreferences.getInstance().getUserId());
		
		// Check boxes are sent as "Y" or "N". Unset business times are sent as "", and set ones
		// carry the Korean-format tag from BizcommTimeSetListener.
		model.setFeedbackYN(activity.feedbackCheckBox.isChecked() ? "Y" : "N");
		// 추가 의견사항 Set
		model.setReporterComment(activity.commentEdit.getEditableText().toString());
		// 전화번호 간편정보 Set
		model.setSimplePhoneNumberCheckYN(activity.simplePhoneCheck.isChecked() ? "Y" : "N");
		// 이름 간편정보 Set
		model.setSimpleNameCheckYN(activity.simpleNameCheck.isChecked() ? "Y" : "N");
		// 주소 간편정보 Set
		model.setSimpleAddressCheckYN(activity.simpleAddressCheck.isChecked() ? "Y" : "N");
		// 기타 사항 Set
		model.setSimpleEtcCheckYN(activity.simpleEtcCheck.isChecked() ? "Y" : "N");
		// 사업장/학교/병원 URL Set
		model.setHomepage(activity.homepageEdit.getEditableText().toString());
		// 영업시작 시간 Set
		model.setBusinessStartTime(activity.businessStartView.getTag() != null ? (String)activity.businessStartView.getTag() : "");
		// 영업종료 시간 Set
		model.setBusinessEndTime(activity.businessEndView.getTag() != null ? (String)activity.businessEndView.getTag() : "");
		// 영업시간 기타 설명 Set
		model.setBusinessDetailInfo(activity.businessDetailEdit.getEditableText().toString());
		// 주차여부정보 Set
		model.setParkingAvailable(activity.parkingCheck.isChecked() ? "Y" : "N");
		// 주차여부 기타 설명 Set
		model.setParkingDetailInfo(activity.parkingDetailEdit.getEditableText().toString());
		// 배송여부정보 Set
		model.setDeliveryAvailable(activity.deliveryCheck.isChecked() ? "Y" : "N");
		// 배송여부 기타 설명 Set
		model.setDeliveryDetailInfo(activity.deliveryDetailEdit.getEditableText().toString());
		
		//- referer 구분
		if (activity.simpleMode) {
			//- 간편모드 정보 수정
			model.setReferer("Phonebook-ModificationSimple-Profile");
		} else {
			//- 일반 정보 수정
			model.setReferer("Phonebook-Modification-Profile");
		}
		
		// Without detailModel there is no bizcomm id, so the model is built but nothing is sent.
		if (activity.detailModel != null) {
			// 사업자 아이디 Set
			model.setBizcommId(activity.detailModel.getBizcommId());

			// 수정항목 전송 Task 실행
			new BizcommInfoEditModifyRequest(activity, model, activity.simpleMode).execute();
		}
	}
}
