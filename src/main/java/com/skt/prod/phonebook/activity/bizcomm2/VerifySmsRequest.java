/*
 * Sends an SMS check code and request id for POI registration to the Bizcomm user_report
 * VerifySMSForPoiRegister call, together with the number to verify and the reporter's number.
 * Subclasses supply the String onSuccess. The final JSON onSuccess pulls out SMS_CHECK_TOKEN and
 * passes it on, or calls onFailure with code 1 when the token is empty or absent.
 */
package com.skt.prod.phonebook.activity.bizcomm2;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.database.profile.ProfileDao;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VerifySmsRequest extends PhonebookApi {
    
    private static String emptyText = "";
    
    /**
     * Public and mutable; makeBody reads these at build time, so changes made after construction
     * are sent.
     */
    public String mSMSCheckCode = emptyText;
    public long mSMSCheckRequestID = 0;
    protected String mobilePhoneNumber = null;
    
    public VerifySmsRequest(String mobilePhoneNumber, long smsCheckRequestID, String smsCheckCode) {
        super("Bizcomm", "user_report", "VerifySMSForPoiRegister");
        setFreeAPI();
        
        this.mobilePhoneNumber = mobilePhoneNumber;
        this.mSMSCheckRequestID = smsCheckRequestID;
        this.mSMSCheckCode = smsCheckCode;
    }

    @Override
    protected final JSONObject makeBody() {
        JSONObject jsonBody = null;
        
        try {
            jsonBody = new JSONObject();
            
            jsonBody.put("SMS_CHECK_REQ_ID", mSMSCheckRequestID);
            jsonBody.put("SMS_CHECK_CODE", mSMSCheckCode);
            jsonBody.put("MOBILE_PHONE_NUMBER", mobilePhoneNumber);
            
			// 리포터 번호
			String reportPhoneNumber = TelephonyUtils.getDevicePhoneNumber();
			// The device number is normalized first; only if that comes out empty is the stored
			// profile's normalized number used instead.
			reportPhoneNumber = TextUtils2.getNormalPhoneNumber(reportPhoneNumber);
	        if (TextUtils2.isEmpty(reportPhoneNumber)) {
	        	try {
	        		// Any failure reading the profile is ignored, so the key is sent with whatever
	        		// value the device lookup left.
	        		reportPhoneNumber = ProfileDao.getMyProfile().getNormalPhoneNumber();
	        	} catch (Exception e) {}
	        }
			jsonBody.put("REPORTER_MOBILE_PHONE_NUMBER", reportPhoneNumber);
        } catch (JSONException e) {
            jsonBody = null;
        }

        return jsonBody;
    }
    
    abstract protected void onSuccess(String smsCheckToken);
    
    /**
     * Final, so subclasses handle only the extracted token. A missing key throws JSONException,
     * and both that case and an empty token end in onFailure with code 1 and no message.
     */
    @Override
    public final void onSuccess(JSONObject result) {
        try {
            String smsCheckToken = result.getString("SMS_CHECK_TOKEN");
            
            if(TextUtils2.isEmpty(smsCheckToken)) {
                onFailure(new ApiResult(1, null));
            } else {
                onSuccess(smsCheckToken);
            }
        } catch (JSONException e) {
            onFailure(new ApiResult(1, null));
        }
    }
}
