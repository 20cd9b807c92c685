/*
 * Fetches the report list for the user id held in AccountPreferences, read when the body is built.
 * After a zero result code from the base handling, each entry of POI_REPORT_LIST is parsed into a
 * BizcommReportRequest. The generic onSuccess hands the resulting list to the abstract onSuccess
 * that subclasses implement.
 */
package com.skt.prod.phonebook.activity.bizcomm2;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.BizcommReportRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PoiReportListRequest extends PhonebookApi {

	private static String emptyString = "";
	
	/**
	 * Report status values 0 to 3; they are public and non-final statics.
	 */
	public static int POI_REPORT_STATUS_NONE = 0;
	public static int POI_REPORT_STATUS_READY = 1; 	// 확인 중 
	public static int POI_REPORT_STATUS_ACCEPT = 2;	// 수정 완료
	public static int POI_REPORT_STATUS_REJECT = 3; // 수정 요청 거절함
	
	/**
	 * Null until a reply with result code zero is parsed.
	 */
	private ArrayList<BizcommReportRequest> reports;
	
	public PoiReportListRequest() {
		super("Bizcomm", "user_report", "GetPoiReportListByUserId");
	}
	
	@Override
	protected final JSONObject makeBody() {
		JSONObject param = new JSONObject();
		
		try {
			param.put("USER_ID", AccountPreferences.getInstance().getUserId());
        } catch (JSONException e) {
            param = null;
        }
		
		return param;
	}
	
	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult apiResult, JSONObject jsonObject) {
		ApiResult result = super.doInBackgroundPostExecute(apiResult, jsonObject);
		
		if( result.mResultCode == 0 ) {
			reports = new ArrayList<BizcommReportRequest>();
			
			// A missing POI_REPORT_LIST or a bad entry throws. The code then becomes 1, and
			// reports keeps the entries parsed before the failure.
			try {
				JSONArray jReports = jsonObject.getJSONArray("POI_REPORT_LIST");
				
				int count = jReports.length();
				JSONObject jReport;
				
				for( int i = 0 ; i < count ; ++i ){
					jReport = jReports.getJSONObject(i);
					
					BizcommReportRequest report = new BizcommReportRequest( jReport );
					reports.add( report );
				}
			} catch(Exception e){
				result.mResultCode = 1;
				result.mResultMessage = null;
			}
		}
		
		return result;
	}
	
	@Override
	public void onSuccess(JSONObject data) {
		// Forwards the list built in doInBackgroundPostExecute, ignoring the raw JSON.
		onSuccess( reports );
	}

	// 성공
	public abstract void onSuccess(ArrayList<BizcommReportRequest> reports);

}
