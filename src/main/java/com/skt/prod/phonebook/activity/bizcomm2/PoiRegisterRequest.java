/*
 * Builds the JSON body for a POI registration request sent to the Bizcomm user_report
 * RequestPoiRegister call, reading every value from the BizcommModifiModel passed to the
 * constructor. makeBody checks the required fields one after another in a fixed order: name, phone
 * number, reporter phone, reporter user id, referer, and feedback flag. If any of them is missing,
 * the result is null rather than a partial body. Once all checks pass, it adds the optional text
 * fields, three nested info objects and the SMS verification values.
 */
package com.skt.prod.phonebook.activity.bizcomm2;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.database.model.BizcommModifiModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POI 등록 Request
 */
public class PoiRegisterRequest extends PhonebookApi {
    
    private static String emptyText = "";
    
    private BizcommModifiModel poiModel;
    
    /**
     * Keeps a reference to the model rather than a snapshot, so changes made to the model before
     * makeBody runs are reflected in the body.
     */
    public PoiRegisterRequest(BizcommModifiModel poiModel) {
        super("Bizcomm", "user_report", "RequestPoiRegister");
        
        this.poiModel = poiModel;
    }
    
    /**
     * Returns a complete body or null, never a partially filled one. Every failed check and any
     * JSONException replace the object being built with null.
     */
    @Override
    protected final JSONObject makeBody() {
        JSONObject jsonBody = null;
        
        try {
            jsonBody = new JSONObject();
            
            // Each required field is checked only after the previous one passes, so a null model
            // or a trim-empty name stops the build before anything else is read.
            if(poiModel != null && !TextUtils2.isTrimEmpty(poiModel.getName())) {
                jsonBody.put("POI_NAME", poiModel.getName());
                
                if(!TextUtils2.isTrimEmpty(poiModel.getPhoneNumber())) {
                    jsonBody.put("POI_PHONE_NUMBER", poiModel.getPhoneNumber());
                    
                    // These three fields are optional: a trim-empty value just leaves its key out,
                    // without failing the request.
                    if(!TextUtils2.isTrimEmpty(poiModel.getAddress())) jsonBody.put("POI_ADDR", poiModel.getAddress());
                    if(!TextUtils2.isTrimEmpty(poiModel.getHomepage())) jsonBody.put("POI_HOMEPAGE", poiModel.getHomepage());
                    if(!TextUtils2.isTrimEmpty(poiModel.getReporterComment())) jsonBody.put("REPORTER_COMMENT", poiModel.getReporterComment());
                    
                    if(!TextUtils2.isTrimEmpty(poiModel.getReporterPhoneNumber())) {
                        jsonBody.put("REPORTER_MOBILE_PHONE_NUMBER", poiModel.getReporterPhoneNumber());

                        // A user id of 0 counts as missing. For example, a model with a name,
                        // phone and reporter phone but reporter id 0 still yields a null body.
                        if(poiModel.getReporterUserId() != 0) {
                            jsonBody.put("REPORTER_USER_ID", poiModel.getReporterUserId());
                            
                            if(!TextUtils2.isTrimEmpty(poiModel.getReferer())) {
                                jsonBody.put("REFERER", poiModel.getReferer());
                                
                                if(!TextUtils2.isTrimEmpty(poiModel.getFeedbackYN())) {
                                    jsonBody.put("FEEDBACK_SMS_YN", poiModel.getFeedbackYN());
                                    
                                    // The business-hour, parking and delivery objects are always
                                    // added once the checks pass, even if empty. For example, a
                                    // model with only a start time sends BUSINESS_HOUR_INFO as an
                                    // object holding only START_TIME.
                                    JSONObject jsonTime = new JSONObject();
                                    if(!TextUtils2.isTrimEmpty(poiModel.getBusinessStartTime())) jsonTime.put("START_TIME", poiModel.getBusinessStartTime());
                                    if(!TextUtils2.isTrimEmpty(poiModel.getBusinessEndTime())) jsonTime.put("END_TIME", poiModel.getBusinessEndTime());
                                    if(!TextUtils2.isTrimEmpty(poiModel.getBusinessDetailInfo())) jsonTime.put("DETAIL_INFO", poiModel.getBusinessDetailInfo());
                                    jsonBody.put("BUSINESS_HOUR_INFO", jsonTime);
                                    
                                    JSONObject jsonParking = new JSONObject();
                                    if(!TextUtils2.isTrimEmpty(poiModel.getParkingAvailable())) jsonParking.put("AVAILABLE_YN", poiModel.getParkingAvailable());
                                    if(!TextUtils2.isTrimEmpty(poiModel.getParkingDetailInfo())) jsonParking.put("DETAIL_INFO", poiModel.getParkingDetailInfo());
                                    jsonBody.put("PARKING_INFO", jsonParking);

                                    JSONObject jsonDelivery = new JSONObject();
                                    if(!TextUtils2.isTrimEmpty(poiModel.getDeliveryAvailable())) jsonDelivery.put("AVAILABLE_YN", poiModel.getDeliveryAvailable());
                                    if(!TextUtils2.isTrimEmpty(poiModel.getDeliveryDetailInfo())) jsonDelivery.put("DETAIL_INFO", poiModel.getDeliveryDetailInfo());
                                    jsonBody.put("DELIVERY_INFO", jsonDelivery);
                                    
                                    // The SMS code, request id and token are copied from the model
                                    // without any emptiness check. They use the same key names
                                    // that VerifySmsRequest sends and receives.
                                    jsonBody.put("SMS_CHECK_CODE", poiModel.getAuthCode());
                                    jsonBody.put("SMS_CHECK_REQ_ID", poiModel.getRequestId());
                                    jsonBody.put("SMS_CHECK_TOKEN", poiModel.getSMSCheckToken());
                                    
                                    // Sent as a fixed long value on every successful build,
                                    // regardless of the model contents.
                                    jsonBody.put("REPORTER_SERVICE_TYPE", 1L);
                                } else {
                                    // The feedback flag is the last required field; failing here
                                    // also drops everything already put into the body.
                                    jsonBody = null;
                                }
                                
                            } else {
                                jsonBody = null;
                            }
                            
                        } else {
                            jsonBody = null;
                        }
                    } else {
                        jsonBody = null;
                    }
                } else {
                    jsonBody = null;
                }
            } else {
                jsonBody = null;
            }
            
        } catch(JSONException e) {
            // A put failure anywhere also yields null, so callers see the same result as for
            // missing input.
            jsonBody = null;
        }
        
        return jsonBody;
    }
}
