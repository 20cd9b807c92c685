/*
 * Base class for the membership line-list calls. Before the request, doInBackgroundPreExecute
 * fails early with code 110 and sets the multi-device count to 1 when no login id is stored. After
 * a successful response it walks LINE_LIST, checks each line's number and Y/N flags and each
 * device's name, and counts the devices across all lines. The total goes to
 * MultiDeviceCountManager, while any invalid entry or parse error turns the result into code 1 and
 * leaves the count unchanged.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.MultiDeviceCountManager;
import com.skt.prod.phonebook.sync.server.data.YesNoFlag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MembershipLineListRequest extends PhonebookApi
{
	/**
	 * Sent as USER_ID, and protected so subclasses can read it.
	 */
	protected long userId;

	private static String NON_EXISTENCE_NUMBER = "";
	/**
	 * When true, lines whose ACTIVE_YN is NO are skipped before validation and their devices are
	 * not counted.
	 */
	private boolean skipInactiveLines = false;

	public MembershipLineListRequest(boolean checkAuthEnable, long userId, String methodPrefix)
	{
		super("membership", methodPrefix);
		this.skipInactiveLines = false;
		this.userId = userId;
		mCheckAuthEnable = true;
	}

	@Override
	protected JSONObject makeBody()
	{
		JSONObject body = new JSONObject();

		try
		{
			// At this level the body holds only USER_ID.
			body.put("USER_ID", userId);

		}
		catch (JSONException e)
		{
			body = null;
		}

		return body;
	}

	@Override
	protected final ApiResult doInBackgroundPreExecute(ApiResult result)
	{
		result = super.doInBackgroundPreExecute(result);

		// 단말에 유효 계정이 없는 경우 api 통신 실패로 처리
		if (result.mResultCode == 0 && TextUtils2.isEmpty(AccountPreferences.getInstance().getLoginId()))
		{
			// Reached only when the superclass step left code 0, so an earlier failure code is
			// kept. Here the count is forced to 1 and code 110 replaces success.
			MultiDeviceCountManager.setCount(1);
			result.mResultCode = 110;
			result.mResultMessage = null;
		}

		return result;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject body)
	{
		ApiResult apiResult = super.doInBackgroundPostExecute(result, body);

		if (apiResult.mResultCode == 0)
		{
			try
			{
				JSONArray lines = body.getJSONArray("LINE_LIST");
				int lineCount = lines.length();
				int deviceCount = 0;
				for (int i = 0; i < lineCount; i++)
				{
					JSONObject line = lines.getJSONObject(i);
					// A null flag from forValue fails the validity check below rather than being
					// skipped.
					YesNoFlag activeYn = YesNoFlag.forValue(line.getString("ACTIVE_YN"));
					if (skipInactiveLines && activeYn == YesNoFlag.NO)
					{
						continue;
					}

					String mobileNumber = line.getString("MOBILE_PHONE_NUMBER");
					// A missing ACTIVE_YN or EXISTED_ACTIVE_PROFILE_CONNECTION_YN key makes
					// getString throw, which the catch turns into code 1. A value for which
					// forValue returns null fails the check below instead.
					YesNoFlag existedActiveYn = YesNoFlag.forValue(line.getString("EXISTED_ACTIVE_PROFILE_CONNECTION_YN"));

					if (TextUtils2.isEmpty(mobileNumber) || activeYn == null
							|| existedActiveYn == null)
					{
						// 한 라인이라도 문제가 있으면 실패 처리
						apiResult.mResultCode = 1;
						apiResult.mResultMessage = null;
						return apiResult;
					}
					else
					{
						// DEVICE_LIST is optional: a line without it adds no devices but is still
						// valid.
						JSONArray devices = line.optJSONArray("DEVICE_LIST");

						if (devices != null)
						{
							int deviceListSize = devices.length();

							for (int j = 0; j < deviceListSize; j++)
							{
								// An element that is not a JSONObject throws ClassCastException,
								// which the catch below turns into code 1.
								JSONObject device = (JSONObject) devices.get(j);

								String deviceName = device.getString("DEVICE_NAME");

								if (TextUtils2.isEmpty(deviceName))
								{
									// 단말 이름이 비어 있으면 실패 처리
									apiResult.mResultCode = 1;
									apiResult.mResultMessage = null;
									return apiResult;
								}

								deviceCount++;
							}
						}
					}
				}

				// Reached only when every line and device passed. For example, two lines with 2
				// and 1 devices store 3, and an empty LINE_LIST stores 0.
				MultiDeviceCountManager.setCount(deviceCount);
			}
			catch (Exception e)
			{
				// 파싱 실패 시 실패 처리
				apiResult.mResultCode = 1;
				apiResult.mResultMessage = null;
			}
		}

		return apiResult;
	}

	@Override
	public void onSuccess(JSONObject body)
	{
		// Drops the body; the only data this class extracts is the device count it stored in
		// MultiDeviceCountManager.
		onSuccess();
	}

	public abstract void onSuccess();
}
