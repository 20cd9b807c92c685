/*
 * Part of the backend stand-in (see Backend): the Bizcomm service. GetDetailInfo(ByPn) reads the
 * businesses of Search; user_report keeps the reports the app sends (a new business after an SMS check
 * of its mobile number, whose code Accounts sends and keeps; a change request, simple or detailed) and
 * lists them per user; the business click logs the app posts are taken (Backend.lastBody has the last).
 */
package standin.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Bizcomm {
	/** Report types and the status of a report that waits for review, as GetPoiReportListByUserId gives them. */
	private static final int TYPE_NEW = 1;
	private static final int TYPE_SIMPLE = 2;
	private static final int TYPE_DETAIL = 3;
	private static final int STATUS_READY = 1;

	/** A report as the app sent it. */
	private static final class Report {
		final long userId;
		final int type;
		final JSONObject body;
		/** The reported business of a change request; null for a new one. */
		final Search.Business business;
		final String registered;
		int status = STATUS_READY;

		Report(long userId, int type, JSONObject body, Search.Business business) {
			this.userId = userId;
			this.type = type;
			this.body = body;
			this.business = business;
			registered = Backend.ymdt(System.currentTimeMillis());
		}
	}

	private final List<Report> reports = new ArrayList<Report>();
	/** A verified SMS check's token to its phone. */
	private final Map<String, String> smsTokens = new HashMap<String, String>();
	private final Backend backend;

	private Bizcomm(Backend backend) {
		this.backend = backend;
	}

	static void register(Backend backend) {
		Bizcomm part = new Bizcomm(backend);
		backend.api("t114", "GetDetailInfo", part::detail);
		backend.api("t114", "GetDetailInfoByPn", part::detail);
		backend.api("user_report", "CheckDuplicatePoiPhoneNumber", part::checkDuplicate);
		backend.api("user_report", "RequestSMSCheckForPoiRegister", part::requestSmsCheck);
		backend.api("user_report", "VerifySMSForPoiRegister", part::verifySms);
		backend.api("user_report", "RequestPoiRegister", part::register);
		backend.api("user_report", "RequestPoiModification", part::modify);
		backend.api("user_report", "RequestPoiModificationSimple", part::modify);
		backend.api("user_report", "GetPoiReportListByUserId", part::reportList);
		backend.api("goldgw", "UpdateT114Stat", call -> {
			call.device();
			return new JSONObject();
		});
	}

	/** By YP_ID, else by PHONE_NUMBER; 9001 when no such business is listed. */
	private synchronized JSONObject detail(Call call) throws Exception {
		call.device();
		Search.Business business = call.body.has("YP_ID") ? Search.byId(call.body.optLong("YP_ID")) : Search.byPhone(call.need("PHONE_NUMBER"));
		if (business == null) {
			throw new ApiError(9001, "no such business");
		}
		int status = 0;
		for (Report report : reports) {
			if (report.business == business && report.status == STATUS_READY) {
				status = 1;
			}
		}
		return new JSONObject().put("YP_ID", business.id).put("NAME", business.name).put("ADDR", business.address)
				.put("HOUSE_NUMBER", business.houseNumber).put("CATEGORY_NAME", business.category)
				.put("GEO_LATITUDE", business.latitude).put("GEO_LONGITUDE", business.longitude)
				.put("PHONE_NUMBER_LIST", new JSONArray().put(new JSONObject().put("PHONE_NUMBER", business.phone)))
				.put("BUSINESS_HOUR_INFO", new JSONObject().put("START_TIME", business.startTime()).put("END_TIME", business.endTime()))
				.put("PARKING_INFO", business.availability(10)).put("DELIVERY_INFO", business.availability(12))
				.put("STATUS", status).put("SESSION_ID", call.body.optString("SESSION_ID"));
	}

	/**
	 * STATUS 4 for a number that is no phone number, 1 (with YP_ID) for a listed one, 2 while a report
	 * of it waits for review, else 3 for a mobile number and 0 for another.
	 */
	private synchronized JSONObject checkDuplicate(Call call) throws Exception {
		call.device();
		String phone = Membership.digits(call.need("PHONE_NUMBER"));
		JSONObject reply = new JSONObject();
		Search.Business business = Search.byPhone(phone);
		if (!phone.matches("0\\d{8,10}")) {
			return reply.put("STATUS", 4);
		} else if (business != null) {
			return reply.put("STATUS", 1).put("YP_ID", business.id);
		}
		for (Report report : reports) {
			if (report.type == TYPE_NEW && report.status == STATUS_READY && phone.equals(Membership.digits(report.body.optString("POI_PHONE_NUMBER")))) {
				return reply.put("STATUS", 2);
			}
		}
		return reply.put("STATUS", mobile(phone) ? 3 : 0);
	}

	/** Sends a four-digit code by SMS to the mobile number (Accounts keeps it). */
	private synchronized JSONObject requestSmsCheck(Call call) throws Exception {
		String phone = Membership.digits(call.need("MOBILE_PHONE_NUMBER"));
		if (!mobile(phone)) {
			throw new ApiError(10001, "not a mobile number");
		}
		return new JSONObject().put("SMS_CHECK_REQ_ID", backend.accounts.newCheck(phone).id);
	}

	/** The right code for the request and number, used once, gives a check token; else 16004 (16008 too old). */
	private synchronized JSONObject verifySms(Call call) throws Exception {
		String phone = Membership.digits(call.need("MOBILE_PHONE_NUMBER"));
		Membership.passSms(call, phone);
		Accounts.Check check = backend.accounts.check(call.body.optLong("SMS_CHECK_REQ_ID"));
		if (check.verified) {
			throw new ApiError(16004, "");
		}
		check.verified = true;
		String token = UUID.randomUUID().toString();
		smsTokens.put(token, phone);
		return new JSONObject().put("SMS_CHECK_TOKEN", token);
	}

	/** A new business; a mobile number other than the reporter's own needs the token of its SMS check. */
	private synchronized JSONObject register(Call call) throws Exception {
		Accounts.Device device = call.device();
		call.need("POI_NAME");
		String phone = Membership.digits(call.need("POI_PHONE_NUMBER"));
		if (mobile(phone) && !phone.equals(call.body.optString("REPORTER_MOBILE_PHONE_NUMBER"))
				&& !phone.equals(smsTokens.remove(call.body.optString("SMS_CHECK_TOKEN")))) {
			throw new ApiError(16004, "number not verified");
		}
		reports.add(new Report(device.line.user.id, TYPE_NEW, call.body, null));
		return new JSONObject();
	}

	/** A change request (simple: what is wrong; detailed: the new values) for a listed business. */
	private synchronized JSONObject modify(Call call) throws Exception {
		Accounts.Device device = call.device();
		Search.Business business = Search.byId(call.body.optLong("POI_YP_ID"));
		if (business == null) {
			throw new ApiError(9001, "no such business");
		}
		boolean simple = call.body.has("SIMPLE_REPORT_AREA");
		if (!simple) {
			call.need("POI_NAME");
			call.need("POI_PHONE_NUMBER");
		}
		reports.add(new Report(device.line.user.id, simple ? TYPE_SIMPLE : TYPE_DETAIL, call.body, business));
		return new JSONObject();
	}

	/** The caller's reports, newest first. */
	private synchronized JSONObject reportList(Call call) throws Exception {
		long userId = call.device().line.user.id;
		JSONArray list = new JSONArray();
		for (int i = reports.size() - 1; i >= 0; i--) {
			Report report = reports.get(i);
			if (report.userId == userId) {
				JSONObject item = new JSONObject().put("POI_NAME", report.body.optString("POI_NAME"))
						.put("POI_PHONE_NUMBER", report.body.optString("POI_PHONE_NUMBER"))
						.put("STATUS", report.status).put("TYPE", report.type).put("REG_YMDT", report.registered);
				if (report.business != null) {
					item.put("YP_NAME", report.business.name).put("YP_PHONE_NUMBER", report.business.phone);
				}
				list.put(item);
			}
		}
		return new JSONObject().put("POI_REPORT_LIST", list);
	}

	private static boolean mobile(String phone) {
		return phone.matches("01[016789]\\d{7,8}");
	}
}
