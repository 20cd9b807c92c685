/*
 * Shared helpers for the API request classes. They add a device identity header to outgoing HTTP
 * requests, read raw HTTP responses into text, and split the parsed JSON reply into its HEADER
 * result code and BODY object. They also guard the single static flag that lets only one singleton
 * API call run at a time. The task classes claim that flag with setProcessingSingletoneApi and
 * release it with clearProcessingSingletoneApi.
 */
package com.skt.prod.comm.lib.net.request;

import com.skt.prod.comm.lib.net.http.HttpClientWrapper;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiResponseHelper {
	/**
	 * 동일 API 동작시 singleton 처리를 위해서 현재 동작중인 api 여부를 확인함
	 */
	private static final AtomicBoolean sSingletonApiProcessing = new AtomicBoolean();
	@SuppressWarnings("unused")
	private static String sEmptyString = "";

	/**
	 * 사용자 phone number 와 SIM serial number 정보를 http request header에 넣음 <br>
	 */
	public static void setDeviceInfo(HttpClientWrapper httpClient) {

		String version, phoneNumber = TelephonyUtils.getDevicePhoneNumber();
		String simSerialNumber = TelephonyUtils.getSimSerialNumber();
		// The two values are joined with a hyphen only when both are non-empty; otherwise the
		// fixed placeholder is sent, so the header is always added.
		if (!TextUtils2.isEmpty(phoneNumber) && !TextUtils2.isEmpty(simSerialNumber)) {
			version = phoneNumber + "-" + simSerialNumber;
		} else {
			version = "nonumber-nousim";
		}

		httpClient.addHeader("Device-Info", version);

	}

	/**
	 * Request Api 응답 Response 중에서, Return Code 부분을 Object 파싱함
	 */
	public static ApiResult getResultCodeFromResponse(JSONObject response, String apiName) {
		int resultCode;
		String resultMessage;

		try {
			// A missing or null HEADER, or one without an integer RET_CODE, yields code 101
			// instead of an exception, while RET_MSG is optional.
			if (response.isNull("HEADER")) {

				return new ApiResult(101, null);
			}

			JSONObject result = response.getJSONObject("HEADER");
			resultCode = result.getInt("RET_CODE");
			resultMessage = result.optString("RET_MSG");

		} catch (JSONException e) {
			return new ApiResult(101, null);
		}

		return new ApiResult(resultCode, resultMessage);
	}

	/**
	 * Request Api 응답 Response 중에서, BODY 부분을 Object 파싱함
	 */
	public static JSONObject getResultBodyFromResponse(JSONObject response, String apiName) {
		JSONObject body = null;

		try {
			// A missing, null or non-object BODY all give null, which BaseApiRequest turns into
			// code 101 on a success reply.
			if (!response.isNull("BODY"))
				body = response.getJSONObject("BODY");
			else
				body = null;

		} catch (JSONException e) {
			body = null;
		}

		return body;
	}

	/**
	 * Request에 대한 응답을 http client에서 string형태로 받아오는 api <br>
	 *
	 * @param response
	 *            JSON 문자열 정보를 받기 위해서 인자값으로 HttpResponse 객체를 받음
	 */
	public static String getResponseBody(HttpResponse response) throws IOException {
		String line = "";
		BufferedReader rd = null;
		StringBuffer result = new StringBuffer();

		try {
			if (response == null || response.getEntity() == null) {
				throw new IOException("http response null!!");
			}

			HttpEntity entity = response.getEntity();

			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				rd = new BufferedReader(new InputStreamReader(new GZIPInputStream(entity.getContent())));
			} else {
				rd = new BufferedReader(new InputStreamReader(entity.getContent()));
			}

			// readLine drops line terminators, so the returned text is every line joined with no
			// separator.
			while ((line = rd.readLine()) != null) {
				result.append(line);
			}

		} catch (IOException e) {
			throw e;
		} catch (OutOfMemoryError e) {
			// Memory exhaustion becomes an IOException with the same text BaseApiRequest.request
			// checks for to report 104; any other Error becomes a bare IOException.
			throw new IOException("Out of Memory error");
		} catch (Error e) {
			throw new IOException();
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (IOException e2) {
					throw e2;
				}
			}
		}

		return result.toString();
	}

	public static boolean setProcessingSingletoneApi() {
		// Returns true only to the caller that switches the flag from false to true. Because the
		// flag is static, one singleton call in any task class blocks every other until it is
		// cleared.
		return sSingletonApiProcessing.compareAndSet(false, true);
	}

	public static void clearProcessingSingletoneApi() {
		sSingletonApiProcessing.set(false);
	}
}
