/*
 * Requests a time-based car route prediction with an explicit search option on its own thread. run
 * builds departure and destination (name, lat, lon) and a prediction type from a parameter map,
 * the formatted prediction time and any via points. It also adds searchOption. The lot is
 * serialised through client.writeMap under a routesInfo key into a JSON body. The body is posted
 * to routes/prediction with GeoSearchClient.postDocument, and the returned document goes to a
 * FindTimeMachineCarPathListener. A JSONException ends run without a callback.
 */
package com.a.route;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.w3c.dom.Document;

final class TimeMachineCarPathWithOptionTask extends Thread {

	TimeMachineCarPathWithOptionTask(GeoSearchClient client, HashMap params,
			Date date, ArrayList wayPoints, String searchOption,
			FindTimeMachineCarPathListener listener){
		this.client = client;
		this.params = params;
		this.date = date;
		this.wayPoints = wayPoints;
		this.searchOption = searchOption;
		this.listener = listener;
	}

	public final void run(){
	
		StringBuilder strUrl = new StringBuilder();
		strUrl.append(GeoSearchClient.apiBaseUrl);
		strUrl.append("routes/prediction?version=1" + "&reqCoordType=WGS84GEO&resCoordType=WGS84GEO" +
				"&format=xml" + "&callback=application/xml");

		String strDepartureName = null;
		String strDepartureLat = null;
		String strDepartureLon = null;

		String strDestinationName = null;
		String strDestinationLat = null;
		String strDestinationLon = null;
		
		String strType = null;
			
		// Both keys and values of the raw params map must be Strings; another type throws
		// ClassCastException during this loop.
		Iterator<Map.Entry<String, String>> iterEntry = params.entrySet().iterator();

		while(iterEntry.hasNext()){
			Map.Entry<String, String> entry = iterEntry.next();
			
			// Matching is by substring and stops at the first branch that fits, so a key such as
			// "carType" fills strType. Keys that are absent leave null values, which are still
			// sent.
			if(entry.getKey().contains("rStName")){
				strDepartureName = entry.getValue();
			}
			else if(entry.getKey().contains("rStlat")){
				strDepartureLat = entry.getValue();
			}
			else if(entry.getKey().contains("rStlon")){
				strDepartureLon = entry.getValue();
			}
			else if(entry.getKey().contains("rGoName")){
				strDestinationName = entry.getValue();
			}
			else if(entry.getKey().contains("rGolat")){
				strDestinationLat = entry.getValue();
			}
			else if(entry.getKey().contains("rGolon")){
				strDestinationLon = entry.getValue();
			}
			else if(entry.getKey().contains("type")){
				strType = entry.getValue();
			}
			
		}
		JSONStringer jsonStringer = null;

		try {
			HashMap res = new HashMap();

			// LinkedHashMap preserves the name, lat, lon insertion order for iteration.
			LinkedHashMap departure =  new LinkedHashMap();
			departure.put("name", strDepartureName);
			departure.put("lat", strDepartureLat);
			departure.put("lon", strDepartureLon);

			LinkedHashMap destination =  new LinkedHashMap();
			destination.put("name", strDestinationName);
			destination.put("lat", strDestinationLat);
			destination.put("lon", strDestinationLon);
			
			// A formatter is created per run, so none is shared across threads. It formats in the
			// JVM's default time zone with a numeric offset such as +0900. date must be non-null.
			SimpleDateFormat simpleDateFormat = 
				new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
					String predictionTime = simpleDateFormat.format(date);
					//Date -> String 로 날짜 타입변환

			res.put("departure", departure);
			res.put("destination", destination);
			res.put("predictionType", strType);
			res.put("predictionTime", predictionTime);

			// A null or empty list sends no wayPoints entry at all; otherwise each point becomes
			// {"lon":..,"lat":..} inside a wayPoint array.
			if(wayPoints!=null&&wayPoints.size()>0){
				JSONObject wayPointTemp = new  JSONObject();
				JSONArray tempArray = new JSONArray();
				JSONObject wayPointObject ;
				for(int i=0;i<wayPoints.size(); i++){
					wayPointObject = new JSONObject();
					// A non-GeoPoint element throws ClassCastException here, which escapes the
					// JSONException catch.
					wayPointObject.put("lon", ((GeoPoint)wayPoints.get(i)).getLongitude());
					wayPointObject.put("lat", ((GeoPoint)wayPoints.get(i)).getLatitude());
					tempArray.put(wayPointObject);
				}
				wayPointTemp.put("wayPoint", tempArray);

				res.put("wayPoints",  wayPointTemp);
			}
			// searchOption is always added, even when it is null, unlike wayPoints, which is added
			// only when present.
			res.put("searchOption",  searchOption);

			jsonStringer = new JSONStringer();

			// create root object.
			jsonStringer.object();
			// JSONStringer requires exactly one value after this key, and writeMap must write it
			// from res before endObject.
			jsonStringer.key("routesInfo");
			client.writeMap(res,jsonStringer);
			jsonStringer.endObject();
		} catch (JSONException e) {
			// No callback happens when the body cannot be built.
			return;
		}

		// This uses the same request tag as the task without an option; the two differ only in the
		// searchOption entry of the body.
		final Document _res = GeoSearchClient.postDocument("findTimeMachineCarPath", strUrl.toString(),
			jsonStringer.toString(), true);
			
		listener.onFindTimeMachineCarPath(_res);
	}


	private final GeoSearchClient client;
	private final HashMap params;
	private final Date date;
	private final ArrayList wayPoints;
	private final String searchOption; 
	private final FindTimeMachineCarPathListener listener;
}
