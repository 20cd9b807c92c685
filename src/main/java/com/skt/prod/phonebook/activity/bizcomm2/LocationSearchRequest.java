/*
 * Runs an area search for a query text against the location search server. It turns the reply's
 * AREA_LIST into GeoLocation entries, which are read through getLocationResult and
 * getLocationCount. The body sends the web search session id from AccountPreferences, and reply
 * handling saves any new one, so successive searches share it. Reply handling also pads the time
 * since construction to at least minDelayMs before returning.
 */
package com.skt.prod.phonebook.activity.bizcomm2;

import android.os.SystemClock;

import com.skt.prod.comm.lib.calllog.GeoLocation;
import com.skt.prod.comm.lib.calllog.LocationSource;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.ServerConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationSearchRequest extends PhonebookApi {

	private static String emptyString = "";
	/**
	 * Passed to the base constructor as the request timeout.
	 */
	private static int requestTimeoutMs = 2000;
	private String query;
	private ArrayList<GeoLocation> locations = new ArrayList<GeoLocation>();
	/**
	 * Taken from NUM_FOUND, so it may differ from the number of entries in locations.
	 */
	private int locationCount = 0;

	private static int minDelayMs = 500;
	private long startTimeMs = 0;
	
	public LocationSearchRequest(String query) {
		super(ServerConfig.getSearchLocationServer(), "Search", "search", "area", requestTimeoutMs);
		this.query = query; 
		// Set at construction, so the padding below counts queueing and network time as well as
		// parsing.
		startTimeMs = System.currentTimeMillis();
	}

	@Override
	protected final JSONObject makeBody() {
    	JSONObject params = new JSONObject();

        try{
    		// 검색어
        	params.put("QUERY", query);
        	// 세션 아이디
        	params.put("SESSION_ID", AccountPreferences.getInstance().getWebSearchSessionId());        	
        } catch (JSONException e) {
            params = null;
        }
        
        return params;
	}
	
	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult apiResult, JSONObject jsonObject) {
		// Cleared first so the getters reflect only this reply. A null reply leaves an empty list
		// and a count of zero.
		locations.clear();
		locationCount = 0;

		if (jsonObject != null) {
			// An exception ends parsing but keeps the entries already added.
			try {
				locationCount = jsonObject.optInt("NUM_FOUND");
				String webSearchSessionId = jsonObject.optString("SESSION_ID");
				if(!TextUtils2.isTrimEmpty(webSearchSessionId)){
					AccountPreferences.getInstance().setWebSearchSessionId(webSearchSessionId);
				}
                		
				JSONArray jLocations = jsonObject.optJSONArray("AREA_LIST");
                  
				if(jLocations != null){
					JSONObject jLocation;
					for( int i = 0 ; i < jLocations.length(); ++i ){
						jLocation = jLocations.optJSONObject(i);

						if (jLocation != null) {
							long areaId = jLocation.optLong("AREA_ID");
							String name = jLocation.optString("NAME");							
							double latitude = jLocation.optDouble("GEO_LATITUDE");
							double longitude = jLocation.optDouble("GEO_LONGITUDE");
							// Each entry is stamped with SystemClock.elapsedRealtime and
							// LocationSource.OTHER. Missing coordinates become NaN, and a missing
							// id becomes 0.
							locations.add( new GeoLocation(areaId, latitude, longitude, name, SystemClock.elapsedRealtime(), LocationSource.OTHER) );
						}
					}
				}

			} catch (Exception e) {

			}
		}

		// 최소 응답 시간에 못 미치면 남은 시간만큼 슬립한다.
		long endTimeMs = System.currentTimeMillis();
		// Example: with 180 ms elapsed the thread sleeps 320 ms; with 600 ms elapsed it does not
		// sleep.
		long elapsedTimeMs = endTimeMs - startTimeMs;
		if (elapsedTimeMs < minDelayMs) {
			SystemClock.sleep(minDelayMs - elapsedTimeMs);
		}
		
		// Returns the incoming result as is, without calling the base doInBackgroundPostExecute.
		return apiResult;
	}

	@Override
	protected void onSuccess(JSONObject data) {
		super.onSuccess(data);
	}

	@Override
	protected void onFailure(ApiResult result) {
		super.onFailure(result);
	}
	
	public ArrayList<GeoLocation> getLocationResult() {
		return locations;
	}
	
	public int getLocationCount() {
		return locationCount;
	}
}
