/*
 * Builds one request that shares a single contact (name and number) with a list of receivers, and
 * starts a full server sync when the request succeeds. The constructor stores every input.
 * makeBody combines those inputs with the account's user and profile ids.
 * doInBackgroundPostExecute runs on the result the base class has already parsed. transactionId
 * and commitFlag pass through unchanged as TRANSACTION_ID and COMMIT_YN.
 */
package com.skt.prod.phonebook.sync.server.api.contact;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.api.PhonebookSyncApi;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 심플컨택트 전송
 */
public final class SendContactsSync extends PhonebookSyncApi {

    private ArrayList<String> receiverNumbers;
    private String phoneNumber;
    private String contactName;
    private String transactionId;
    private String commitFlag;

    public SendContactsSync(ArrayList<String> receiverNumbers, String phoneNumber, String contactName, String transactionId, String commitFlag) {
        super("contact", "SendContacts");

        this.receiverNumbers = receiverNumbers;
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
        this.transactionId = transactionId;
        this.commitFlag = commitFlag;
    }

    @Override
    protected final JSONObject makeBody() {
        JSONObject body = new JSONObject();

        try {
            body.put("USER_ID", AccountPreferences.getInstance().getUserId());
            body.put("PROFILE_ID", AccountPreferences.getInstance().getMyProfileId());

            JSONArray receivers = new JSONArray();
            // receiverNumbers must not be null, because a NullPointerException here is not caught
            // by the JSONException handler. Numbers that TextUtils2 does not accept as mobile
            // numbers are dropped silently, so RECEIVER_LIST can be shorter than the input or
            // empty.
            for(String num : receiverNumbers) {
                JSONObject jo = new JSONObject();
                if(TextUtils2.isMobilePhoneNumber(num)) {
                    jo.put("MOBILE_PHONE_NUMBER", num);
                    receivers.put(jo);
                }
            }

            // CONTACT_LIST always holds exactly one element, built from the constructor's name and
            // number.
            JSONArray contacts = new JSONArray();
            JSONObject contactElem = new JSONObject();
            contactElem.put("NAME", contactName);
            contactElem.put("PHONE_NUMBER", phoneNumber);
            contacts.put(contactElem);

            body.put("RECEIVER_LIST", receivers);
            body.put("CONTACT_LIST", contacts);
            body.put("TRANSACTION_ID", transactionId);
            body.put("COMMIT_YN", commitFlag);

        } catch (JSONException ex) {
            // If any put fails, the method returns null instead of a partly built body.
            body = null;
        }

        return body;
    }

    @Override
    protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject resultBody) {
        // The base class result is returned unchanged; this override only adds the follow-up sync.
        ApiResult ret = super.doInBackgroundPostExecute(result, resultBody);

        // Result code 0 starts ServerSyncManager's sync. Any other code returns with nothing extra
        // done.
        if (ret.mResultCode == 0) {
            ServerSyncManager.getInstance().sync();
        }

        return ret;
    }
}
