/*
 * Builds the body of a user request to change a business listing, in a full form or a simple form.
 * The constructor picks the API name by overwriting the inherited mRequestApi when simpleMode is
 * set, and makeBody follows the same flag to choose the fields. Both forms share a set of required
 * reporter fields. A missing required field makes makeBody return null, discarding the fields
 * already added.
 */
package com.skt.prod.phonebook.activity.bizcomm2;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.database.model.BizcommModifiModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiModificationRequest extends PhonebookApi {

	private static String emptyString = "";
	private BizcommModifiModel modification = null;
	private boolean simpleMode = false;

	public PoiModificationRequest(BizcommModifiModel modification, boolean simpleMode){
		super("Bizcomm", "user_report", "RequestPoiModification");
		// The API name and the body layout must agree, so both follow the same simpleMode flag.
		if(simpleMode){
			this.mRequestApi = "RequestPoiModificationSimple";
		}
		this.modification = modification;
		this.simpleMode = simpleMode;
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject params = new JSONObject();

		// A null model or a zero bizcomm id yields no body.
		try{
			// 유효한 비즈컴 아이디가 있는 경우에만 요청한다.
			if( this.modification != null && modification.getBizcommId() != 0 ) {
				// 비즈컴아이디
				params.put("POI_YP_ID", modification.getBizcommId());
				
				// The full form requires a non-blank name and phone number.
				if(!this.simpleMode){
					// 비즈컴이름
					if( TextUtils2.isTrimEmpty(modification.getName()) ){
						return null;
					} else {
						params.put("POI_NAME", modification.getName());
					}
					
					// 전화번호
					if( TextUtils2.isTrimEmpty(modification.getPhoneNumber()) ){
						return null;
					} else {
						params.put("POI_PHONE_NUMBER", modification.getPhoneNumber());
					}
					
					// 주소
					if( !TextUtils2.isTrimEmpty(modification.getAddress()) ) {
						// Address, homepage and reporter email are optional and are left out when
						// blank.
						params.put("POI_ADDR", modification.getAddress());
					}
					
					// 홈페이지
					if( !TextUtils2.isTrimEmpty(modification.getHomepage()) ){
						params.put("POI_HOMEPAGE", modification.getHomepage());
					}
					
					// 보고자 이메일 주소
					if( !TextUtils2.isTrimEmpty(modification.getReporterEmail()) ){
						params.put("REPORTER_EMAIL", modification.getReporterEmail());
					}
					
					// 영업시간
					JSONObject jBizHourInfo = new JSONObject();
	
					// The three nested info objects are always added, even when all their fields
					// are blank, in which case they go out as empty objects.
					if( !TextUtils2.isTrimEmpty(modification.getBusinessStartTime()) ){
						jBizHourInfo.put("START_TIME", modification.getBusinessStartTime());
					}
					if( !TextUtils2.isTrimEmpty(modification.getBusinessEndTime()) ){
						jBizHourInfo.put("END_TIME", modification.getBusinessEndTime());
					}
					if( !TextUtils2.isTrimEmpty(modification.getBusinessDetailInfo()) ){
						jBizHourInfo.put("DETAIL_INFO", modification.getBusinessDetailInfo());
					}
					
					params.put("BUSINESS_HOUR_INFO", jBizHourInfo);
					
					// 주차
					JSONObject jParkingInfo = new JSONObject();
					
					if( !TextUtils2.isTrimEmpty(modification.getParkingAvailable()) ){
						jParkingInfo.put("AVAILABLE_YN", modification.getParkingAvailable());
					}
					if( !TextUtils2.isTrimEmpty(modification.getParkingDetailInfo()) ){
						jParkingInfo.put("DETAIL_INFO", modification.getParkingDetailInfo());
					}
					
					params.put("PARKING_INFO", jParkingInfo);
					
					// 배달
					JSONObject jDeliveryInfo = new JSONObject();
					
					if( !TextUtils2.isTrimEmpty(modification.getDeliveryAvailable()) ){
						jDeliveryInfo.put("AVAILABLE_YN", modification.getDeliveryAvailable());
					}
					if( !TextUtils2.isTrimEmpty(modification.getDeliveryDetailInfo()) ){
						jDeliveryInfo.put("DETAIL_INFO", modification.getDeliveryDetailInfo());
					}
					
					params.put("DELIVERY_INFO", jDeliveryInfo);
				} else {
					// 간편신고인 경우
					JSONObject jSimpleReport = new JSONObject();
					
					// The simple form sends only the four YN flags inside SIMPLE_REPORT_AREA, each
					// left out when blank. The container object itself is always added.
					if( !TextUtils2.isTrimEmpty(modification.getSimplePhoneNumberCheckYN()) ){
						jSimpleReport.put("PHONE_NUMBER_YN", modification.getSimplePhoneNumberCheckYN());
					}
					if( !TextUtils2.isTrimEmpty(modification.getSimpleNameCheckYN()) ){
						jSimpleReport.put("NAME_YN", modification.getSimpleNameCheckYN());
					}
					if( !TextUtils2.isTrimEmpty(modification.getSimpleAddressCheckYN()) ){
						jSimpleReport.put("ADDRESS_YN", modification.getSimpleAddressCheckYN());
					}
					if( !TextUtils2.isTrimEmpty(modification.getSimpleEtcCheckYN()) ){
						jSimpleReport.put("ETC_YN", modification.getSimpleEtcCheckYN());
					}
					
					params.put("SIMPLE_REPORT_AREA", jSimpleReport);
				}
				
				// 상세 설명(코멘트)
				if( !TextUtils2.isTrimEmpty(modification.getReporterComment()) ){
					// The comment is optional in both forms.
					params.put("REPORTER_COMMENT", modification.getReporterComment());
				}

				// 보고자 핸드폰 번호
				if( !TextUtils2.isTrimEmpty(modification.getReporterPhoneNumber()) ){
					// From here on, both forms require a reporter phone number, a non-zero user
					// id, a referer and a feedback flag.
					params.put("REPORTER_MOBILE_PHONE_NUMBER", modification.getReporterPhoneNumber());
				} else {
					return null;
				}

				// 보고자 사용자 아이디
				if( modification.getReporterUserId() != 0 ){
					params.put("REPORTER_USER_ID", modification.getReporterUserId());
				} else {
					return null;
				}
				
				// 수정 요청에 진입 경로
				if( !TextUtils2.isTrimEmpty(modification.getReferer()) ){
					params.put("REFERER", modification.getReferer());
				} else {
					return null;
				}
				
				// 피드백 SMS 발송 동의여부
				if( !TextUtils2.isTrimEmpty(modification.getFeedbackYN()) ){
					params.put("FEEDBACK_SMS_YN", modification.getFeedbackYN());
				} else {
					return null;
				}
				
				// 보고자 유형
				params.put("REPORTER_SERVICE_TYPE", 1L);
			} else {
				// Reached when the model is null or has no bizcomm id.
				return null;
			}
			
		} catch (JSONException e) {
			// A JSON failure also yields a null body.
			params = null;
		}
		

		return params;
	}
}
