/*
 * Fetches business details for a batch of phone numbers and writes each answer into the shared
 * BizcommCache. The constructor keeps the number list and makeBody turns it into the request JSON.
 * When the base API reports success, onSuccessInBackground marks the request as successful and
 * hands the response to parseResponse. Callers read isRequestSuccess and isDbUpdated after the
 * request has run; both start false and are only ever set to true.
 */
package com.skt.prod.phonebook.sync.server.api.bizcomm;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.model.BizcommDetailModel;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.profile.BizcommCache;
import com.skt.prod.phonebook.api.PhonebookBaseApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public final class BizcommDetailRequest extends PhonebookBaseApi {

	public static final int MAX_REQUEST_NUMBER = 50;

	private static String cachedPhone = "";

	private ArrayList<String> phoneNumberList;
	private boolean requestSuccess;
	/**
	 * Becomes true only when at least one entry with RET_CODE 0 has been written to the cache.
	 * Entries with RET_CODE 9001 are written too but leave it unchanged.
	 */
	private boolean dbUpdated;

	public BizcommDetailRequest(ArrayList<String> phoneNumberList) {

		super("Bizcomm", "t114", "GetDetailInfoByPnList");

		requestSuccess = false;
		dbUpdated = false;

		// The list is kept by reference, so makeBody sends whatever it holds at the time the body
		// is built.
		this.phoneNumberList = phoneNumberList;
	}

	@Override
	protected final JSONObject makeBody() {

		// Builds {"PHONE_NUMBER_LIST":[{"PHONE_NUMBER":n1},{"PHONE_NUMBER":n2}]} in list order; an
		// empty list gives an empty array.
		JSONObject body = new JSONObject();
		try {
			JSONArray pnListArray = new JSONArray();

			JSONObject pnSubJson;
			for (String phoneNumber : phoneNumberList) {
				pnSubJson = new JSONObject();
				pnSubJson.put("PHONE_NUMBER", phoneNumber);

				pnListArray.put(pnSubJson);
			}
			body.put("PHONE_NUMBER_LIST", pnListArray);

		} catch (final JSONException e) {
			// On a JSON error the method returns null instead of a partial body.
			body = null;
		}

		return body;
	}

	@Override
	protected final void onSuccessInBackground(JSONObject result) {
		// Set before parsing, so a response that fails to parse still counts as a successful
		// request.
		requestSuccess = true;
		parseResponse(result);
	}

	/**
	 * A failure changes no state, so both flags stay false.
	 */
	@Override
	protected final void onFailureInBackground(final ApiResult result) {}

	public final boolean isDbUpdated() {
		return dbUpdated;
	}

	public final boolean isRequestSuccess() {
		return requestSuccess;
	}

	@SuppressWarnings("deprecation")
	private boolean parseResponse(final JSONObject data) {
		
		if (data == null) {
			return false;
		} else {

			try {

				BizcommModel item;
				BizcommDetailModel detail;

				JSONArray jsonArray = data.getJSONArray("PHONE_NUMBER_LIST");

				if (jsonArray != null) {
					int length = jsonArray.length();

					for (int i = 0; i < length; i++) {

						detail = new BizcommDetailModel();

						JSONObject listData = jsonArray.getJSONObject(i);

						long retCode = listData.getLong("RET_CODE");
						// Entries with any RET_CODE other than 9001 or 0 are skipped without
						// touching the cache.
						if (retCode == 9001) {

							// RET_CODE 9001: 상세 정보 없이 전화번호만 저장
							detail.setPhoneNumber(listData
									.getString("PHONE_NUMBER"));
							// On this path the model carries only the phone number; no other field
							// of detail is set.
							item = detail.getBizcommModel();
							BizcommCache.getInstance().updateOrCreateBizcomm(item);

						} else if (retCode == 0) {

							String phoneNumber = listData.getString("PHONE_NUMBER");
							// DATA, YP_ID and NAME are required. A missing one throws, so the
							// method returns false, but entries handled earlier in the loop stay
							// in the cache.
							JSONObject data2 = listData.getJSONObject("DATA");

							long bizcommId = data2.getLong("YP_ID");
							String name = data2.getString("NAME");
							// When a key is absent, optString yields an empty string and optDouble
							// yields NaN, so these optional fields arrive as "" or NaN rather than
							// null.
							String addr = data2.optString("ADDR");
							String houseNumber = data2.optString("HOUSE_NUMBER");
							String addrDetail = data2.optString("ETC_ADDR");
							double geoLatitude = data2.optDouble("GEO_LATITUDE");
							double geoLongitude = data2.optDouble("GEO_LONGITUDE");
							String categoryId = data2.optString("CATEGORY_ID");
							String categoryName = data2.optString("CATEGORY_NAME");
							String homepage = data2.optString("HOMEPAGE");

							String imgUrl = data2.optString("IMG_URL");
							String profileImgKey = data2.optString("PROFILE_IMG_KEY");

							// When both IMG_URL and PROFILE_IMG_KEY are non-blank, the photo URL
							// is the URL followed by the key; for example, "img/" and "k1" give
							// "img/k1". A non-blank URL with a blank key gives "", and a blank URL
							// is passed on unchanged.
							String profilePhoto = imgUrl;
							if (!TextUtils2.isTrimEmpty(imgUrl)) {
								profilePhoto = "";
								if (!TextUtils2.isTrimEmpty(profileImgKey)){
									profilePhoto = imgUrl + profileImgKey;
								}
							}

							// Unlike the optString fields above, road addresses stay null rather
							// than "" when their keys are absent.
							String roadAddr = null;
							if (data2.has("ROAD_ADDR")) {
								roadAddr = data2.getString("ROAD_ADDR");
							}

							String etcRoadAddr = null;
							if (data2.has("ROAD_ETC_ADDR")) {
								etcRoadAddr = data2.getString("ROAD_ETC_ADDR");
							}

							String businessStartTime = null;
							String businessEndTime = null;
							String businessDetailInfo = null;
							// Each nested info object is optional. When it is absent its three or
							// two fields stay null; when it is present, its missing members become
							// empty strings.
							if (data2.has("BUSINESS_HOUR_INFO")) {
								JSONObject businessHourInfoObj = data2.getJSONObject("BUSINESS_HOUR_INFO");
								if (businessHourInfoObj != null) {
									businessStartTime = businessHourInfoObj.optString("START_TIME");
									businessEndTime = businessHourInfoObj.optString("END_TIME");
									businessDetailInfo = businessHourInfoObj.optString("DETAIL_INFO");
								}
							}

							String parkingAvailable = null;
							String parkingDetailInfo = null;
							if (data2.has("PARKING_INFO")) {
								JSONObject parkingInfoObj = data2.getJSONObject("PARKING_INFO");
								if (parkingInfoObj != null) {
									parkingAvailable = parkingInfoObj.optString("AVAILABILITY");
									parkingDetailInfo = parkingInfoObj.optString("DETAIL_INFO");
								}
							}

							String deliveryAvailable = null;
							String deliveryDetailInfo = null;
							if (data2.has("DELIVERY_INFO")) {
								JSONObject deliveryInfoObj = data2.getJSONObject("DELIVERY_INFO");
								if (deliveryInfoObj != null) {
									deliveryAvailable = deliveryInfoObj.optString("AVAILABILITY");
									deliveryDetailInfo = deliveryInfoObj.optString("DETAIL_INFO");
								}
							}

							// STATUS defaults to 0 when the server omits it.
							long status = 0;
							if (data2.has("STATUS")) {
								status = data2.getLong("STATUS");
							}

							detail.setBizcommId(bizcommId);
							detail.setName(name);
							detail.setAddress(addr);
							detail.setAddressNumber(houseNumber);
							detail.setAddressDetail(addrDetail);
							detail.setGeoLatitude(geoLatitude);
							detail.setGeoLongitude(geoLongitude);
							detail.setCategoryId(categoryId);
							detail.setCategoryName(categoryName);
							detail.setHomepage(homepage);
							detail.setProfilePhotoUrl(profilePhoto);
							detail.setProfilePhotoKey(profileImgKey);
							detail.setRoadAddr(roadAddr);
							detail.setEtcRoadAddr(etcRoadAddr);
							detail.setBusinessStartTime(businessStartTime);
							detail.setBusinessEndTime(businessEndTime);
							detail.setBusinessDetailInfo(businessDetailInfo);
							detail.setParkingAvailable(parkingAvailable);
							detail.setParkingDetailInfo(parkingDetailInfo);
							detail.setDeliveryAvailable(deliveryAvailable);
							detail.setDeliveryDetailInfo(deliveryDetailInfo);
							detail.setStatus(status);
							detail.setPhoneNumber(phoneNumber);

							item = detail.getBizcommModel();
							BizcommCache.getInstance().updateOrCreateBizcomm(item);
							dbUpdated = true;
						}
					}
					return true;
				}
			} catch (final Exception e) {
				return false;
			}
		}

		return false;
	}
}
