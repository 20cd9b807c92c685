/*
 * Fetches a user's lines and the devices on each, turning the response into a LineListModel that
 * subclasses receive through the abstract onSuccess. makeBody sends only mUserId.
 * doInBackgroundPostExecute builds a fresh model for each successful response and publishes the
 * device count, and the JSON onSuccess forwards the stored model. Any malformed line or device
 * fails the whole result with code 1.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.event.MultiDeviceCountManager;
import com.skt.prod.phonebook.database.model.DeviceModel;
import com.skt.prod.phonebook.database.model.LineListModel;
import com.skt.prod.phonebook.database.model.LineModel;
import com.skt.prod.phonebook.sync.server.data.YesNoFlag;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserLineListApi extends PhonebookApi {
	private static String sTag = "";
	
	private boolean activeOnly = false;
	/**
	 * Public and non-final, so it can be changed after construction; makeBody reads it when the
	 * body is built.
	 */
	public long mUserId;
	
	/**
	 * Replaced on each response with result code 0; after a failure it holds whatever was parsed
	 * before it.
	 */
	private LineListModel lineList;

	protected UserLineListApi( boolean activeOnly, long userId, String API_NAME ){
		super( "membership", API_NAME );
		setFreeAPI();
		// When activeOnly is true, lines whose ACTIVE_YN maps to NO
		// are skipped.
		this.activeOnly = activeOnly;
		this.mUserId = userId;
	}
	
	@Override
	protected JSONObject makeBody( ){
		JSONObject body = new JSONObject();
		try {
			body.put( "USER_ID", mUserId );
		}catch( JSONException e ){
			body = null;
		}
		return body;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute( ApiResult result, JSONObject response ){
		result = super.doInBackgroundPostExecute(result, response);
		if( result.mResultCode == 0 ){
			this.lineList = new LineListModel();
			try {
				// 라인목록
				JSONArray lineArray = response.getJSONArray( "LINE_LIST" );
				int lineCount = lineArray.length();
				for( int lIdx=0; lIdx<lineCount; lIdx++ ){
					JSONObject lineO = lineArray.getJSONObject( lIdx );
					
					// 활성여부
					YesNoFlag isActive = YesNoFlag.forValue( lineO.getString( "ACTIVE_YN" ) );
					// The skip comes before validation, so an inactive line is dropped even if its
					// other fields are missing or malformed. Example: with activeOnly true and two
					// lines whose flags map to NO and YES, only the second is parsed and added.
					if( activeOnly==true && isActive==YesNoFlag.NO ){
						continue;
					}

					String mobilePhoneNumber = lineO.getString( "MOBILE_PHONE_NUMBER" );
					long lineId = lineO.getLong( "LINE_ID" );
					long profileId = lineO.getLong( "PROFILE_ID" );
					YesNoFlag isExistActiveProfileConnection = YesNoFlag.forValue( lineO.getString( "EXISTED_ACTIVE_PROFILE_CONNECTION_YN" ) );
					Date regYMDT = DateUtils.getDateFromISO8601TimeStamp( lineO.getString( "REG_YMDT" ) );
					// An ACTIVE_YN or connection flag that forValue returns null for fails the
					// whole response, as does an empty phone number; regYMDT is not checked here.
					if( TextUtils2.isEmpty( mobilePhoneNumber ) || isActive==null || isExistActiveProfileConnection==null ){
						result.mResultCode = 1;
						result.mResultMessage = null;
						return result;
					}
					
					// 개별 라인정보
					LineModel lineModel = new LineModel();
					lineModel.mMobilePhoneNumber = mobilePhoneNumber;
					lineModel.mActive = isActive;
					lineModel.mExistActiveProfileConnection = isExistActiveProfileConnection;
					lineModel.mRegYMDT = regYMDT;
					lineModel.mLineId = lineId;
					lineModel.mProfileId = profileId;
					
					// 디바이스 목록
					JSONArray deviceArray = lineO.optJSONArray( "DEVICE_LIST" );
					// 서버가 DEVICE_LIST 키를 완전히 누락하더라도
					// 여기서 튕기지 않고 이후코드를 실행함.
					if( deviceArray!=null ){
						int deviceCount = deviceArray.length();
						for( int dIdx=0; dIdx<deviceCount; dIdx++ ){
							// Each entry must be a JSON object; any other value throws a
							// ClassCastException, which the catch below turns into code 1.
							JSONObject deviceO = (JSONObject) deviceArray.get( dIdx );
							long deviceId = deviceO.getLong( "DEVICE_ID" );
							String deviceName = deviceO.getString( "DEVICE_NAME" );
							if( TextUtils2.isEmpty( deviceName ) ){
								result.mResultCode = 1;
								result.mResultMessage = null;
								return result;
							}
							DeviceModel deviceModel = new DeviceModel();
							deviceModel.mDeviceId = deviceId;
							deviceModel.mDeviceName = deviceName;
							lineModel.mDeviceList.add( deviceModel );
						}
					}

					lineList.mLineList.add( lineModel );
				}
				// Only reached when every line parsed; the count is taken from the kept lines
				// only, so activeOnly can lower it.
				MultiDeviceCountManager.setCount(lineList.getDeviceCount());
			}catch( Exception e ){
				result.mResultCode = 1;
				result.mResultMessage = null;
			}
		}
		return result;
	}

	@Override
	public void onSuccess( JSONObject response ){
		onSuccess( lineList );
	}

	public abstract void onSuccess( LineListModel lineList );

}
