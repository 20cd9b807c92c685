/*
 * Fetches the detail of one business listing, either by its numeric id or by a phone number, and
 * turns the reply into a BizcommDetailModel. The constructor used decides which key makeBody
 * sends. makeBody returns null when there is neither a non-zero id nor a non-blank number. After a
 * zero result code from the base handling, the parsed model is kept for getResult; when it yields
 * a named BizcommModel, that model is written to BizcommCache and
 * CallLogManager.setUpdateContactsList is called. On result code 9001 the matching cached entry is
 * deleted instead.
 */
package com.skt.prod.phonebook.activity.bizcomm2;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.BizcommDetailModel;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.profile.BizcommCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizcommDetailRequest extends PhonebookApi {

	private static String emptyString = "";

	/**
	 * Assigned a new empty model as soon as the result code is zero, before any field is read. If
	 * parsing then throws, getResult returns that empty model rather than null.
	 */
	private BizcommDetailModel detail = null;	
	
	/**
	 * Zero means no id was given; makeBody then falls back to phoneNumber.
	 */
	private long ypId = 0;
	private String phoneNumber = null;
	private String queryKey = null;
	private String sessionId = null;

	/**
	 * Leaves phoneNumber null, so the phone number stored in the model comes from the first entry
	 * of the reply's PHONE_NUMBER_LIST.
	 */
	public BizcommDetailRequest(long ypId, String queryKey, String sessionId) {		
        super("Bizcomm", "t114", "GetDetailInfo");
		
		this.ypId = ypId;
		this.queryKey = queryKey;
		this.sessionId = sessionId;
    }
	
	/**
	 * Blank input leaves phoneNumber null, so makeBody returns null for this instance. Otherwise
	 * the number is stored in the form PhoneNumberHelper.getNormalNumberWithoutDash returns.
	 */
	public BizcommDetailRequest(String phoneNumber) {		
        super("Bizcomm", "t114", "GetDetailInfoByPn");		
		
        if (!TextUtils2.isTrimEmpty(phoneNumber)) {
            this.phoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(phoneNumber);
        }
    }
	
	@Override
	protected final JSONObject makeBody() {
    	JSONObject params = new JSONObject();

    	try {
    		// 비즈컴 아이디
    		if (this.ypId != 0) {
    			params.put("YP_ID", this.ypId);
    		} else {
    			// QUERY_KEY and SESSION_ID below are optional and left out of the body when blank.
    			if (!TextUtils2.isTrimEmpty(this.phoneNumber)) {
    				params.put("PHONE_NUMBER", this.phoneNumber);
    			} else {
    				return null;
    			}
    		}
    		
    		// 쿼리 키
    		if (!TextUtils2.isTrimEmpty(this.queryKey)) {
    			params.put("QUERY_KEY", this.queryKey);	
    		}    		
    		
    		// 세션 아이디
    		if(!TextUtils2.isTrimEmpty(this.sessionId)){
    			params.put("SESSION_ID", this.sessionId);
    		}
			
		} catch (JSONException e) {
			// A JSON failure also yields a null body, the same result as a missing key.
			params = null;
		}

        return params;
	}
	
	@Override
	protected ApiResult doInBackgroundPostExecute(ApiResult apiResult, JSONObject jsonObject) {
		// The base class result code picks the branch below: zero parses the reply, 9001 removes
		// the cached entry, and any other code returns unchanged.
		ApiResult result = super.doInBackgroundPostExecute(apiResult, jsonObject);
		
		if(result.mResultCode == 0) {
			this.detail = new BizcommDetailModel();
			
			// YP_ID and NAME are read with throwing getters, so a reply without them jumps to the
			// catch and gets code 100. The other fields use opt readers, which give an empty
			// string or NaN when the key is missing.
			try {
				// YPId
				long ypId = jsonObject.getLong("YP_ID");
				// 이름
				String name = jsonObject.getString("NAME");
				// 주소
				String address = jsonObject.optString("ADDR");
				String addressNumber = jsonObject.optString("HOUSE_NUMBER");
				String addressDetail = jsonObject.optString("ETC_ADDR");
				// 좌표(위도)
				double geoLatitude = jsonObject.optDouble("GEO_LATITUDE");
				// 좌표(경도)
				double geoLongitude = jsonObject.optDouble("GEO_LONGITUDE");
				// 카테고리 ID
				String categoryId = jsonObject.optString("CATEGORY_ID");
				// 카테고리 이름
				String categoryName = jsonObject.optString("CATEGORY_NAME");
				// HomePage
				String homepage = jsonObject.optString("HOMEPAGE");
				String photoUrl = jsonObject.optString("IMG_URL");
				String pohtoKey = jsonObject.optString("PROFILE_IMG_KEY");
				// 전화번호 리스트
				JSONArray jPhoneNumberList = jsonObject.optJSONArray("PHONE_NUMBER_LIST");
				
				// 프로파일 사진
				if(!TextUtils2.isTrimEmpty(photoUrl)) {
					// The photo URL is the key appended to the base: IMG_URL "img/" with
					// PROFILE_IMG_KEY "k1" gives "img/k1". A blank key clears the URL to an empty
					// string, and a blank IMG_URL is kept as received.
					if(!TextUtils2.isTrimEmpty(pohtoKey)){
						photoUrl += pohtoKey;
					} else {
						photoUrl = emptyString;
					}
				}

				// 도로명주소
				String roadAddr = null;
				String etcRoadAddr = null;
				
				// Road address fields stay null when absent, unlike the optString fields, which
				// default to an empty string.
				if (jsonObject.has("ROAD_ADDR")) {
					roadAddr = jsonObject.getString("ROAD_ADDR");					
				}
				
				if (jsonObject.has("ROAD_ETC_ADDR")) {
					etcRoadAddr = jsonObject.getString("ROAD_ETC_ADDR");					
				}
				
				// 영업시간
				String bizStartTime = null;
				String bizEndTime = null;
				String bizDetail = null;
				// Each nested info object is read only when its key is present; its inner fields
				// default to empty strings.
				if (jsonObject.has("BUSINESS_HOUR_INFO")) {
					JSONObject jBizInfo = jsonObject.getJSONObject("BUSINESS_HOUR_INFO");
					
					if (jBizInfo != null) {
						bizStartTime = jBizInfo.optString("START_TIME");
						bizEndTime = jBizInfo.optString("END_TIME");
						bizDetail = jBizInfo.optString("DETAIL_INFO");
					}
				}
				
				// 주차시설
				String parkingAvailable = null;
				String parkingDetail = null;
				if (jsonObject.has("PARKING_INFO")) {
					JSONObject jParkingInfo = jsonObject.getJSONObject("PARKING_INFO");
					
					if (jParkingInfo != null) {
						parkingAvailable = jParkingInfo.optString("AVAILABILITY");
						parkingDetail = jParkingInfo.optString("DETAIL_INFO");
					}
				}
				
				// 배달서비스
				String deliveryAvailable = null;
				String deliveryDetail = null;
				if (jsonObject.has("DELIVERY_INFO")) {
					JSONObject jDeliveryInfo = jsonObject.getJSONObject("DELIVERY_INFO");
					
					if (jDeliveryInfo != null) {
						deliveryAvailable = jDeliveryInfo.optString("AVAILABILITY");
						deliveryDetail = jDeliveryInfo.optString("DETAIL_INFO");
					}					
				}
				
				// 상태
				long status = 0;
				// Defaults to 0 when the reply has no STATUS.
				if (jsonObject.has("STATUS")) {
					status = jsonObject.getLong("STATUS");
				}
				
				// Web search session id
				String webSearchSessionId = jsonObject.optString("SESSION_ID");
				
				// Stored globally so that later requests, such as the one LocationSearchRequest
				// builds, send the newest session id.
				if(!TextUtils2.isTrimEmpty(webSearchSessionId)){
					AccountPreferences.getInstance().setWebSearchSessionId(webSearchSessionId);
				}
				
				this.detail.setBizcommId(ypId);
				this.detail.setName(name);
				this.detail.setAddress(address);
				this.detail.setAddressNumber(addressNumber);
				this.detail.setAddressDetail(addressDetail);
				this.detail.setGeoLatitude(geoLatitude);
				this.detail.setGeoLongitude(geoLongitude);
				this.detail.setCategoryId(categoryId);
				this.detail.setCategoryName(categoryName);
				this.detail.setHomepage(homepage);				
				this.detail.setProfilePhotoUrl(photoUrl);
				this.detail.setProfilePhotoKey(pohtoKey);
				this.detail.setRoadAddr(roadAddr);
				this.detail.setEtcRoadAddr(etcRoadAddr);
				this.detail.setBusinessStartTime(bizStartTime);
				this.detail.setBusinessEndTime(bizEndTime);
				this.detail.setBusinessDetailInfo(bizDetail);
				this.detail.setParkingAvailable(parkingAvailable);
				this.detail.setParkingDetailInfo(parkingDetail);
				this.detail.setDeliveryAvailable(deliveryAvailable);
				this.detail.setDeliveryDetailInfo(deliveryDetail);
				this.detail.setStatus(status);
				
				// The number this request was made with wins over the reply's list. If neither is
				// available, the model's phone number is not set.
				if(!TextUtils2.isTrimEmpty(phoneNumber)){
					this.detail.setPhoneNumber(phoneNumber);
				} else {
					// 전화번호
					if( jPhoneNumberList != null && jPhoneNumberList.length() > 0 ){
						String phoneNumber = jPhoneNumberList.getJSONObject(0).getString("PHONE_NUMBER");
						this.detail.setPhoneNumber(phoneNumber);
					}
				}
				
				// 비즈컴 업데이트
				BizcommModel bizcomm = this.detail.getBizcommModel();
				
				// The cache is touched only when the model produces a bizcomm with a non-empty
				// name.
				if (bizcomm != null && !TextUtils2.isEmpty(bizcomm.getName())) {
					BizcommCache.getInstance().updateOrCreateBizcomm(bizcomm);					
					CallLogManager.getInstance().setUpdateContactsList();
				}
			} catch(Exception e){
				// Any parse or cache failure is reported as code 100 with no message.
				result.mResultCode = 100;
				result.mResultMessage = null;
			}
		} else if (result.mResultCode == 9001) {
			try {
				// A lookup by id deletes that id directly. A lookup by phone first finds the
				// cached entry to learn its id, and does nothing if none is cached. Exceptions are
				// ignored, and the code stays 9001.
				if (this.ypId != 0) {
					// 비즈컴 삭제
					BizcommCache.getInstance().deleteBizcommsByBizcommId(this.ypId);
					CallLogManager.getInstance().setUpdateContactsList();
				} else if (!TextUtils2.isTrimEmpty(this.phoneNumber)) {					
					
					// 비즈컴 삭제
					BizcommModel bizcomm = BizcommCache.getInstance().getBizcommByPhoneNumber(this.phoneNumber);
					
					if (bizcomm != null) {
						BizcommCache.getInstance().deleteBizcommsByBizcommId(bizcomm.getBizcommId());						
						CallLogManager.getInstance().setUpdateContactsList();
					}					
				}
				
			} catch (Exception ex) {
				
			}
		}
		
		return result;
	}
	
	public BizcommDetailModel getResult() {
		return this.detail;
	}
}
