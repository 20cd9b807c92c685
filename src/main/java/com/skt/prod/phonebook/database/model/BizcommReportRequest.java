/*
 * Wraps one report-request record parsed from a JSON object. It turns the numeric type and status
 * codes into localized labels and the registration timestamp into a dotted date, and it chooses
 * which name and number pair to show based on the type. The constructor is the only parser, and
 * setters can override single values afterwards. The label and display methods read the fields at
 * call time, so a setter change shows up on the next call.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;

import org.json.JSONObject;

public final class BizcommReportRequest {
	
	private String poiPhoneNumber;
	private String poiName;
	private String ypPhoneNumber;
	private String ypName;
	private int status;
	private int type;
	private String regYmdt;
	
	/**
	 * A missing key gives an empty string or 0 through optString and optInt. A null object leaves
	 * every String null and both codes 0.
	 */
	public BizcommReportRequest(JSONObject jsonObject) {
		if (jsonObject != null) {
			poiPhoneNumber = jsonObject.optString("POI_PHONE_NUMBER");
			poiName = jsonObject.optString("POI_NAME");
			ypPhoneNumber = jsonObject.optString("YP_PHONE_NUMBER");
			ypName =  jsonObject.optString("YP_NAME");
			status =  jsonObject.optInt("STATUS");
			type =  jsonObject.optInt("TYPE");
			regYmdt =  jsonObject.optString("REG_YMDT");
		}
	}
	
	public String getPoiPhoneNumber() {
		return poiPhoneNumber;
	}
	
	public void setPoiPhoneNumber(String poiPhoneNumber) {
		this.poiPhoneNumber = poiPhoneNumber;
	}
	
	public String getPoiName() {
		return poiName;
	}
	
	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}
	
	public String getYpPhoneNumber() {
		return ypPhoneNumber;
	}
	
	public void setYpPhoneNumber(String ypPhoneNumber) {
		this.ypPhoneNumber = ypPhoneNumber;
	}
	
	public String getYpName() {
		return ypName;
	}
	
	public void setYpName(String ypName) {
		this.ypName = ypName;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public String getRegYmdt() {
		return regYmdt;
	}
	
	public void setRegYmdt(String regYmdt) {
		this.regYmdt = regYmdt;
	}
	
	/**
	 * Only codes 1, 2 and 3 map to a string resource from the application instance. Any other
	 * value, including 0 from a missing key, returns null, so callers must handle a null label.
	 */
	public String getTypeString() {
		String display = null;
		switch (type) {
		case 1: {
			display = TpdApplication.getInstance().getString(R.string.bizcomm_report_request_type_new);
			break;
		}
		case 2: {
			display = TpdApplication.getInstance().getString(R.string.bizcomm_report_request_type_simple_modify);
			break;
		}
		case 3: {
			display = TpdApplication.getInstance().getString(R.string.bizcomm_report_request_type_detail_modify);
			break;
		}
		}
		return display;
	}
	
	/**
	 * Uses the same 1-to-3 code scheme as getTypeString but with separate resources, and it also
	 * returns null for any other status.
	 */
	public String getStatusString() {
		String display = null;
		switch (status) {
		case 1: {
			display = TpdApplication.getInstance().getString(R.string.bizcomm_report_request_status_ready);
			break;
		}
		case 2: {
			display = TpdApplication.getInstance().getString(R.string.bizcomm_report_request_status_accept);
			break;
		}
		case 3: {
			display = TpdApplication.getInstance().getString(R.string.bizcomm_report_request_status_reject);
			break;
		}
		}
		return display;
	}
	
	public String getFormatRegYmdt() {
		// Returns null only when regYmdt is null, which happens when the constructor got no JSON
		// object or a setter cleared the value. Otherwise the value is parsed as an ISO 8601
		// timestamp and rewritten as year, month and day joined by dots.
		return regYmdt != null ? DateUtils.convertDateToString(DateUtils.getDateFromISO8601TimeStamp(regYmdt), "yyyy.MM.dd") : null;
	}
	
	public String getDisplayPhoneNumber() {
		String phoneNumber = null;
		// Type 1 shows the POI number, and every other type, including 0 and unknown codes, falls
		// through to the YP number.
		switch (type) {
		case 1: {
			phoneNumber = poiPhoneNumber;
			break;
		}
		default: {
			phoneNumber = ypPhoneNumber;
			break;
		}
		}
		return phoneNumber;
	}
	
	public String getDisplayName() {
		String name = null;
		// This uses the same split as getDisplayPhoneNumber, so the name and number shown always
		// come from the same POI or YP pair.
		switch (type) {
		case 1: {
			name = poiName;
			break;
		}
		default: {
			name = ypName;
			break;
		}
		}
		return name;
	}
}
